/*
 * Lists the installed apps that have used network traffic, with each app's received, sent and
 * total bytes. onCreate sets up the custom title bar and binds an AppTrafficAdapter to the apps
 * list. On each resume, a device where traffic is unsupported gets only the not-supported text.
 * Otherwise the screen shows a progress dialog that cannot be cancelled, hides the list and starts
 * an AppTrafficLoadThread off the UI thread. The handler, an AppListHandler, reads apps, adapter,
 * loadingDialog and both views directly; on message 0 it dismisses the dialog and shows either the
 * filled list or the empty view.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ActivityAppNetTraffic extends Activity {

    ListView appListView;
    TextView emptyView;
    /**
     * Raw list of AppTrafficInfo items, and the same instance the adapter was given.
     * loadAppTraffic clears and refills it in place, so the adapter sees the new rows once
     * notifyDataSetChanged is called.
     */
    List apps;
    AppTrafficAdapter adapter;
    /**
     * Created anew on every resume on a supported device; AppListHandler dismisses it when loading
     * ends.
     */
    ProgressDialog loadingDialog;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws; the
        // title layout is attached right after the content.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.appnettrafficlist);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
        getWindow().setBackgroundDrawableResource(R.color.white);
        ImageView imgLogo = (ImageView) this.findViewById(R.id.imgLogo);
        // imgLogo, txtMobiShield, btnTitlebar, btnModifyPwd and txtTitle come from the shared
        // customtitlebar layout; this screen keeps only the title text.
        imgLogo.setVisibility(View.GONE);
        TextView txtMobiShield = (TextView) this.findViewById(R.id.txtMobiShield);
        txtMobiShield.setVisibility(View.GONE);
        ImageButton btnTitlebar = (ImageButton) this.findViewById(R.id.btnTitlebar);
        btnTitlebar.setVisibility(View.GONE);
        Button btnModifyPwd = (Button) this.findViewById(R.id.btnModifyPwd);
        btnModifyPwd.setVisibility(View.GONE);
        TextView txtTitle = (TextView) this.findViewById(R.id.txtTitle);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(this.getString(R.string.TRAFFIC_APP));
        
    	emptyView = (TextView) this.findViewById(R.id.textNotSupport);
        appListView = (ListView) this.findViewById(R.id.listApp);
        
        apps = new ArrayList();
        // The adapter holds the apps list itself rather than a copy, so later changes to apps
        // reach it without a new adapter.
        adapter = new AppTrafficAdapter(this, getBaseContext(), apps);
        appListView.setAdapter(adapter);

    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    }
    
    @Override
    protected void onResume(){
    	super.onResume();   
    	// Checked on every resume, so the list is never loaded on a device where traffic is
    	// unsupported.
    	if(AppUtils.isTrafficUnsupported(this)){	
    		emptyView.setVisibility(View.VISIBLE);
    		appListView.setVisibility(View.GONE);
    	}else{
    		loadingDialog = new ProgressDialog(this);
    		loadingDialog.setMessage(this.getString(R.string.PLEASE_WAIT));
    		loadingDialog.setCancelable(false);
    		loadingDialog.show();
    		// Kept hidden while loading; AppListHandler makes it visible again only if at least
    		// one app was found.
    		appListView.setVisibility(View.GONE);
    		new AppTrafficLoadThread(this).start();
    	}
    }

    /** Fills the list with installed apps (other than this one) that have used network traffic. */
    void loadAppTraffic() {
        // Used only to spot uids already seen; the stored labels are not read anywhere in this
        // method.
        Map<Integer, String> uids = new TreeMap<Integer, String>();
        // Cleared first so that repeated resumes do not add the same apps twice.
        apps.clear();
        PackageManager pm = getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (!info.packageName.equals("com.dortarex.MobiShield")) {
                int uid = info.uid;
                // apps sharing a uid are listed only once
                if (!uids.containsKey(uid)) {
                    uids.put(uid, pm.getApplicationLabel(info).toString());
                    long rxBytes;
                    long txBytes;
                    // Below SDK 8 the counters come from NetworkStatsReader, otherwise from
                    // TrafficStatsUtil.
                    if (AppUtils.getSdkVersion() < Build.VERSION_CODES.FROYO) {
                        rxBytes = NetworkStatsReader.getUidRx(uid);
                        txBytes = NetworkStatsReader.getUidTx(uid);
                    } else {
                        rxBytes = TrafficStatsUtil.getUidRxBytes(uid);
                        txBytes = TrafficStatsUtil.getUidTxBytes(uid);
                    }
                    // An app is skipped only when both counters are zero or below. For example, rx
                    // 0 and tx 512 still lists the app, with a total of 512.
                    if (rxBytes <= 0L && txBytes <= 0L) {
                        continue;
                    }
                    String label = info.loadLabel(pm).toString();
                    String packageName = info.packageName;
                    Drawable icon = info.loadIcon(pm);
                    AppTrafficInfo item = new AppTrafficInfo();
                    item.setIcon(icon);
                    item.setLabel(label);
                    item.setPackageName(packageName);
                    item.setUid(uid);
                    item.setTotalBytes(rxBytes + txBytes);
                    item.setTxBytes(txBytes);
                    item.setRxBytes(rxBytes);
                    apps.add(item);
                }
            }
        }
    }
    
    /**
     * A Handler made without an explicit Looper binds to the thread that creates it, which for an
     * activity field is the main thread, so its messages run where views may be touched.
     */
    Handler handler = new AppListHandler(this);
    
}
