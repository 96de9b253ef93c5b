package com.dortarex.MobiShield.Security;

/**
 * The "demo" JavaScript bridge of the how-to-find page. The page is plain text and calls no method on it.
 */
final class HowFindHolder {
  final ActivityHowFind activity;

  HowFindHolder(ActivityHowFind paramActivityHowFind) {
    activity = paramActivityHowFind;
  }
}
