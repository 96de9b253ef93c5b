/*
 * Closes the monthly warning screen without saving when cancel is clicked, leaving the stored
 * percent unchanged.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.view.View;

/**
 * 
 * 类描述：月流量警告取消监听器类
 *
 */
final class MonthWarningCancelListener implements View.OnClickListener {
	final ActivityMonthTrafficWarning activity;
	
	MonthWarningCancelListener(ActivityMonthTrafficWarning activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		//销毁Activity
		activity.finish();
	}
}
