package com.dortarex.MobiShield.core;

/**
 * Device settings that the scans read.
 */
public final class SettingsManager {
	private static final SettingsManager instance = new SettingsManager();

	public static SettingsManager getInstance() {
		return instance;
	}

	/** The device's second storage (SECONDARY_STORAGE), or null when it has none. */
	public final String getStoragePath() {
		String paths = System.getenv("SECONDARY_STORAGE");
		return (paths == null || paths.equals("")) ? null : paths.split(":")[0];
	}
}
