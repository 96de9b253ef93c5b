/*
 * Opens the screen for the tapped entry of the network traffic menu: position 0 opens the monitor,
 * 1 the per-app ranking and 2 the settings. These positions follow the order of
 * NetTrafficMenuAdapter's arrays, so reordering one requires reordering the other. Other positions
 * do nothing.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 
 * 类描述：网络流量对应的每个选项，对应的监听类
 *
 */
final class NetTrafficItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityNetTraffic activity;
	
	NetTrafficItemClickListener(ActivityNetTraffic activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		switch (position) {
		case 0:										//流量监控选项被点击
			Intent monitorIntent = new Intent(activity,ActivityNetTrafficMonitor.class);
			activity.startActivity(monitorIntent);  //创建并启动流量监控activity
			break;
		case 1:										//应用排行选项被点击
			Intent rankIntent = new Intent(activity,ActivityAppNetTraffic.class);
			activity.startActivity(rankIntent);		//创建并启动应用流量排行activity
			break;
		case 2:										//流量设置选项被点击
			Intent settingsIntent = new Intent(activity,ActivityNetTrafficSettings.class);
			activity.startActivity(settingsIntent);	//创建并启动流量设置activity
			break;
		default:
			break;
		}
	}
}
