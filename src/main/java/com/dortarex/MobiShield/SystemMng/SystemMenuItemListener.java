/*
 * Opens the screen for the tapped main-menu row: 0 ActivityTaskManager, 1
 * ActivityInstalledSoftwareMng, 2 ActivityAutoRunSoftwareMng, 3 ActivityNetTraffic; any other
 * position is ignored. This order must match SystemMenuAdapter's arrays, or a row's title would
 * open another screen.
 */
package com.dortarex.MobiShield.SystemMng;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dortarex.MobiShield.NetTraffic.ActivityNetTraffic;

final class SystemMenuItemListener implements AdapterView.OnItemClickListener {
    final ActivitySystemMng activity;

    SystemMenuItemListener(ActivitySystemMng activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position,
            long l) {
        switch (position) {
        default:
            return;
        case 0:
            activity.startActivity(new Intent(activity, ActivityTaskManager.class));
            return;
        case 1:
            activity.startActivity(new Intent(activity, ActivityInstalledSoftwareMng.class));
            return;
        case 2:
            activity.startActivity(new Intent(activity, ActivityAutoRunSoftwareMng.class));
            return;
        case 3:
            activity.startActivity(new Intent(activity, ActivityNetTraffic.class));
            return;
        }
    }
}
