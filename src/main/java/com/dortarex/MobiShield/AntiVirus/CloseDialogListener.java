/*
 * Dialog button listener that closes the cloud scan dialog activity by finishing it, whichever
 * button was pressed.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
	final ActivityCloudScanDialog dialog;

	CloseDialogListener(final ActivityCloudScanDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		this.dialog.finish();
	}

}
