package com.dortarex.MobiShield.AntiVirus;

import android.content.DialogInterface;
import android.view.View;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.ScanState;

/**
 * Resets the shared scanner and restarts the scan task. startScan also runs when
 * ScanState.pendingScan is set.
 */
final class ScanRestartClickListener implements DialogInterface.OnClickListener {
    final ActivityScanDialog dialog;

    ScanRestartClickListener(ActivityScanDialog theDialog) {
        dialog = theDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog1, int id) {
        dialog.stopButton.setText(R.string.PLEASE_WAIT);
        dialog.resultProgressBar.setVisibility(View.VISIBLE);
        ActivityScanDialog.scanner.reset();
        ActivityScanDialog.startScanTask(dialog);

        if (ScanState.pendingScan) {
            dialog.startScan();
        }
    }
}
