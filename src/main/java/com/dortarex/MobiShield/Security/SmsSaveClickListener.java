package com.dortarex.MobiShield.Security;

import android.view.View;

import com.dortarex.MobiShield.core.AppUtils;

/**
 * Saves the alert SMS number and text that the SIM check sends, then closes the page.
 */
final class SmsSaveClickListener implements View.OnClickListener {
  final ActivityEditSMS activity;

  SmsSaveClickListener(ActivityEditSMS activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AppUtils.putStringPref(activity, "ReceiveTel", "DortaRex_MobiShield", activity.receiveTelInput.getText().toString().trim());
    AppUtils.putStringPref(activity, "ReceiveContent", "DortaRex_MobiShield", activity.receiveContentInput.getText().toString());
    activity.finish();
  }
}
