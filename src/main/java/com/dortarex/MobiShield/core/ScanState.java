package com.dortarex.MobiShield.core;

/**
 * Scan flags shared between the scanner and the screens.
 */
public final class ScanState {
  /** True while a scan of apps and storage runs. */
  public static boolean scanning;

  private ScanState() {
  }
}
