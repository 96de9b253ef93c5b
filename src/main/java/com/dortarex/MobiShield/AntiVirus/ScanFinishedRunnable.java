/*
 * Wraps ActivityScanDialog.onScanFinished in a Runnable so the call can be queued and run later.
 */
package com.dortarex.MobiShield.AntiVirus;

final class ScanFinishedRunnable implements Runnable {
    final ActivityScanDialog dialog;

    ScanFinishedRunnable(ActivityScanDialog theDialog) {
        dialog = theDialog;
    }

    @Override
    public final void run() {
        dialog.onScanFinished();
    }
}
