/*
 * Closes the daily traffic warning screen without saving anything when its cancel button is
 * clicked.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.view.View;

/**
 * 
 * 类描述：日流量取消监听器类
 *
 */
final class DayWarningCancelListener implements View.OnClickListener {
	final ActivityDayTrafficWarning activity;
	
	DayWarningCancelListener(ActivityDayTrafficWarning activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 销毁Activity
		activity.finish();
	}
}
