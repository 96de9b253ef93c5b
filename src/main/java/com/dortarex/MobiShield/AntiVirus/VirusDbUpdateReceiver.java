/*
 * Listens for the UPDATE_VIRUSDB broadcast and, when it arrives, posts a ListRefreshRunnable to
 * the main activity's UI thread so the menu list redraws. Broadcasts with any other action are
 * ignored.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VirusDbUpdateReceiver extends BroadcastReceiver {
	final ActivityMobiShield activity;

	VirusDbUpdateReceiver(final ActivityMobiShield activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		if (intent.getAction()
				.equals("com.dortarex.MobileShield.UPDATE_VIRUSDB")) {
			this.activity.runOnUiThread(new ListRefreshRunnable(this));
		}
	}
}
