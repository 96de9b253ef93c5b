/*
 * A plain holder for one virus log row in which several property pairs share one field. Id and
 * type share one, as do isDelete and result, fileName and name, filePath and path, fileType and
 * source, and scanTime and time. Setting either member of a pair changes what the other returns.
 * intSave1 reads and writes level, and packageName reads and writes extra.
 */
package com.dortarex.MobiShield.AntiVirus;

/**
 * 一条日志记录。
 */
public final class VirusLogItem {
	/**
	 * Also holds the row id, so setId overwrites any type that was set before.
	 */
	private int type = 0;
	private String name = "";
	private String path = "";
	private long time = 0;
	private String detail = ""; // 详情
	private int count = 0;
	private String virusName = "";
	/**
	 * Also holds the removed flag read by getIsDelete, which callers compare with 1.
	 */
	private int result = 0;
	private String source = "";
	/**
	 * Reached only through getIntSave1 and setIntSave1. The log adapter treats 0 as a virus row
	 * and any other value as a risky app.
	 */
	private int level = 0;
	/**
	 * Holds the package name, which VirusLogRemovedReceiver compares with the uninstalled package.
	 */
	private String extra = "";

	/**
	 * The constructor is package-private, so rows are created only inside this package.
	 */
	VirusLogItem() {
	}

	public final int getType() {
		return this.type;
	}

	public final void setType(final int type) {
		this.type = type;
	}

	public final void setTime(final long time) {
		this.time = time;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final String getName() {
		return this.name;
	}

	public final void setCount(final int count) {
		this.count = count;
	}

	public final void setPath(final String path) {
		this.path = path;
	}

	public final String getPath() {
		return this.path;
	}

	public final void setResult(final int result) {
		this.result = result;
	}

	public final void setDetail(final String detail) {
		this.detail = detail;
	}

	public final String getDetail() {
		return this.detail;
	}

	public final void setVirusName(final String virusName) {
		this.virusName = virusName;
	}

	public final int getCount() {
		return this.count;
	}

	public final void setSource(final String source) {
		this.source = source;
	}

	public final String getVirusName() {
		return this.virusName;
	}

	public final int getResult() {
		return this.result;
	}

	public final String getSource() {
		return this.source;
	}

	public final int getId() {
		return this.type;
	}

	public final void setId(final int id) {
		this.type = id;
	}

	public final int getIsDelete() {
		return this.result;
	}

	public final void setIsDelete(final int isDelete) {
		this.result = isDelete;
	}

	public final int getIntSave1() {
		return this.level;
	}

	public final void setIntSave1(final int intSave1) {
		this.level = intSave1;
	}

	public final String getFilePath() {
		return this.path;
	}

	public final void setFilePath(final String filePath) {
		this.path = filePath;
	}

	public final String getFileName() {
		return this.name;
	}

	public final void setFileName(final String fileName) {
		this.name = fileName;
	}

	public final String getFileType() {
		return this.source;
	}

	public final void setFileType(final String fileType) {
		this.source = fileType;
	}

	public final String getPackageName() {
		return this.extra;
	}

	public final void setPackageName(final String packageName) {
		this.extra = packageName;
	}

	public final long getScanTime() {
		return this.time;
	}

	public final void setScanTime(final long scanTime) {
		this.time = scanTime;
	}

}
