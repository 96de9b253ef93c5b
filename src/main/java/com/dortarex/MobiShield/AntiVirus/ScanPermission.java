package com.dortarex.MobiShield.AntiVirus;

/**
 * Holds the engine once AppUtils.loadVirusDatabase has loaded the virus database into it.
 */
public final class ScanPermission {
	/** The loaded engine, or null while no virus database is loaded. */
	public static volatile AntiVirusFunction scanner = null;

	public static boolean isGranted() {
		return scanner != null;
	}
}
