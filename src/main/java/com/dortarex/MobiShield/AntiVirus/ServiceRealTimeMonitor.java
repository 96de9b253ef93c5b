package com.dortarex.MobiShield.AntiVirus;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * The real-time monitor: while it runs, RealTimeMonitorReceiver scans each newly installed app.
 */
public class ServiceRealTimeMonitor extends Service {
	private BroadcastReceiver monitorReceiver = new RealTimeMonitorReceiver();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
		filter.addDataScheme("package");
		registerReceiver(this.monitorReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(this.monitorReceiver);
		super.onDestroy();
	}
}
