/*
 * OK handler of the stop-scan dialog. It shows a wait label and a spinner, asks the shared scanner
 * to stop, and clears the dialog's scanning state.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.content.DialogInterface;
import android.view.View;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.ScanState;

/**
 * Stops the shared scanner. While it still collects files, the scan is ended here at once.
 */
final class StopScanConfirmListener implements DialogInterface.OnClickListener {
    final ActivityScanDialog dialog;

    StopScanConfirmListener(ActivityScanDialog theDialog) {
        dialog = theDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog1, int id) {
        dialog.stopScanButton.setText(R.string.PLEASE_WAIT);
        dialog.progressBarR.setVisibility(View.VISIBLE);
        ActivityScanDialog.scanner.stopScan();
        ActivityScanDialog.clearScanning(dialog);

        // Only while ScanState.scanning is still set does this listener mark the scan finished and
        // call onScanEnd itself.
        if (ScanState.scanning) {
            ActivityScanDialog.markScanFinished(dialog);
            dialog.onScanEnd();
        }
    }
}
