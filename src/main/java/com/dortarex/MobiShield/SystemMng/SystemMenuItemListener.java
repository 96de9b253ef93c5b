package com.dortarex.MobiShield.SystemMng;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dortarex.MobiShield.NetTraffic.ActivityNetTraffic;

final class SystemMenuItemListener implements AdapterView.OnItemClickListener {
    final ActivitySystemMng activity;

    SystemMenuItemListener(ActivitySystemMng activity1) {
        activity = activity1;
    }

    /**
     * Positions follow the order of SystemMenuAdapter's arrays: 0 task manager, 1 installed apps,
     * 2 auto-run apps, 3 network traffic. Reordering those arrays needs the same change here. Any
     * other position does nothing.
     */
    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i,
            long l) {
        switch (i) {
        default:
            return;
        case 0:
            Intent intent = new Intent(activity, ActivityTaskManager.class);
            activity.startActivity(intent);
            return;
        case 1:
            Intent intent1 = new Intent(activity, ActivityInstalledSoftwareMng.class);
            activity.startActivity(intent1);
            return;
        case 2:
            Intent intent2 = new Intent(activity, ActivityAutoRunSoftwareMng.class);
            activity.startActivity(intent2);
            return;
        case 3:
            Intent intent3 = new Intent(activity, ActivityNetTraffic.class);
            activity.startActivity(intent3);
            return;
        }
    }
}
