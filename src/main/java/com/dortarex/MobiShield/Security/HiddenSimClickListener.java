package com.dortarex.MobiShield.Security;

import android.content.Intent;
import android.view.View;

/**
 * Opens the SIM list from the hidden mode page.
 */
final class HiddenSimClickListener implements View.OnClickListener {
  final ActivityHidden activity;

  HiddenSimClickListener(ActivityHidden activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.startActivity(new Intent(activity, ActivitySIMList.class));
  }
}
