/*
 * Runnable posted to the main activity's UI thread that tells the menu adapter to redraw, so row
 * captions reread their stored values.
 */
package com.dortarex.MobiShield.AntiVirus;

final class ListRefreshRunnable implements Runnable {
	final VirusDbUpdateReceiver receiver;

	ListRefreshRunnable(final VirusDbUpdateReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		this.receiver.activity.adapter.notifyDataSetChanged();
	}
}
