package com.dortarex.MobiShield.core;

/**
 * The scan flag shared between the scanner and the scan screen.
 */
public final class ScanState {
  /** True while a full scan collects the files on storage. */
  public static boolean scanning;

  private ScanState() {
  }
}
