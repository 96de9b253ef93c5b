package com.dortarex.MobiShield.AntiVirus;

/**
 * Carries a snapshot of total and progress, which is passed to updateProgress when run.
 */
final class UpdateProgressRunnable implements Runnable {
    final private int total;
    final private int progress;
    final ActivityScanDialog dialog;

    UpdateProgressRunnable(ActivityScanDialog theDialog, int theTotal, int theProgress) {
        dialog = theDialog;
        total = theTotal;
        progress = theProgress;
    }

    @Override
    public final void run() {
        dialog.updateProgress(total, progress);
    }
}
