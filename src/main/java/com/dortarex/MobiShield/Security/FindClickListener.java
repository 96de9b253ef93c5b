/*
 * One listener serves all four rows. The clicked view's id picks the activity class, and the
 * single startActivity after the switch opens it.
 */
package com.dortarex.MobiShield.Security;

import android.content.Intent;
import android.view.View;

import com.dortarex.MobiShield.R;

/**
 * Opens the page behind each entry of the find menu.
 */
final class FindClickListener implements View.OnClickListener {
  final ActivityFind activity;

  FindClickListener(ActivityFind activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Class target;
    switch (view.getId()) {
    case R.id.layout_but_help:
      target = ActivityHowFind.class;
      break;
    case R.id.layout_but_sim:
      target = ActivitySIMList.class;
      break;
    case R.id.layout_but_sms:
      target = ActivityEditSMS.class;
      break;
    case R.id.layout_but_remote:
      target = ActivityRemote.class;
      break;
    // A view with any other id starts nothing.
    default:
      return;
    }
    activity.startActivity(new Intent(activity, target));
  }
}
