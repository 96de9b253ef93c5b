package com.dortarex.MobiShield.Security;

import android.view.View;

import com.dortarex.MobiShield.core.AppUtils;

/**
 * Switches the SMS remote commands ("RemotePower", on by default) and refreshes the page labels.
 */
final class RemoteClickListener implements View.OnClickListener {
  final ActivityRemote activity;

  RemoteClickListener(ActivityRemote activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    boolean remotePower = AppUtils.getBooleanPref(activity, "RemotePower", "DortaRex_MobiShield", true);
    AppUtils.putBooleanPref(activity, "RemotePower", "DortaRex_MobiShield", !remotePower);
    activity.updateState();
  }
}
