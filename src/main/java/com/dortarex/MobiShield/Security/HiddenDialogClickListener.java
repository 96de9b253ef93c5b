package com.dortarex.MobiShield.Security;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * OK on the "no SIM registered" dialog of the hidden mode page: opens the SIM list to add one.
 */
final class HiddenDialogClickListener implements DialogInterface.OnClickListener {
  final ActivityHidden activity;

  HiddenDialogClickListener(ActivityHidden activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.startActivity(new Intent(activity, ActivitySIMList.class));
  }
}
