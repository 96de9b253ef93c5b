package com.dortarex.MobiShield.AntiVirus;

/***
 * ScanListener 程序扫描事件监听器
 */
public interface ScanListener {
	// 当扫描开始时被调用
	void onScanStart();

	// 当扫描进度更新时被调用
	void onProgress(int total, int progress);

	// 当扫描出项目时被调用
	void onItemScanned(String name, boolean virus, boolean risk);

	// 当扫描结束时被调用
	void onScanEnd();	
}
