/*
 * Calls the service's refreshTraffic for every broadcast delivered to it, without inspecting the
 * intent or its action.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 
 * 类描述：网络流量检测服务接收器类
 *
 */
final class ServiceNetTrafficReceiver extends BroadcastReceiver {
	final ServiceNetTraffic service;
	
	ServiceNetTrafficReceiver(ServiceNetTraffic service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		//调用ServiceNetTraffic类的refreshTraffic函数刷新流量值
		service.refreshTraffic();
	}
}
