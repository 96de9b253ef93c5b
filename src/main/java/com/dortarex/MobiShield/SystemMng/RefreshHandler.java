/*
 * On message 0, the code the load threads send after loading returns, hides the activity's
 * progress dialog, refreshes its adapter and makes the list visible; other message codes are
 * ignored.
 */
package com.dortarex.MobiShield.SystemMng;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    final ActivityInstalledSoftwareMng activity;

    RefreshHandler(ActivityInstalledSoftwareMng activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        default:
            return;
        case 0:
            break;
        }
        // A failed dismiss is only printed, so the list is still refreshed and shown.
        try {
            activity.progressDialog.dismiss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        activity.adapter.notifyDataSetChanged();
        activity.listView.setVisibility(android.view.View.VISIBLE);
    }
}
