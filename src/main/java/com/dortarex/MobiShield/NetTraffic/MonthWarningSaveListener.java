/*
 * Stores the monthly warning percent held by the activity, updates EnableOverWarning to match, and
 * then closes the screen. A percent above 0 turns the flag on; 0 turns it off only when
 * DayTrafficWarning is also 0.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.view.View;

import com.dortarex.MobiShield.core.AppUtils;

/**
 * 
 * 类描述：月流量警告保存监听器类
 *
 */
final class MonthWarningSaveListener implements View.OnClickListener {
	final ActivityMonthTrafficWarning activity;
	
	MonthWarningSaveListener(ActivityMonthTrafficWarning activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		//保存警告阀值到系统配置文件
		AppUtils.saveInt(activity,		
				"MonthTrafficWarning",		//KEY为MonthTrafficWarning的键
				"DortaRex_MobiShield",
				activity.warningPercent);	//对应的值为警告阀值比月流量监控阀值的百分比
		if (activity.warningPercent > 0) {	//说明允许流量超标警告
			AppUtils.saveBoolean(activity,  
					"EnableOverWarning",
					"DortaRex_MobiShield",
					true);
		} else {
			// A daily warning that is still set keeps the flag on even with no monthly warning.
			int dayWarning = AppUtils.getInt(activity,
					"DayTrafficWarning",					//取日流量监控值的阀值
					"DortaRex_MobiShield",
					0);
			if (dayWarning == 0) {						//如果日流量阀值也被设置为0，则表明用户不想接受流量超标警告
				AppUtils.saveBoolean(activity,	
						"EnableOverWarning",	
						"DortaRex_MobiShield",
						false);
			}
		}
	    activity.finish();			//最后销毁Activity
	}
}
