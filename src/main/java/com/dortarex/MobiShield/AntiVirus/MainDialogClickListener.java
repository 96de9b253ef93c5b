/*
 * Dialog button listener for the main activity that calls ActivityMobiShield.sendActivation with
 * that activity, whichever button was pressed.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.content.DialogInterface;

final class MainDialogClickListener implements DialogInterface.OnClickListener {
	final ActivityMobiShield activity;

	MainDialogClickListener(final ActivityMobiShield activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		ActivityMobiShield.sendActivation(this.activity);
	}

}
