package com.dortarex.MobiShield.core;

/**
 * State shared by the scanner thread and the scan screen.
 */
public final class ScanState {
	/** True while a full scan collects the files it will check. */
	public static volatile boolean scanning = false;
}
