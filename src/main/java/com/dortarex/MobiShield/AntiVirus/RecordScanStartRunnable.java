/*
 * Wraps ActivityScanDialog.recordScanStart in a Runnable so the call can be queued and run later.
 */
package com.dortarex.MobiShield.AntiVirus;

final class RecordScanStartRunnable implements Runnable {
    final ActivityScanDialog dialog;

    RecordScanStartRunnable(ActivityScanDialog theDialog) {
        dialog = theDialog;
    }

    @Override
    public final void run() {
        dialog.recordScanStart();
    }
}
