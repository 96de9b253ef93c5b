package com.dortarex.MobiShield.AntiVirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Ends the scan screen when a "SCANFINISH" broadcast arrives.
 */
public class ActivityScanDialog$MyReciver extends BroadcastReceiver {

    final ActivityScanDialog activity;

    public ActivityScanDialog$MyReciver(ActivityScanDialog activityScanDialog) {
        this.activity = activityScanDialog;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // The intent must carry extras with a "type" string.
        String action = intent.getExtras().getString("type");
        // scanFinished makes the end run once, even if the broadcast repeats or the scan was
        // already marked finished.
        if (action.equals("SCANFINISH") && !this.activity.scanFinished) {
            // 4 is View.INVISIBLE.
            this.activity.progressBarR.setVisibility(4);
            this.activity.onScanEnd();
            this.activity.scanFinished = true;
        }
    }
}
