package com.dortarex.MobiShield.SystemMng;

final class InstalledLoadThread extends Thread {
    final ActivityInstalledSoftwareMng activity;

    InstalledLoadThread(ActivityInstalledSoftwareMng activity) {
        super();
        this.activity = activity;
    }

    /**
     * Calls loadInstalledApps on this background thread, then signals that it returned by sending empty
     * message 0 to the activity's handler.
     */
    @Override
    public final void run() {
        ActivityInstalledSoftwareMng.loadInstalledApps(activity);
        activity.handler.sendEmptyMessage(0);
    }
}
