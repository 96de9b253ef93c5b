/*
 * Runs the activity's loadAppTraffic off the UI thread, then posts message 0 to its handler once
 * loading has returned.
 */
package com.dortarex.MobiShield.NetTraffic;

/**
 * 
 * 类描述：应用流量加载线程类
 *
 */
final class AppTrafficLoadThread extends Thread {
	final ActivityAppNetTraffic activity;
	
	AppTrafficLoadThread(ActivityAppNetTraffic activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.loadAppTraffic();
		activity.handler.sendEmptyMessage(0);
	}
}
