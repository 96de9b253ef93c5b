/*
 * Click handler that finishes the virus log activity it was given, which closes that screen.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.view.View;

/**
 * Closes the virus log.
 */
final class BackClickListener implements View.OnClickListener {
	final ActivityVirusLog log;

	BackClickListener(ActivityVirusLog log) {
		this.log = log;
	}

	@Override
	public final void onClick(View view) {
		this.log.finish();
	}
}
