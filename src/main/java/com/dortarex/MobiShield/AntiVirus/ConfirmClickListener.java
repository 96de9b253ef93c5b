package com.dortarex.MobiShield.AntiVirus;

import android.content.DialogInterface;

/**
 * Removes the selected virus log row once the user confirms.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final ActivityVirusLog log;

	ConfirmClickListener(ActivityVirusLog log) {
		this.log = log;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ActivityVirusLog.removeVirus(this.log, this.log.selectedIndex);
	}
}
