package com.dortarex.MobiShield.AntiVirus;

/**
 * One app's cloud scan: what is sent for it and the level the cloud returned. A row of the
 * CloudScanRecord table.
 */
public final class CloudScanResult {
	// Package name
	private String softId = "";
	// Version name
	private String softVer = "";
	// Process name
	private String softProcess = "";
	// App name
	private String softName = "";
	// APK path
	private String softDir = "";
	// APK size in bytes
	private long softSize;
	// Permission summary
	private String softPermission = "";
	// APK MD5, upper-case hex
	private String softMd5 = "";
	// Scan time in milliseconds
	private long scanTime;
	// Risk level from the cloud: b untrusted, v virus
	private String lastScanResult = "";
	// Virus index when the level is v
	private int lastScanVirusIndex;
	private int reserved1;
	private int reserved2;
	private String reservedStr1 = "";
	private String reservedStr2 = "";
	// False once the result was read from the database
	private boolean newRecord = true;

	public final String getSoftId() {
		return this.softId;
	}

	public final void setSoftId(String softId) {
		this.softId = softId;
	}

	public final String getSoftVer() {
		return this.softVer;
	}

	public final void setSoftVer(String softVer) {
		this.softVer = softVer;
	}

	public final String getSoftProcess() {
		return this.softProcess;
	}

	public final void setSoftProcess(String softProcess) {
		this.softProcess = softProcess;
	}

	public final String getSoftName() {
		return this.softName;
	}

	public final void setSoftName(String softName) {
		this.softName = softName;
	}

	public final String getSoftDir() {
		return this.softDir;
	}

	public final void setSoftDir(String softDir) {
		this.softDir = softDir;
	}

	public final long getSoftSize() {
		return this.softSize;
	}

	public final void setSoftSize(long softSize) {
		this.softSize = softSize;
	}

	public final String getSoftPermission() {
		return this.softPermission;
	}

	public final void setSoftPermission(String softPermission) {
		this.softPermission = softPermission;
	}

	public final String getSoftMd5() {
		return this.softMd5;
	}

	public final void setSoftMd5(String softMd5) {
		this.softMd5 = softMd5;
	}

	public final long getScanTime() {
		return this.scanTime;
	}

	public final void setScanTime(long scanTime) {
		this.scanTime = scanTime;
	}

	public final String getLastScanResult() {
		return this.lastScanResult;
	}

	public final void setLastScanResult(String lastScanResult) {
		this.lastScanResult = lastScanResult;
	}

	public final int getLastScanVirusIndex() {
		return this.lastScanVirusIndex;
	}

	public final void setLastScanVirusIndex(int lastScanVirusIndex) {
		this.lastScanVirusIndex = lastScanVirusIndex;
	}

	public final int getReserved1() {
		return this.reserved1;
	}

	public final void setReserved1(int reserved1) {
		this.reserved1 = reserved1;
	}

	public final int getReserved2() {
		return this.reserved2;
	}

	public final void setReserved2(int reserved2) {
		this.reserved2 = reserved2;
	}

	public final String getReservedStr1() {
		return this.reservedStr1;
	}

	public final void setReservedStr1(String reservedStr1) {
		this.reservedStr1 = reservedStr1;
	}

	public final String getReservedStr2() {
		return this.reservedStr2;
	}

	public final void setReservedStr2(String reservedStr2) {
		this.reservedStr2 = reservedStr2;
	}

	public final boolean isNewRecord() {
		return this.newRecord;
	}

	public final void markStored() {
		this.newRecord = false;
	}
}
