/*
 * Holds one update notice filled by UpdateXmlHandler, each field a string set from the trimmed
 * text of one XML element. Only the URL and the must-update flag have getters, and mustUpdate
 * stays text, not parsed into a boolean.
 */
package com.dortarex.MobiShield.AntiVirus;

/***
 * UpdateInfo 更新信息。
 */
public final class UpdateInfo {
	// 最新版本
	private String lastVersion;
	// URL 地址
	private String url;
	// 英文信息
	private String infoEn;
	// 中文信息
	private String infoZh;
	// 英文更新说明
	private String updateDescEn;
	// 中文更新内容
	private String updateDescZh;
	// 是否必须更新
	private String mustUpdate;

	// 构造函数
	public UpdateInfo() {
		// A field whose element is missing from the XML keeps this empty string.
		this.lastVersion = "";
		this.url = "";
		this.infoEn = "";
		this.infoZh = "";
		this.updateDescEn = "";
		this.updateDescZh = "";
		this.mustUpdate = "";
	}

	// 获取URL
	public final String getUrl() {
		return this.url;
	}

	// 设置最新版本
	public final void setLastVersion(String lVersion) {
		this.lastVersion = lVersion;
	}

	// 获取是否必须更新信息
	public final String getMustUpdate() {
		return this.mustUpdate;
	}

	// 设置 URL
	public final void setUrl(String inUrl) {
		this.url = inUrl;
	}

	// 设置英文信息
	public final void setInfoEn(String nInfo) {
		this.infoEn = nInfo;
	}

	// 设置中文信息
	public final void setInfoZh(String nInfo) {
		this.infoZh = nInfo;
	}

	// 设置英文更新信息
	public final void setUpdateDescEn(String nInfo) {
		this.updateDescEn = nInfo;
	}

	// 设置中文更新信息
	public final void setUpdateDescZh(String nInfo) {
		this.updateDescZh = nInfo;
	}

	// 设置是否更新标识
	public final void setMustUpdate(String sMust) {
		this.mustUpdate = sMust;
	}
}
