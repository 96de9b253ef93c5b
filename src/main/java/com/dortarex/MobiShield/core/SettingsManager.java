package com.dortarex.MobiShield.core;

import android.os.Environment;

/**
 * Where the scanner looks for the user's data.
 */
public final class SettingsManager {
  private static final SettingsManager instance = new SettingsManager();

  private SettingsManager() {
  }

  public static SettingsManager getInstance() {
    return instance;
  }

  /** The external storage directory, or null when none is mounted. */
  public String getStoragePath() {
    if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      return null;
    }
    return Environment.getExternalStorageDirectory().getAbsolutePath();
  }
}
