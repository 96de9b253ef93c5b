/*
 * Runs the main menu screen. On creation it shows the menu list and starts the real-time monitor
 * service when the stored EnableMonitor flag is on, and it starts the virus database update
 * service every time. The static helpers take the activity as an argument and carry out the menu
 * actions: fast or full scans, the two log screens, a database update check, switching the monitor
 * on or off, and the activation report. They share the monitorEnabled flag and the adapter with
 * the activity, and they call notifyDataSetChanged after changing state. The update broadcast
 * receiver is registered in onResume and unregistered in onPause, so it only listens while this
 * screen is in front.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.NetUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivityMobiShield extends Activity {
    /**
     * Package-private so the static helpers can reach it; toggleMonitor and onResume call
     * notifyDataSetChanged on it to redraw the menu.
     */
    MainMenuAdapter adapter;
    private DialogInterface.OnClickListener activationListener = new MainDialogClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new MainItemClickListener(this);
    private ListView mainList;
    /**
     * Mirrors the EnableMonitor preference: onCreate reads it, and toggleMonitor flips it and
     * writes it back.
     */
    boolean monitorEnabled;
    private BroadcastReceiver virusDbUpdateReceiver = new VirusDbUpdateReceiver(this);
    Handler updateHandler = new MainUpdateHandler(this);

    // Reports the device and version details once to activate the product
    static void sendActivation(ActivityMobiShield shield) {
        // Without an available, connected network nothing is sent and HasActivated stays unset.
        ConnectivityManager connectivityManager = (ConnectivityManager) shield.getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                // The report is a URL query string holding the device IMEI from AppUtils, the app
                // version name, the device model and the OS release.
                String params = "IMEI=" + AppUtils.getImei(shield) + "&SOFT=MobiShield&SOFTVER="
                        + AppUtils.getVersionName(shield) + "&PHONEVER=" + Build.MODEL + "&SYSTEMVER="
                        + Build.VERSION.RELEASE;
                // The key text and the report are turned into bytes with the platform default
                // charset, and the encrypted bytes are encoded to text by AppUtils.encodeBytes
                // before posting.
                String payload = AppUtils.encodeBytes(AppUtils.encrypt(AppUtils.buildKey("SECRET_KEY_PLACEHOLDER"
                        .getBytes()), params.getBytes()));
                try {
                    NetUtils.post("http://activation.example/calllog/post.php", payload);
                    // The flag is written only after post returns without an IOException, so a
                    // failed post leaves it false.
                    AppUtils.putBooleanPref(shield, "HasActivated", "DortaRex_MobiShield", true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void startFullScan(ActivityMobiShield shield) {
        Intent intent = new Intent(shield, ActivityScanDialog.class);
        Bundle bundle = new Bundle();
        // ActivityScanDialog.onCreate reads ScanType 1 as a full scan; the fast scan below sends
        // 0.
        bundle.putInt("ScanType", 1);
        intent.putExtras(bundle);
        shield.startActivity(intent);
    }

    static void startFastScan(ActivityMobiShield shield) {
        Intent intent = new Intent(shield, ActivityScanDialog.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ScanType", 0);
        intent.putExtras(bundle);
        shield.startActivity(intent);
    }

    // Switches the real-time monitor on or off and records the change in the operate log
    static void toggleMonitor(ActivityMobiShield shield) {
        try {
            Date date = new Date();
            // The formatted time becomes the record's name, which the operate log screen reads
            // back from the operatetime column.
            String operateTime = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE).format(date);
            com.dortarex.MobiShield.core.SecurityDatabase database = new com.dortarex.MobiShield.core.SecurityDatabase(shield);
            database.open();
            if (shield.monitorEnabled) {
                shield.monitorEnabled = false;
                shield.stopService(new Intent(shield, ServiceRealTimeMonitor.class));
                ScanRecord record = new ScanRecord();
                record.setName(operateTime);
                // Size carries the operate type: ActivityOperateLog fills size from the
                // operatetype column, where 3 marks a monitor change and scans store their scan
                // type 0 or 1. OperateStatus 0 records a switch-off and 1 in the other branch
                // records a switch-on.
                record.setSize(3);
                record.setOperateStatus(0);
                database.saveOperateLog(record);
                Toast.makeText(shield.getBaseContext(), R.string.MONITOR_DISABLED, Toast.LENGTH_SHORT).show();
            } else {
                shield.monitorEnabled = true;
                Intent intent = new Intent(shield, ServiceRealTimeMonitor.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shield.startService(intent);
                ScanRecord record = new ScanRecord();
                record.setName(operateTime);
                record.setSize(3);
                record.setOperateStatus(1);
                database.saveOperateLog(record);
                Toast.makeText(shield.getBaseContext(), R.string.MONITOR_ENABLED, Toast.LENGTH_SHORT).show();
            }
            // The database is closed before the preference is written, and that preference is what
            // onCreate reads on the next launch.
            database.close();
            AppUtils.putBooleanPref(shield, "EnableMonitor", "DortaRex_MobiShield", shield.monitorEnabled);
            // Refreshes the menu list after the change.
            shield.adapter.notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void openVirusLog(ActivityMobiShield shield) {
        shield.startActivity(new Intent(shield, ActivityVirusLog.class));
    }

    static void openOperateLog(ActivityMobiShield shield) {
        shield.startActivity(new Intent(shield, ActivityOperateLog.class));
    }

    static void updateVirusDb(ActivityMobiShield shield) {
        // There are three outcomes: an update already running only shows a toast, a missing
        // network shows a warning, and otherwise a toast appears and a new UpdateCheckThread
        // starts.
        if (AntiVirusUpdater.isUpdating()) {
            Toast.makeText(shield, R.string.UPDATE_RUNNING, Toast.LENGTH_SHORT).show();
        } else if (!NetUtils.isNetworkAvailable(shield)) {
            AppUtils.showMessage(shield.getBaseContext(), shield.getString(R.string.WARNING),
                    shield.getString(R.string.NETWORK_ERROR), 1, 2);
        } else {
            Toast.makeText(shield, R.string.UPDATE_PROMPT, Toast.LENGTH_SHORT).show();
            new UpdateCheckThread(shield).start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (" MobiShield_professional".equals("MobiShield_free")) {
            setContentView(R.layout.mainlist);
        } else {
            setContentView(R.layout.mainlist_havenoad);
        }
        // A missing EnableMonitor preference counts as on, so the first launch starts the monitor.
        this.monitorEnabled = AppUtils.getPref(this, "EnableMonitor", "DortaRex_MobiShield", true);
        this.mainList = (ListView) findViewById(R.id.listMobiShield);
        this.adapter = new MainMenuAdapter(this);
        this.mainList.setAdapter(this.adapter);
        this.mainList.setOnItemClickListener(this.itemClickListener);
        if (" MobiShield_professional".equals("MobiShield_free")) {
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(new AdRequest());
        }
        // Because of the && short-circuit, the load is attempted only when
        // ScanPermission.isGranted() returns false. A failed load shows a toast, but the screen
        // still opens.
        if (!ScanPermission.isGranted() && !AppUtils.loadVirusDatabase(this)) {
            Toast.makeText(this, R.string.INIT_VIRUSDB_FAILED, Toast.LENGTH_SHORT).show();
        }
        if (this.monitorEnabled) {
            startService(new Intent(this, ServiceRealTimeMonitor.class));
        }
        // The update service starts on every creation, whether or not the monitor is on.
        Intent updateDB = new Intent(this, ServiceUpdateVirusDB.class);
        updateDB.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(updateDB);
        if (" MobiShield_professional".equals("MobiShield_YHD") && !AppUtils.getPref(this, "HasActivated", "DortaRex_MobiShield", false)) {
            AppUtils.showAlert(this, getString(R.string.INFORMATION), getString(R.string.welcomactive), 1, this.activationListener);
        }
    }

    @Override
    protected void onDestroy() {
        // The database is released only when isGranted returns true.
        if (ScanPermission.isGranted()) {
            AppUtils.releaseVirusDatabase();
        }
        finish();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // This is paired with registerReceiver in onResume. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two calls must stay balanced.
        unregisterReceiver(this.virusDbUpdateReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The database is reloaded only when the ReloadVirusDB preference is true; the getPref
        // default of false skips the reload.
        if (AppUtils.getPref(this, "ReloadVirusDB", "DortaRex_MobiShield", false) && !AppUtils.loadVirusDatabase(this)) {
            Toast.makeText(this, R.string.INIT_VIRUSDB_FAILED, Toast.LENGTH_SHORT).show();
        }
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(20000);
        registerReceiver(this.virusDbUpdateReceiver, new IntentFilter("com.dortarex.MobileShield.UPDATE_VIRUSDB"));
        // Refreshes the list in case state changed while another screen was shown.
        this.adapter.notifyDataSetChanged();
    }
}
