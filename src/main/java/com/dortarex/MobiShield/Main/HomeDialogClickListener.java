/*
 * Dialog button listener for the home screen whose onClick ignores every press, leaving any
 * dismissal to the dialog itself.
 */
package com.dortarex.MobiShield.Main;

import android.content.DialogInterface;

final class HomeDialogClickListener implements DialogInterface.OnClickListener {
  final ActivityHome home;
  
  HomeDialogClickListener(ActivityHome home) {
    this.home = home;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
