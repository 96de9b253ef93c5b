/*
 * Closes the cloud scan dialog when its button is pressed. If virusCount or dexCount is nonzero,
 * it first opens the virus log so the findings can be reviewed.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.content.DialogInterface;
import android.content.Intent;

final class ScanDialogClickListener implements DialogInterface.OnClickListener {
	final ActivityCloudScanDialog dialog;

	ScanDialogClickListener(final ActivityCloudScanDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (this.dialog.virusCount == 0 && this.dialog.dexCount == 0) {
			this.dialog.finish();
		} else {
			final Intent intent = new Intent(this.dialog, ActivityVirusLog.class);
			this.dialog.startActivity(intent);
			this.dialog.finish();
		}
	}

}
