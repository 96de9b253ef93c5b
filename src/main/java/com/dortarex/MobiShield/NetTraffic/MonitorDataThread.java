/*
 * Computes the monitor screen's formatted traffic texts on a background thread from the stored
 * counters and the monthly limit. It then sends message 0 to the monitor's handler so the views
 * can be redrawn. The fields are written before the message is sent, so the redraw sees the new
 * text.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.text.format.Formatter;

import com.dortarex.MobiShield.core.AppUtils;

/**
 * 
 * 类描述：监测数据线程类
 *
 */
final class MonitorDataThread extends Thread {
	final ActivityNetTrafficMonitor monitor;	//所属的流量监测Activity
	
	MonitorDataThread(ActivityNetTrafficMonitor monitor) {
		this.monitor = monitor;					//获取流量监测类对象
	}

	@Override
	public final void run() {
		try {
			//声明变量
			long todayMobile = 0;
			long todayWifi = 0;
			long monthMobile = 0;
			long monthWifi = 0;
			//获取今日移动流量；今日WIFI流量；本月移动流量；本月WIFI流量
			todayMobile = AppUtils.getLong(monitor, "TodayMobile", "DortaRex_MobiShield");
			todayWifi = AppUtils.getLong(monitor, "TodayWifi", "DortaRex_MobiShield");
			monthMobile = AppUtils.getLong(monitor, "MonthMobile", "DortaRex_MobiShield");
			monthWifi = AppUtils.getLong(monitor, "MonthWifi", "DortaRex_MobiShield");
			//获取本月流量限额
			long monthLimit = AppUtils.getInt(monitor, "MonthTrafficLimit", "DortaRex_MobiShield", 0);
			//声明本月剩余流量;如果本月流量限额没有被设置，那么剩余为0
			long remainMonth = 0;
			if (monthLimit > 0) {  //判断如果本月流量限额大于0
				// The limit is in MB; the remaining amount is the limit in bytes minus month
				// mobile bytes, floored at 0.
				if (monthLimit * 1024 * 1024 > monthMobile) {	//并且总的限额，大于已使用的流量
					remainMonth = monthLimit * 1024 * 1024 - monthMobile;	//则将本月剩余流量更新
				}
			}
			//将所获得的值格式化，保存下
			monitor.todayMobileText = Formatter.formatFileSize(monitor, todayMobile);
			monitor.todayWifiText = Formatter.formatFileSize(monitor, todayWifi);
			monitor.monthMobileText = Formatter.formatFileSize(monitor, monthMobile);
			monitor.monthWifiText = Formatter.formatFileSize(monitor, monthWifi);
			monitor.remainMonthText = Formatter.formatFileSize(monitor, remainMonth);
		}
		catch (Exception e) {
			// A failure skips the remaining assignments but still falls through to the
			// notification below.
			e.printStackTrace();
		}
		//最后通知该线程的所有者，该工作已经完成
		monitor.handler.sendEmptyMessage(0);
	}
}
