/*
 * Click handler for the traffic monitor switch. It flips the stored enable flag, which defaults to
 * on, stops or starts the traffic service to match the new state, and redraws the settings list.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.content.Intent;
import android.view.View;

import com.dortarex.MobiShield.core.AppUtils;

final class MonitorToggleListener implements View.OnClickListener {
    final TrafficSettingsAdapter adapter;

    MonitorToggleListener(TrafficSettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
	public final void onClick(View view) {
		boolean isEnable = AppUtils.getBoolean(adapter.activity, "EnableTrafficMonitor", "DortaRex_MobiShield", true);
		AppUtils.putBoolean(adapter.activity, "EnableTrafficMonitor", "DortaRex_MobiShield", !isEnable);
		// isEnable holds the state before the flip, so true means monitoring was on and is now
		// being switched off.
		if(isEnable) {
			Intent intent = new Intent(adapter.activity, ServiceNetTraffic.class);
			adapter.activity.stopService(intent);
		} else {
			Intent intent = new Intent(adapter.activity, ServiceNetTraffic.class);
			adapter.activity.startService(intent);
		}
		adapter.activity.adapter.notifyDataSetChanged();
    }
}
