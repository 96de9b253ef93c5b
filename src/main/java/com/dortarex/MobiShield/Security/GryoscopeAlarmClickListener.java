/*
 * One listener serves both the switch row and the sensitivity controls of the shake alarm page.
 * Their state is kept in the DortaRex_MobiShield preferences that ServiceShakeAlarm reads.
 */
package com.dortarex.MobiShield.Security;

import android.content.Intent;
import android.view.View;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

/**
 * Handles the shake alarm page: the switch row starts or stops ServiceShakeAlarm, and the three
 * sensitivity buttons and their labels store the shake type 0, 1 or 2.
 */
final class GryoscopeAlarmClickListener implements View.OnClickListener {
  final ActivityGryoscopeAlarm activity;

  GryoscopeAlarmClickListener(ActivityGryoscopeAlarm activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    int id = view.getId();
    if (id == R.id.layoutButton) {
      // The new state is the stored flag inverted, with off as the default. It is saved before the
      // service is started or stopped, so the page refresh sees it.
      boolean isStart = !AppUtils.getBoolean(activity, "GryoscopeAlarm", "DortaRex_MobiShield", false);
      AppUtils.putBoolean(activity, "GryoscopeAlarm", "DortaRex_MobiShield", isStart);
      Intent serviceIntent = new Intent(activity, ServiceShakeAlarm.class);
      if (isStart) {
        activity.startService(serviceIntent);
      } else {
        activity.stopService(serviceIntent);
      }
      activity.refreshAlarmState();
      return;
    }
    // Any other id, including the middle button, stores type 1. ServiceShakeAlarm turns types 0, 1
    // and 2 into move thresholds of 1.5, 4 and 10.
    int shakeType = 1;
    if (id == R.id.btnSlight || id == R.id.txtSlight) {
      shakeType = 0;
    } else if (id == R.id.btnCrazy || id == R.id.txtCrazy) {
      shakeType = 2;
    }
    AppUtils.putInt(activity, "GryoscopeAlarmShakeType", "DortaRex_MobiShield", shakeType);
    activity.refreshShakeType();
  }
}
