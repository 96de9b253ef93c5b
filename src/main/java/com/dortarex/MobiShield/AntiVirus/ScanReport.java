/*
 * Plain holder for one report's counters, names and two long times, with field copies and no
 * logic. A second set of accessors gives the same fields per-app danger names, so setPkgName
 * writes the label, setDownTraffic the start time and setDangerValues the total; writing through
 * one set changes what the other reads. InstalledAppScanner reads getTotal from an AppReportLoader
 * result as the score it compares with 130 and 140.
 */
package com.dortarex.MobiShield.AntiVirus;

/***
 * ScanReport 提供普通的扫描统计信息。
 */
public final class ScanReport {
	// 记录总数
	private int total;
	// 数据版本
	private int version;
	// 扫描模式
	private int mode;
	// 扫描名称
	private String name;
	// 扫描标签
	private String label;
	// 模块开启状态
	private int enabled;
	// 遇到错误
	private int errors;
	// 遇到警告
	private int warnings;
	// 忽略文件
	private int skipped;
	// 已扫描数
	private int scanned;
	// 发现威胁
	private int infected;
	// 已隔离数
	private int removed;
	// 已忽略数
	private int ignored;
	// 重试次数
	private int retries;
	// 当前进度
	private int progress;
	// 扫描用时
	private int elapsed;
	// 待扫描数
	private int pending;
	// 开始时间
	private long startTime;
	// 结束时间
	private long endTime;

	// 构造函数
	public ScanReport() {
		// 初始化
		this.total = 0;
		// Through the danger names these defaults of 1 start hasActivity, hasShortcut and
		// isNameLegal at 1, while every other counter and both times start at 0.
		this.version = 1;
		this.mode = 1;
		this.name = "";
		this.label = "";
		this.enabled = 1;
		this.errors = 0;
		this.warnings = 0;
		this.skipped = 0;
		this.scanned = 0;
		this.infected = 0;
		this.removed = 0;
		this.ignored = 0;
		this.retries = 0;
		this.progress = 0;
		this.elapsed = 0;
		this.pending = 0;
		this.startTime = 0;
		this.endTime = 0;
	}

	// 获取记录个数
	public final int getTotal() {
		return this.total;
	}

	// 设置记录个数
	public final void setTotal(int total) {
		this.total = total;
	}

	// 设置扫描开始时间
	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	// 设置扫描名称
	public final void setName(String name) {
		this.name = name;
	}

	// 设置报告分类标签
	public final void setLabel(String label) {
		this.label = label;
	}

	// 设置扫描结束时间
	public final void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	// 获取扫描开始时间
	public final long getStartTime() {
		return this.startTime;
	}

	// 获取扫描结束时间
	public final long getEndTime() {
		return this.endTime;
	}

	// 获取扫描名称
	public final String getName() {
		return this.name;
	}

	// 获取报告分类标签
	public final String getLabel() {
		return this.label;
	}

	// The Dangersinfo table's names for the same fields, which AppReportLoader and
	// ActivityDangerAppDetails use: version 0 means no activity (runs in the background), and mode
	// holds the shortcut flag.
	public final int getDangerValues() {
		// The danger value is the same int as getTotal, the one compared with the installed-app
		// scan's thresholds.
		return this.total;
	}

	public final void setDangerValues(int value) {
		this.total = value;
	}

	public final String getAppName() {
		return this.name;
	}

	public final void setAppName(String value) {
		this.name = value;
	}

	/**
	 * The package name is kept in label, apart from the app name in name.
	 */
	public final String getPkgName() {
		return this.label;
	}

	public final void setPkgName(String value) {
		this.label = value;
	}

	public final int getIsNameLegal() {
		return this.enabled;
	}

	public final void setIsNameLegal(int value) {
		this.enabled = value;
	}

	/**
	 * Traffic figures are longs kept in the start and end time fields, so setStartTime and
	 * setDownTraffic overwrite each other.
	 */
	public final long getDownTraffic() {
		return this.startTime;
	}

	public final void setDownTraffic(long value) {
		this.startTime = value;
	}

	public final long getUpTraffic() {
		return this.endTime;
	}

	public final void setUpTraffic(long value) {
		this.endTime = value;
	}

	/**
	 * pending is reached only through this flag.
	 */
	public final int getIsTrafficAbnormal() {
		return this.pending;
	}

	public final void setIsTrafficAbnormal(int value) {
		this.pending = value;
	}

	public final int getHasShortcut() {
		return this.mode;
	}

	public final void setHasShortcut(int value) {
		this.mode = value;
	}

	public final int getHasActivity() {
		return this.version;
	}

	public final void setHasActivity(int value) {
		this.version = value;
	}

	/**
	 * The remaining flags each take one of the int counters in declaration order, errors through
	 * elapsed, and none of those counters has another accessor.
	 */
	public final int getIsAutorun() {
		return this.errors;
	}

	public final void setIsAutorun(int value) {
		this.errors = value;
	}

	public final int getIsBluetooth() {
		return this.warnings;
	}

	public final void setIsBluetooth(int value) {
		this.warnings = value;
	}

	public final int getIsSdcard() {
		return this.skipped;
	}

	public final void setIsSdcard(int value) {
		this.skipped = value;
	}

	public final int getIsInternet() {
		return this.scanned;
	}

	public final void setIsInternet(int value) {
		this.scanned = value;
	}

	public final int getIsGps() {
		return this.infected;
	}

	public final void setIsGps(int value) {
		this.infected = value;
	}

	public final int getIsSms() {
		return this.removed;
	}

	public final void setIsSms(int value) {
		this.removed = value;
	}

	public final int getIsContacts() {
		return this.ignored;
	}

	public final void setIsContacts(int value) {
		this.ignored = value;
	}

	public final int getIsCallLog() {
		return this.retries;
	}

	public final void setIsCallLog(int value) {
		this.retries = value;
	}

	public final int getIsMicrophone() {
		return this.progress;
	}

	public final void setIsMicrophone(int value) {
		this.progress = value;
	}

	/**
	 * With isCamera every field in the class has a danger accessor.
	 */
	public final int getIsCamera() {
		return this.elapsed;
	}

	public final void setIsCamera(int value) {
		this.elapsed = value;
	}
}
