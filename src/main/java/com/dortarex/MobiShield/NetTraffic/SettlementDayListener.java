/*
 * Dialog choice handler for the settlement day. It saves the chosen index, redraws the list,
 * reloads month-to-date mobile and wifi totals from the database into the cached counters, then
 * closes the dialog.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.content.DialogInterface;

import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

final class SettlementDayListener implements DialogInterface.OnClickListener {
    final NetTrafficSettingsItemListener itemListener;

    SettlementDayListener(NetTrafficSettingsItemListener listener) {
        this.itemListener = listener;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
	// which is a zero-based list index; the adapter displays it as day which+1, so 0 means the
	// 1st.
	AppUtils.putInt(itemListener.settings, "SettlementDay", "DortaRex_MobiShield", which);
        itemListener.settings.adapter.notifyDataSetChanged();
        SecurityDatabase database = new SecurityDatabase(itemListener.settings);
        database.open();
        long mobileUsed = database.getSettlementMobileTraffic();
        AppUtils.putLong(itemListener.settings, "MonthMobile", "DortaRex_MobiShield", mobileUsed);
        long wifiUsed = database.getSettlementWifiTraffic();
        AppUtils.putLong(itemListener.settings, "MonthWifi", "DortaRex_MobiShield", wifiUsed);
        database.close();
        dialog.dismiss();
    }
}
