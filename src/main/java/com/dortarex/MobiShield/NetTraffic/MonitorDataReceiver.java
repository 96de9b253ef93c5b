/*
 * Refreshes the traffic monitor screen when the update broadcast arrives. It reads the stored
 * today and month counters for mobile and WIFI and formats them into the monitor's text fields,
 * together with the monthly limit and the amount remaining. It then calls updateTrafficViews.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;

import com.dortarex.MobiShield.core.AppUtils;

/**
 * 
 * 类描述：监测数据更新接收器类
 *
 */
final class MonitorDataReceiver extends BroadcastReceiver {
	final ActivityNetTrafficMonitor monitor;	//所属的流量监测Activity
	
	MonitorDataReceiver(ActivityNetTrafficMonitor monitor) {
		this.monitor = monitor;   				//初始化流量监测的Activity
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Intents with any other action are ignored.
		if (intent.getAction().equals("com.dortarex.MobiShield.NetTraffic.Update_NetTrafficData")) { //判断是否为流量更新广播
			long todayMobile = AppUtils.getLong(monitor, "TodayMobile", "DortaRex_MobiShield");  //声明整型变量保存今天的移动流量
			long todayWifi = AppUtils.getLong(monitor, "TodayWifi", "DortaRex_MobiShield");      //声明整型变量保存今天的WIFI流量
			long monthMobile = AppUtils.getLong(monitor, "MonthMobile", "DortaRex_MobiShield");  //声明整型变量保存本月的移动流量
			long monthWifi = AppUtils.getLong(monitor, "MonthWifi", "DortaRex_MobiShield");	  //声明整型变量保存本月的WIFI流量
			
			monitor.todayMobileText = Formatter.formatFileSize(monitor, todayMobile);	//格式化今日移动流量
			monitor.todayWifiText = Formatter.formatFileSize(monitor, todayWifi);		//格式化今日WIFI流量
			monitor.monthMobileText = Formatter.formatFileSize(monitor, monthMobile);	//格式化本月移动流量
			monitor.monthWifiText = Formatter.formatFileSize(monitor, monthWifi);		//格式化本月WIFI流量

			// The limit is stored in MB, and only month mobile traffic counts against it.
			long monthLimit = AppUtils.getInt(monitor, "MonthTrafficLimit", "DortaRex_MobiShield", 0);	//获取本月流量限额(MB),如果不存在就是0吧
			//声明本月剩余流量，默认为0
			long remainMonth = 0;		
			// Example: a 100 MB limit is 104857600 bytes; with 30000000 bytes used, 74857600
			// remain. At or above the limit, or with no limit set, the remaining amount stays 0.
			if (monthLimit > 0) {																		//如果本月流量限额大于0
				if (monthLimit * 1024 * 1024 > monthMobile) {											//转化成字节，如果是大于本月所使用流量
					remainMonth = monthLimit * 1024 * 1024 - monthMobile;								//则直接相减
				}
			}
			//格式化本月流量限额和本月剩余流量
			monitor.limitMonthText = Formatter.formatFileSize(monitor, monthLimit * 1024 * 1024);
			monitor.remainMonthText = Formatter.formatFileSize(monitor, remainMonth);
			//最后刷新屏幕上显示的信息
			monitor.updateTrafficViews();
		}
	}

}
