package com.dortarex.MobiShield.Main;

import android.content.DialogInterface;

/**
 * Click handler for a dialog shown from ActivityHome; every button is handled the same way.
 */
final class HomeDialogClickListener implements DialogInterface.OnClickListener {
  final ActivityHome home;
  
  HomeDialogClickListener(ActivityHome paramActivityHome) {
    this.home = paramActivityHome;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
