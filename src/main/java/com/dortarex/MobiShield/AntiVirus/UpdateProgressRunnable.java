package com.dortarex.MobiShield.AntiVirus;

/**
 * Carries a snapshot of current and total, which is passed to updateProgress when run.
 */
final class UpdateProgressRunnable implements Runnable {
    final private int current;
    final private int total;
    final ActivityScanDialog dialog;

    UpdateProgressRunnable(ActivityScanDialog theDialog, int theCurrent, int theTotal) {
        dialog = theDialog;
        current = theCurrent;
        total = theTotal;
    }

    @Override
    public final void run() {
        dialog.onProg(current, total);
    }
}
