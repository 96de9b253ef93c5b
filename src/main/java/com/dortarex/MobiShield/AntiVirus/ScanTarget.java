/*
 * Holds one file path found by the collector, with a selection flag and a timestamp that can be
 * set; only the path has a getter, and InstalledAppScanner reads just getPath.
 */
package com.dortarex.MobiShield.AntiVirus;

/***
 * ScanTarget 提供文件扫描的结果。
 */
public final class ScanTarget {
	// 文件路径
	private String path;
	// 是否选中
	private boolean selected;
	//文件信息获取时间
	private long timestamp;

	// 构造函数
	public ScanTarget() {
		this.path = "";
		this.selected = false;
		this.timestamp = 0;
	}

	// 获取文件路径
	public final String getPath() {
		return this.path;
	}

	// 设置文件信息获取时间
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	// 设置文件全路径
	public final void setPath(String path) {
		this.path = path;
	}

	// 设置文件为反选状态
	public final void deselect() {
		this.selected = false;
	}
}
