/*
 * Reads traffic counters in two ways: per-app and total mobile figures through
 * android.net.TrafficStats, and per-interface figures from the rx_bytes and tx_bytes files under
 * /sys/class/net. The mobile and WIFI interface names are found by probing candidate names for a
 * readable carrier file. Each name is cached in a static field after its first match.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.net.TrafficStats;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 
 * 类描述：流量统计类
 *
 */
public final class TrafficStatsUtil {
	/**
	 * Set by the first successful probe and never rechecked; while no candidate matches it stays
	 * null and is probed again on the next call.
	 */
	private static String mobileInterface = null;  //移动网络接口
	private static String wifiInterface = null;	  //wifi网络接口
	
	//不同手机接口名称不同,这里尽可能的列全   
	private static String[] mobileInterfaces = {
		"rmnet0",
		"pdp0",
		"ppp0"
	};
	private static String[] wifiInterfaces = {
		"eth0",
		"tiwlan0",
		"wlan0",
		"athwlan0",
		"eth1"
	};
	
	//获取指定应用的下载流量
	public static long getUidRxBytes(int uid) {
		return TrafficStats.getUidRxBytes(uid);
	}
	
	//获取指定网络接口的下载流量
	public static long getRxBytes(String interfaceName) {
		// With no interface found, callers get 0 instead of a file read.
		if (interfaceName == null) {
			return 0;
		}
		return readInterfaceStat(interfaceName, "/statistics/rx_bytes");
	}
	
	//读取网络接口的流量统计文件
	private static long readInterfaceStat(String interfaceName, String fileName) {
		// Any failure, such as a missing file or a first line that isn't a number, is printed and
		// yields 0. Example path: wlan0 with /statistics/rx_bytes gives
		// /sys/class/net/wlan0/statistics/rx_bytes.
		long bytes = 0;
		RandomAccessFile reader = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("/sys/class/net/").append(interfaceName).append(fileName);
			String path = sb.toString();
			File file = new File(path);
			reader = new RandomAccessFile(file, "r");
			bytes = Long.valueOf(reader.readLine());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bytes;
	}
	
	//获取移动数据接口名称
	public static String getMobileInterface() {
		if (mobileInterface != null) {
			return mobileInterface;
		}
		// Candidates are tried in array order, so the first readable one wins.
		for (String ifName : mobileInterfaces) {
			if (isInterfaceUp(ifName)) {
				mobileInterface = ifName;
				break;
			}
		}
		return mobileInterface;
	}
	
	//获取指定应用的上传流量
	public static long getUidTxBytes(int uid) {
		return TrafficStats.getUidTxBytes(uid);
	}
	
	//获取指定网络接口的上传流量
	public static long getTxBytes(String interfaceName) {
		if (interfaceName == null) {
			return 0;
		}
		return readInterfaceStat(interfaceName, "/statistics/tx_bytes");
	}
	
	//获取WIFI接口名称
	public static String getWifiInterface() {
		if (wifiInterface != null) {
			return wifiInterface;
		}
		for (String ifName : wifiInterfaces) {
			if (isInterfaceUp(ifName)) {
				wifiInterface = ifName;
				break;
			}
		}
		return wifiInterface;
	}
	
	//获取移动网络的下载流量
	public static long getMobileRxBytes() {
        return TrafficStats.getMobileRxBytes();
     }
	
	//判断网络接口是否已经开启
	private static boolean isInterfaceUp(String interfaceName) {
		StringBuilder sb = new StringBuilder();
		sb.append("/sys/class/net/").append(interfaceName).append("/carrier");
		String path = sb.toString();
		return new File(path).canRead();
	}
	
	//获取移动网络的上传流量
	public static long getMobileTxBytes() {
        return TrafficStats.getMobileTxBytes();
     }
}
