/*
 * Closes the monthly traffic limit screen without saving when its cancel button is clicked.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.view.View;

/**
 * 
 * 类描述：月流量限额取消监听器类
 *
 */
final class MonthLimitCancelListener implements View.OnClickListener {
	final ActivityMonthTrafficLimit activity;
	
	MonthLimitCancelListener(ActivityMonthTrafficLimit activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 　销毁Activity
		activity.finish();
	}
}
