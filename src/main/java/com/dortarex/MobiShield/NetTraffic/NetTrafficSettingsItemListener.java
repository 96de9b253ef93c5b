/*
 * Handles taps on the traffic settings list by position. Some entries open a settings screen, one
 * builds a settlement day picker dialog, and one asks for confirmation before clearing data. The
 * last two flip stored booleans, and the monitoring toggle also starts or stops ServiceNetTraffic.
 * After any tap the list adapter is told its data changed, so the rows can show the new settings.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

/**
 * 类描述：网络流量设置项监听类
 *
 */

final class NetTrafficSettingsItemListener implements AdapterView.OnItemClickListener {
	//所属的流量设置Activity
	final ActivityNetTrafficSettings settings;
	
	NetTrafficSettingsItemListener(ActivityNetTrafficSettings settings) {
		this.settings = settings;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		switch (position) {
		case 0:			//该选项对应月流量额度
			 /** 启动ActivityMonthTrafficLimit活动  **/
			Intent limitIntent = new Intent(settings,ActivityMonthTrafficLimit.class);
			settings.startActivity(limitIntent);
			break;
		case 1:			//该选项对应月流量警告
			//声明整形变量月流量限额，默认为0
			int monthLimit = AppUtils.getInt(settings, "MonthTrafficLimit", "DortaRex_MobiShield", 0);
			// The monthly warning is a percent of the limit, so its screen opens only once a
			// nonzero limit is stored.
			if (monthLimit == 0) {
				//如果月流量限额被设置为0，则提示用户需要先设置它
				Toast.makeText(settings, R.string.MONTH_TRAFFIC_LIMIT_FIRST, Toast.LENGTH_LONG).show();
			} else {
				/** 启动ActivityMonthTrafficWarning活动  **/
				Intent warningIntent = new Intent(settings,ActivityMonthTrafficWarning.class);
				settings.startActivity(warningIntent);
			}
			break;
		case 2:			//该选项对应流量结算日
			//提供给给用户的可选日期，一个月按31天算
			String[] daysArray = new String[31];
			// Builds the 31 labels from the DAY format string; when the language is not Chinese,
			// the first three are replaced by ordinals, so index 0 becomes "1st".
			for (int i = 0;i < 31;i ++) {
				//对应所选的日期,由1-31
				String dateStr = String.format(settings.getString(R.string.DAY),(i + 1));
				//如果不是中文，就按英文格式显示
				if (! AppUtils.isChinese()) {
					if (0 == i) {
						dateStr = "1st";
					}
					if (1 == i) {
						dateStr = "2nd";
					}
					if (2 == i) {
						dateStr = "3rd";
					}
				}
				daysArray[i] = dateStr;
			}
			//获取已保存的结算日,如果没有保存则默认为0
			int selectedDay = AppUtils.getInt(settings, "SettlementDay", "DortaRex_MobiShield", 0);
			//声明一个对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(settings);
			builder.setTitle(R.string.SETTLEMENT_DAY);										//设置其标题
			// selectedDay is a zero-based index into daysArray, so a stored 0 checks day 1.
			builder.setSingleChoiceItems(daysArray, selectedDay, new SettlementDayListener(this));	//设置对话框的列表选项
			builder.setPositiveButton(R.string.CANCEL, new CancelClickListener(this));			//设置取消按钮及其监听器
			builder.show();																//创建并显示一个对话框
			break;
		case 3:			//该选项对应日流量警告
			/** 启动ActivityDayTrafficWarning活动  **/
			Intent dayIntent = new Intent(settings,ActivityDayTrafficWarning.class);
			settings.startActivity(dayIntent);
			break;
		case 4: 		//该选项对应流量校正
			/** 启动ActivityTrafficRevise活动  **/
			Intent reviseIntent = new Intent(settings,ActivityTrafficRevise.class);
			settings.startActivity(reviseIntent);
			break;
		case 5: 		//该选项对应清空流量统计数据
			AppUtils.showConfirmDialog(settings,
					settings.getString(R.string.CLEAR_TRAFFIC_DATA),				//标题
					settings.getString(R.string.CLEAR_TRAFFIC_DATA_ASK),			//内容
					2,
					settings.dialogClickListener);
			break;
		case 6:			//该选项对应流量监测启动
			//是否启用流量监测
			boolean trafficMonitor = AppUtils.getBoolean(settings, "EnableTrafficMonitor", "DortaRex_MobiShield", true);
			// Defaults to true: with nothing stored, monitoring counts as on, so the first tap
			// turns it off and stops the service.
			AppUtils.saveBoolean(settings,"EnableTrafficMonitor", "DortaRex_MobiShield", !trafficMonitor);		//该项设置与其相反
			if(trafficMonitor){ //原先已启用，则停止流量监测服务
				Intent intent = new Intent(settings, ServiceNetTraffic.class);
			    settings.stopService(intent);
			} else{
				Intent intent = new Intent(settings, ServiceNetTraffic.class);
			   settings.startService(intent);
			}
			break;
		case 7:			//该选项对应流量超标警告
			//是否启用流量超标警告
			boolean  overWarning = AppUtils.getBoolean(settings, "EnableOverWarning", "DortaRex_MobiShield", false);
			AppUtils.saveBoolean(settings,"EnableOverWarning", "DortaRex_MobiShield", ! overWarning);//该项设置与其相反
			break;
		default:
			break;
		}
		//通知列表数据已经被更新
		settings.adapter.notifyDataSetChanged();
	}
}
