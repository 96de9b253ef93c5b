package com.dortarex.MobiShield.SystemMng;

final class InstalledLoadThread extends Thread {
    final ActivityInstalledSoftwareMng activity;

    private InstalledLoadThread(ActivityInstalledSoftwareMng activity1) {
        super();
        activity = activity1;
    }

    InstalledLoadThread(ActivityInstalledSoftwareMng activity1, byte b) {
        this(activity1);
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
