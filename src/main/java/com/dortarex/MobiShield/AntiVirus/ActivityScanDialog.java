/*
 * Runs the scan progress screen. onCreate reads ScanType (0 for fast, 1 for full) and starts a
 * static InstalledAppScanner with this activity as its ScanListener. The listener callbacks post
 * Runnables through runOnUiThread, so view updates run on the UI thread whichever thread the
 * scanner calls from; they record the start time, move the progress bar and count viruses and
 * dangers. The scanning flag controls the Back-key prompt and the stopScan call in onDestroy,
 * while scanFinished stops repeated SCANFINISH broadcasts from ending the scan twice. A static
 * partial wake lock is taken in onCreate and released in onDestroy.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivityScanDialog extends Activity implements ScanListener {

    /**
     * Counts of flagged items in this scan. onCreate resets them to 0, and onScanFinished saves
     * them in the operate log record.
     */
    private int dangersCount;
    private int virusCount;
    private ProgressBar progressBar;
    Button stopScanButton;
    private TextView scanningFileText;
    private TextView scanTypeText;
    private TextView filesCountText;
    private TextView virusCountText;
    private TextView dangersCountText;
    /**
     * Set by recordScanStart and used as the name of the operate log record saved when the scan
     * finishes.
     */
    private String scanTime;
    /**
     * Set by recordScanStart and cleared by onScanFinished, clearScanning and onDestroy.
     */
    boolean scanning;
    boolean scanFinished = false;
    private boolean firstStart = true;
    private com.dortarex.MobiShield.core.SecurityDatabase database;
    private View.OnClickListener stopScanClickListener = new StopScanClickListener(this);
    private ScanFinishReceiver scanFinishReceiver;
    ProgressBar progressBarR;
    private DialogInterface.OnClickListener finishDialogListener = new FinishScanDialogListener(this);
    private DialogInterface.OnClickListener virusLogDialogListener = new ViewVirusLogDialogListener(this);
    /**
     * 0 for fast and 1 for full. It selects which last-scan-time preference is written and is
     * stored as the record's size.
     */
    int scanType;
    /**
     * Each onCreate replaces it with a new scanner, which onDestroy stops if a scan is still
     * running.
     */
    public static volatile InstalledAppScanner scanner;
    /**
     * Shared by all instances: a new lock is taken only when none is held, and onDestroy releases
     * it and clears the field.
     */
    private static PowerManager.WakeLock wakeLock = null;

    // Asks whether a running scan should be stopped
    final void showStopScanDialog() {
        AlertDialog.Builder promptBuilder = new AlertDialog.Builder(this);
        promptBuilder.setTitle(R.string.PROMPT);
        promptBuilder.setMessage(R.string.SCAN_NOT_OVER);
        promptBuilder.setIcon(R.drawable.mobishield);
        promptBuilder.setNegativeButton(getString(R.string.CANCEL), new DismissDialogListener(this));
        promptBuilder.setPositiveButton(R.string.OK, new StopScanConfirmListener(this));
        promptBuilder.create().show();
    }

    /**
     * Once this is set, ScanFinishReceiver ignores any further SCANFINISH broadcasts.
     */
    static void markScanFinished(ActivityScanDialog dialog) {
        dialog.scanFinished = true;
    }

    /**
     * With scanning false, Back no longer asks for confirmation and onDestroy skips stopScan.
     */
    static void clearScanning(ActivityScanDialog dialog) {
        dialog.scanning = false;
    }

    public final void recordScanStart() {
        this.scanning = true;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE);
        Date curDate = new Date();
        String scanTime = simpleDateFormat.format(curDate);
        this.scanTime = scanTime;
        // Full scans update LastFullScanTime, and any other type updates LastFastScanTime.
        if (1 == this.scanType) {
            AppUtils.putPref(this, "LastFullScanTime", "DortaRex_MobiShield", scanTime);
        } else {
            AppUtils.putPref(this, "LastFastScanTime", "DortaRex_MobiShield", scanTime);
        }
    }

    public final void updateProgress(int total, int progress) {
        // Percent done by integer division, e.g. 10 of 40 items gives 1000 / 40 = 25. The files
        // count shows the raw progress value, not the percent.
        int prog = (progress * 100) / total;
        this.progressBar.setProgress(prog);
        this.filesCountText.setText(String.valueOf(progress));
    }

    public final void updateCounts(String currentFile, boolean virusExists, boolean dangerExists) {
        this.scanningFileText.setText(currentFile);
        // One item can raise both counters when it is flagged as both a virus and a danger.
        if (virusExists) {
            this.virusCount++;
        }
        if (dangerExists) {
            this.dangersCount++;
        }
        this.virusCountText.setText(String.valueOf(this.virusCount));
        this.dangersCountText.setText(String.valueOf(this.dangersCount));
    }

    @Override
    public final void onScanStart() {
        // Scanner callbacks may arrive on another thread, so each one posts its view work to the
        // UI thread.
        runOnUiThread(new RecordScanStartRunnable(this));
    }

    @Override
    public final void onProgress(int total, int progress) {
        runOnUiThread(new UpdateProgressRunnable(this, total, progress));
    }

    @Override
    public final void onItemScanned(String currentFile, boolean virusExists, boolean dangerExists) {
        runOnUiThread(new UpdateCountsRunnable(this, currentFile, virusExists, dangerExists));
    }

    public final void onScanFinished() {
        this.scanning = false;
        // A clean scan saves a record with only the time and type and shows an information alert.
        // Otherwise the record also carries both counts, and a warning alert passes them to
        // SCAN_TIP in the order virus count, then danger count, e.g. 2 and 1.
        if (this.virusCount == 0 && this.dangersCount == 0) {
            try {
                ScanRecord record = new ScanRecord();
                record.setName(this.scanTime);
                record.setSize(this.scanType);
                this.database.saveOperateLog(record);
                AppUtils.showAlert(this, getString(R.string.INFORMATION), getString(R.string.SCAN_TIP0), 1, this.finishDialogListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                ScanRecord record = new ScanRecord();
                record.setName(this.scanTime);
                record.setSize(this.scanType);
                record.setDangersCount(this.dangersCount);
                record.setCount(this.virusCount);
                this.database.saveOperateLog(record);
                String textInformation = String.format(getString(R.string.SCAN_TIP), Integer.valueOf(this.virusCount), Integer.valueOf(this.dangersCount));
                AppUtils.showAlert(this, getString(R.string.WARNING), textInformation, 1, this.virusLogDialogListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onScanEnd() {
        runOnUiThread(new ScanFinishedRunnable(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scandialog);
        // The partial lock keeps the CPU running during the scan even if the screen turns off.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, "MainService");
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
        this.database = new com.dortarex.MobiShield.core.SecurityDatabase(this);
        this.database.open();
        this.progressBar = (ProgressBar) findViewById(R.id.progbarScan);
        this.scanTypeText = (TextView) findViewById(R.id.txtScanType);
        this.scanningFileText = (TextView) findViewById(R.id.txtScanningFileName);
        this.virusCountText = (TextView) findViewById(R.id.txtVirusCount);
        this.dangersCountText = (TextView) findViewById(R.id.txtDangersCount);
        this.filesCountText = (TextView) findViewById(R.id.txtFilesCount);
        Button stopScanButton = (Button) findViewById(R.id.btnStopScan);
        this.stopScanButton = stopScanButton;
        stopScanButton.setOnClickListener(this.stopScanClickListener);
        this.virusCount = 0;
        this.dangersCount = 0;
        // Full scan is the default when the intent has no extras. With extras but no ScanType key,
        // getInt returns 0, which means a fast scan.
        this.scanType = 1;
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            this.scanType = bd.getInt("ScanType");
        }
        if (this.scanType == 0) {
            this.scanTypeText.setText(R.string.FAST_SCAN);
        }
        if (1 == this.scanType) {
            this.scanTypeText.setText(R.string.FULL_SCAN);
        }
        // The database is opened above before the scanner is created and handed it.
        scanner = new InstalledAppScanner(getApplicationContext(), this, getPackageManager(), this.database, this.scanType);
        scanner.start();
        this.scanningFileText.setText(R.string.INITIALIZATION);
        this.scanFinishReceiver = new ScanFinishReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.SCANFINISH");
        // This registration is paired with unregisterReceiver in onDestroy.
        registerReceiver(this.scanFinishReceiver, filter);
        this.progressBarR = (ProgressBar) findViewById(R.id.progressBarR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        this.database.close();
        unregisterReceiver(this.scanFinishReceiver);
        // Only a scan that is still running is stopped; a finished scan has already cleared
        // scanning.
        if (this.scanning) {
            scanner.stopScan();
            this.scanning = false;
        }
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed; while scanning it asks for
        // confirmation, and otherwise it does nothing.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (this.scanning) {
            showStopScanDialog();
        }
        return true;
    }

    static final class ScanFinishReceiver extends BroadcastReceiver {

        final ActivityScanDialog activity;

        ScanFinishReceiver(ActivityScanDialog activityScanDialog) {
            this.activity = activityScanDialog;
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            String action = intent.getExtras().getString("type");
            // The scanFinished check lets the first matching broadcast end the scan, and later
            // ones do nothing.
            if (action.equals("SCANFINISH") && !this.activity.scanFinished) {
                this.activity.progressBarR.setVisibility(View.INVISIBLE);
                this.activity.onScanEnd();
                this.activity.scanFinished = true;
            }
        }
    }
}
