/*
 * Saves the daily traffic warning threshold typed into the EditText, keeps the EnableOverWarning
 * flag in step with it, and then closes the activity. A positive threshold turns the flag on. A
 * zero, negative or empty entry turns it off only when MonthTrafficWarning is also 0, so a monthly
 * warning still in force leaves the flag as it was.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.view.View;
import android.widget.EditText;

import com.dortarex.MobiShield.core.AppUtils;

/**
 * 
 * 类描述：日流量保存监听器类
 *
 */
final class DayWarningSaveListener implements View.OnClickListener {
	final ActivityDayTrafficWarning activity;
	private final EditText input;
	
	DayWarningSaveListener(ActivityDayTrafficWarning activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public final void onClick(View v) {
		String valueStr = input.getText().toString();						//获取EditText控件输入的值
		if (valueStr.length() > 0) {										//如果输入的值不为空，则			
			// Any non-empty text is parsed as an int, so "-5" is stored as -5 and takes the else
			// branch below.
			int warningValue = Integer.parseInt(valueStr);					//将输入字符转化为整数
			AppUtils.saveInt(activity,										//将日流量的阀值系统配置文件
					"DayTrafficWarning",									//中key为“DayTrafficWarning”的键对应的值
					"DortaRex_MobiShield",									//设置为warningValue
					warningValue);
			if (warningValue > 0) {											//如果阈值被设置为正整数，则表明允许流量超标警告
				AppUtils.saveBoolean(activity,
						"EnableOverWarning",
						"DortaRex_MobiShield",
						true);
			} else {														//否则，表明不允许流量超标警告
				int monthWarning = AppUtils.getInt(activity,
						"MonthTrafficWarning",								//取月流量监控值的阀值
						"DortaRex_MobiShield",
						0);
				if (monthWarning == 0) {									//如果月流量阀值也被设置为0，则表明用户不想接受流量超标警告
					AppUtils.saveBoolean(activity,
							"EnableOverWarning",	
							"DortaRex_MobiShield",
							false);
				}
			}
		} else {
			// Empty input stores 0, the same result as typing "0".
			AppUtils.saveInt(activity,										//否则，将日流量的阀值系统配置文件
					"DayTrafficWarning",									//中key为“DayTrafficWarning”的键对应的值
					"DortaRex_MobiShield",									//设置为0
					0);
			int monthWarning = AppUtils.getInt(activity,
					"MonthTrafficWarning",									//取月流量监控值的阀值
					"DortaRex_MobiShield",
					0);
			if (monthWarning == 0) {										//如果月流量阀值也被设置为0，则表明用户不想接受流量超标警告
				AppUtils.saveBoolean(activity,	
						"EnableOverWarning",	
						"DortaRex_MobiShield",
						false);
			}
		}
		activity.finish();													//销毁Activity
	}
}
