/*
 * Holds the answer of a version check: whether the installed app is current, the latest version
 * and its size, its new features, whether updating is required and where the update is fetched. It
 * is a plain bean with no logic of its own.
 */
package com.velsavo.model.user;

/**
 * APP 记录结果(版本检查)
 */
public class AppRecordResult {
	private boolean isLastVer;
	private String lastVer;
	private String size;
	private String festures;// 新特性，以 & 分隔
	private boolean mustUpdate;
	private String updateUrl;

	/**
	 * Named getIsLastVer rather than isIsLastVer, so bean introspection reports a property called
	 * isLastVer, the same as the field.
	 */
	public boolean getIsLastVer() {
		return isLastVer;
	}

	public void setIsLastVer(boolean isLastVer) {
		this.isLastVer = isLastVer;
	}

	public String getLastVer() {
		return lastVer;
	}

	public void setLastVer(String lastVer) {
		this.lastVer = lastVer;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getFestures() {
		return festures;
	}

	public void setFestures(String festures) {
		this.festures = festures;
	}

	public boolean getMustUpdate() {
		return mustUpdate;
	}

	public void setMustUpdate(boolean mustUpdate) {
		this.mustUpdate = mustUpdate;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
}
