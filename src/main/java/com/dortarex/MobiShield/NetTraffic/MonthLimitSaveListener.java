/*
 * Saves the monthly traffic limit from the EditText, derives the related settings, and then closes
 * the activity. A positive limit also sets MonthTrafficWarning to 90 and turns EnableOverWarning
 * on. A zero, negative or empty entry clears both the limit and the monthly warning to 0. It turns
 * the flag off only when DayTrafficWarning is also 0, so an active daily warning keeps the flag
 * on.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.view.View;
import android.widget.EditText;

import com.dortarex.MobiShield.core.AppUtils;

/**
 * 
 * 类描述：月流量限额保存监听器类
 *
 */
final class MonthLimitSaveListener implements View.OnClickListener {
	final ActivityMonthTrafficLimit activity;
	private final EditText input;
	
	MonthLimitSaveListener(ActivityMonthTrafficLimit activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public final void onClick(View v) {
		String valueStr = input.getText().toString();	//获取用户输入的字符串
		if (valueStr.length() > 0) {					//如果用户输入字符串长度大于0，则
			// Non-empty text is parsed as an int; a negative value such as -5 is saved here and
			// then overwritten with 0 in the else branch.
			int limitValue = Integer.parseInt(valueStr);	//获取整型数值
			AppUtils.saveInt(activity,						//保存月流量限额的值到系统配置文件中
					"MonthTrafficLimit",					//KEY为MonthTrafficLimit的键所对应的值
					"DortaRex_MobiShield",
					limitValue);
			if (limitValue > 0) {							//如果限额大于0，则允许流量超标警告
				// 90 is a percent of the limit, the same scale the warning screen's save listener
				// writes.
				AppUtils.saveInt(activity,							//设置月流量警告阀值为90,即如果月流量已经超过90%，则警告
						"MonthTrafficWarning",						//KEY为MonthTrafficWarning的键对应的值为90
						"DortaRex_MobiShield",
						90);
				AppUtils.saveBoolean(activity,						//设置允许流量超标警告
						"EnableOverWarning",				//KEY为EnableOverWarning的键所对应的值为true
						"DortaRex_MobiShield",
						true);
			} else {										//否则，清除月流量限额及警告阀值
				AppUtils.saveInt(activity,							//月流量限额到系统配置文件中
						"MonthTrafficLimit",					//KEY为MonthTrafficLimit的键所对应的值为0
						"DortaRex_MobiShield",
						0);
				AppUtils.saveInt(activity,							//设置月流量警告阀值为0
						"MonthTrafficWarning",					//KEY为MonthTrafficWarning的键对应的值为0
						"DortaRex_MobiShield",
						0);
				// Read after the monthly values are cleared, so only the daily setting decides
				// whether warnings stay enabled.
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
		} else {											//否则，保存月流量限额的值为0
			AppUtils.saveInt(activity,							//保存月流量限额的值到系统配置文件中
					"MonthTrafficLimit",					//KEY为MonthTrafficLimit的键所对应的值为0
					"DortaRex_MobiShield",
					0);
			AppUtils.saveInt(activity,							//设置月流量警告阀值为0
					"MonthTrafficWarning",					//KEY为MonthTrafficWarning的键对应的值为0
					"DortaRex_MobiShield",
					0);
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
		activity.finish();									//最后销毁Activity
	}
}
