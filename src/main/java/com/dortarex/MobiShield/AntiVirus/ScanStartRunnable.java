/*
 * Runnable that marks the cloud scan dialog as scanning and then runs its scan on whatever thread
 * executes it. The flag is set first so it is already true while runScan works.
 */
package com.dortarex.MobiShield.AntiVirus;

final class ScanStartRunnable implements Runnable {
	final ActivityCloudScanDialog dialog;

	private ScanStartRunnable(final ActivityCloudScanDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Ignores its byte argument and delegates to the private constructor.
	 */
	ScanStartRunnable(final ActivityCloudScanDialog dialog, final byte unused) {
		this(dialog);
	}

	@Override
	public final void run() {
		this.dialog.scanning = true;
		this.dialog.runScan();
	}

}
