package com.dortarex.MobiShield.AntiVirus;

/**
 * Removes every virus log row off the UI thread, then posts message 0 to the handler.
 */
final class ClearLogThread extends Thread {
	final ActivityVirusLog log;

	ClearLogThread(ActivityVirusLog log) {
		this.log = log;
	}

	@Override
	public final void run() {
		ActivityVirusLog.removeAllViruses(this.log);
		this.log.uiHandler.sendEmptyMessage(0);
	}
}
