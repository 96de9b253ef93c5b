/*
 * Click handler for the over-limit warning switch. It inverts the stored flag, which defaults to
 * off, and refreshes the settings list so the button text shows the new state.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.view.View;

import com.dortarex.MobiShield.core.AppUtils;

//流量超标预警开关
final class OverWarningToggleListener implements View.OnClickListener{

	final TrafficSettingsAdapter adapter;
	
	OverWarningToggleListener(TrafficSettingsAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		boolean isOverWarning = AppUtils.getBoolean(adapter.activity, "EnableOverWarning", "DortaRex_MobiShield", false);
		AppUtils.putBoolean(adapter.activity, "EnableOverWarning", "DortaRex_MobiShield", !isOverWarning);
		adapter.activity.adapter.notifyDataSetChanged();
	}
}
