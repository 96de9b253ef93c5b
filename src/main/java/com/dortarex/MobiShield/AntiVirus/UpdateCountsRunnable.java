/*
 * Captures a file name and its infected and dangerous flags when built, and passes those same
 * values to ActivityScanDialog.updateCounts when run.
 */
package com.dortarex.MobiShield.AntiVirus;

final class UpdateCountsRunnable implements Runnable {
    private final String fileName;
    final ActivityScanDialog dialog;
    private final boolean infected;
    private final boolean dangerous;

    UpdateCountsRunnable(ActivityScanDialog theDialog, String theFileName,
                         boolean isInfected, boolean isDangerous) {
        dialog = theDialog;
        fileName = theFileName;
        infected = isInfected;
        dangerous = isDangerous;
    }

    @Override
    public final void run() {
        dialog.updateCounts(fileName, infected, dangerous);
    }
}
