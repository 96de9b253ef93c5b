/*
 * Plain holder for one scan result, whose setters and getters copy fields without checks; every
 * field starts at zero or an empty string. The same object also carries an operate-log row, and
 * its accessors reuse the result fields, so writing one view overwrites the other: setDangersCount
 * changes what getTime returns, and setFileName changes getHash. Only the id and the four spare
 * slots belong to the log alone.
 */
package com.dortarex.MobiShield.AntiVirus;

/***
 * ScanRecord 提供文件安全的病毒信息。
 */
public final class ScanRecord {
	// 扫描类型
	private int kind;
	// 对象名字
	private String name;
	// 对象路径
	private String path;
	// 对象大小
	private int size;
	// 对象文件个数
	private int count;
	// 检测时间
	private int time;
	// 对象摘要
	private String hash;
	// 额外标志
	private int flags;
	// 病毒编号
	private int index;
	// 病毒描述
	private String description;
	// 威胁等级
	private int level;
	// 详细说明
	private String detail;
	// Operate log row id and its spare columns
	private int id;
	/**
	 * Spare columns for the log row; no other accessor touches them.
	 */
	private int intSave1;
	private String strSave1 = "";
	private int intSave2;
	private String strSave2 = "";
	
	// 构造函数
	ScanRecord() {
		this.kind = 0;
		this.name = "";
		this.size = 0;
		this.count = 0;
		this.time = 0;
		this.path = "";
		this.hash = "";
		this.flags = 0;
		this.index = 0;
		this.description = "";
		this.level = 0;
		this.detail = "";
	}

	// 设置类型
	public final void setKind(int kind) {
		this.kind = kind;
	}
	
	// 获取名字
	public final String getName() {
		return this.name;
	}

	// 设置名字
	public final void setName(String name) {
		this.name = name;
	}
	
	// 获取大小
	public final int getSize() {
		return this.size;
	}

	// 设置路径
	public final void setPath(String path) {
		this.path = path;
	}
	
	// 设置大小
	public final void setSize(int size) {
		this.size = size;
	}

	// 获取病毒文件的个数
	public final int getCount() {
		return this.count;
	}	

	// 设置Hash
	public final void setHash(String hash) {
		this.hash = hash;
	}
	
	// 设置文件的个数
	public final void setCount(int count) {
		this.count = count;
	}
	
	// 获取查杀时间
	public final int getTime() {
		return this.time;
	}
	
	// 设置描述
	public final void setDescription(String description) {
		this.description = description;
	}
	
	// 设置查杀时间
	public final void setTime(int time) {
		this.time = time;
	}

	// 获取路径
	public final String getPath() {
		return this.path;
	}
	
	// 设置详情
	public final void setDetail(String detail) {
		this.detail = detail;
	}

	// 设置额外标志
	public final void setFlags(int flags) {
		this.flags = flags;
	}
	
	// 获取Hash
	public final String getHash() {
		return this.hash;
	}

	
	// 设置病毒编号
	public final void setIndex(int index) {
		this.index = index;
	}
	
	// 获取额外标志
	public final int getFlags() {
		return this.flags;
	}

	// 设置威胁等级
	public final void setLevel(int level) {
		this.level = level;
	}
	
	// 获取病毒编号
	public final int getIndex() {
		return this.index;
	}
	
	// 获取病毒描述
	public final String getDescription() {
		return this.description;
	}
	
	// 获取威胁等级
	public final int getLevel() {
		return this.level;
	}

	// 获取详情
	public final String getDetail() {
		return this.detail;
	}

	// The operate log's names: time in name, type in size, dangers count in time, virus name in
	// path, file name in hash, status in flags.
	public final String getOperateTime() {
		// The operate time is the string held in name and set through setName, not the int time
		// field.
		return this.name;
	}

	/**
	 * There is no setOperateType; the type is written with setSize, and getSize reads it back.
	 */
	public final int getOperateType() {
		return this.size;
	}

	/**
	 * Likewise the virus count is written with setCount, as there is no setVirusCount.
	 */
	public final int getVirusCount() {
		return this.count;
	}

	public final int getDangersCount() {
		return this.time;
	}

	public final void setDangersCount(int dangersCount) {
		this.time = dangersCount;
	}

	public final String getVirusName() {
		return this.path;
	}

	public final void setVirusName(String virusName) {
		this.path = virusName;
	}

	public final String getFileName() {
		return this.hash;
	}

	public final void setFileName(String fileName) {
		this.hash = fileName;
	}

	public final int getOperateStatus() {
		return this.flags;
	}

	public final void setOperateStatus(int operateStatus) {
		this.flags = operateStatus;
	}

	/**
	 * The id has no getter in this class, so it is write-only here.
	 */
	public final void setId(int id) {
		this.id = id;
	}

	public final int getIntSave1() {
		return this.intSave1;
	}

	public final void setIntSave1(int intSave1) {
		this.intSave1 = intSave1;
	}

	public final String getStrSave1() {
		return this.strSave1;
	}

	public final void setStrSave1(String strSave1) {
		this.strSave1 = strSave1;
	}

	public final int getIntSave2() {
		return this.intSave2;
	}

	public final void setIntSave2(int intSave2) {
		this.intSave2 = intSave2;
	}

	public final String getStrSave2() {
		return this.strSave2;
	}

	/**
	 * The string spares start as empty strings rather than null.
	 */
	public final void setStrSave2(String strSave2) {
		this.strSave2 = strSave2;
	}
}
