package com.dortarex.MobiShield.AntiVirus;

/**
 * 一条日志记录。
 */
public final class LogRecord {
	private int type = 0;
	private String name = "";
	private String path = "";
	private long time = 0;
	private String detail = ""; // 详情
	private int count = 0;
	private String virusName = "";
	private int result = 0;
	private String source = "";
	private int level = 0;
	private String extra = "";

	LogRecord() {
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

}
