package com.dortarex.MobiShield.AntiVirus;

/**
 * Loads the virus log off the UI thread, then posts message 0 to the handler.
 */
final class VirusLogLoadThread extends Thread {
	final ActivityVirusLog log;

	VirusLogLoadThread(ActivityVirusLog log) {
		this.log = log;
	}

	@Override
	public final void run() {
		ActivityVirusLog.loadLogItems(this.log);
		this.log.uiHandler.sendEmptyMessage(0);
	}
}
