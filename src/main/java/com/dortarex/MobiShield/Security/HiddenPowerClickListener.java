/*
 * The stored flag defaults to off, so the first tap turns hidden mode on. updateState then redraws
 * the page from the saved value.
 */
package com.dortarex.MobiShield.Security;

import android.view.View;

import com.dortarex.MobiShield.core.AppUtils;

/**
 * Switches hidden mode ("HiddenPower") on or off and refreshes the page labels.
 */
final class HiddenPowerClickListener implements View.OnClickListener {
  final ActivityHidden activity;

  HiddenPowerClickListener(ActivityHidden activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    boolean hiddenPower = AppUtils.getBooleanPref(activity, "HiddenPower", "DortaRex_MobiShield", false);
    AppUtils.putBooleanPref(activity, "HiddenPower", "DortaRex_MobiShield", !hiddenPower);
    activity.updateState();
  }
}
