package com.dortarex.MobiShield.SystemMng;

final class AutoRunLoadThread extends Thread {
    final ActivityAutoRunSoftwareMng activity;

    AutoRunLoadThread(ActivityAutoRunSoftwareMng activity) {
        super();
        this.activity = activity;
    }

    /**
     * Calls loadAutoRunApps on this background thread, then signals that it returned by sending empty
     * message 0 to the activity's handler.
     */
    @Override
    public final void run() {
        ActivityAutoRunSoftwareMng.loadAutoRunApps(activity);
        activity.handler.sendEmptyMessage(0);
    }
}
