/*
 * Picks which of the two repeating alarm schedules TrafficAlarmScheduler.setRefreshMode registers.
 */
package com.dortarex.MobiShield.NetTraffic;

enum RefreshMode
{
	/**
	 * 每60分钟刷新一次实时流量统计
	 */
	REFRESH_LOW,
	
	/**
	 * 每30秒刷新一次实时流量统计
	 */
	REFRESH_HIGH
}
