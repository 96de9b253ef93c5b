/*
 * Stops the cloud scan dialog by setting its scanning flag to false and then finishing the
 * activity.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.view.View;

final class StopClickListener implements View.OnClickListener {
    final ActivityCloudScanDialog dialog;

    StopClickListener(ActivityCloudScanDialog theDialog) {
        dialog = theDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.scanning = false;
        dialog.finish();
    }
}
