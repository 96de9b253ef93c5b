/*
 * Dialog click handler that wipes stored traffic usage. It clears the per-day traffic rows in the
 * security database, then resets the cached month and today totals for both mobile and wifi to
 * zero.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.content.DialogInterface;

import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

final class ClearTrafficListener implements DialogInterface.OnClickListener {
    final ActivityNetTrafficSettings activity;

    ClearTrafficListener(ActivityNetTrafficSettings activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        SecurityDatabase database = new SecurityDatabase(activity);
        database.open();
        database.clearDayTrafficInfo();
        database.close();
        // All four cached totals are zeroed so that none of them still counts traffic that the
        // database no longer holds.
        AppUtils.putLong(activity, "MonthMobile", "DortaRex_MobiShield", 0L);
        AppUtils.putLong(activity, "MonthWifi", "DortaRex_MobiShield", 0L);
        AppUtils.putLong(activity, "TodayMobile", "DortaRex_MobiShield", 0L);
        AppUtils.putLong(activity, "TodayWifi", "DortaRex_MobiShield", 0L);
    }
}
