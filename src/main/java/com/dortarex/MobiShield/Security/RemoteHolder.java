package com.dortarex.MobiShield.Security;

import android.webkit.JavascriptInterface;

/**
 * The "demo" JavaScript bridge of the remote-control help page. The page asks it for the SMS command keywords, which
 * are the string resources command1-6 and command11-16.
 */
final class RemoteHolder {
  final ActivityRemote activity;

  RemoteHolder(ActivityRemote activity) {
    this.activity = activity;
  }

  @JavascriptInterface
  public String command(int number) {
    return activity.getString(activity.getResources().getIdentifier("command" + number, "string", activity.getPackageName()));
  }
}
