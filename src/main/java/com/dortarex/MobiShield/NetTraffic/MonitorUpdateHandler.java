/*
 * Redraws the traffic monitor's views on message 0, which MonitorDataThread sends after filling in
 * new text; other message codes are ignored.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * 类描述：流量监测的消息处理类
 *
 */
final class MonitorUpdateHandler extends Handler {
	final ActivityNetTrafficMonitor monitor;
	
	MonitorUpdateHandler(ActivityNetTrafficMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			monitor.updateTrafficViews();
			break;

		default:
			break;
		}
	}
}
