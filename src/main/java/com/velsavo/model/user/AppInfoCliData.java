/*
 * Gathers a device snapshot to send with the user id: channel, app version, memory figures, imei
 * and imsi, system and CPU details, and screen size. All values are stored as given. The two
 * memory figures are longs so large byte counts fit. A free-to-total ratio needs a cast to double
 * first: 1000 / 4000 in long math gives 0, but with doubles it gives 0.25.
 */
package com.velsavo.model.user;

/**
 * 客户端(设备)信息，提交 APP 记录用
 */
public class AppInfoCliData {
	private long userId;
	private String retail;
	private String curAppVer;
	private long curAvailMem;
	private long systemSumMem;
	private String imei;
	private String imsi;
	private String os;
	private String phoneModel;
	private String systemVer;
	private String sdk;
	private String cpuModel;
	private String cpuRate;
	private int screenWidth;
	private int screenHeight;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getRetail() {
		return retail;
	}

	public void setRetail(String retail) {
		this.retail = retail;
	}

	public String getCurAppVer() {
		return curAppVer;
	}

	public void setCurAppVer(String curAppVer) {
		this.curAppVer = curAppVer;
	}

	public long getCurAvailMem() {
		return curAvailMem;
	}

	public void setCurAvailMem(long curAvailMem) {
		this.curAvailMem = curAvailMem;
	}

	public long getSystemSumMem() {
		return systemSumMem;
	}

	public void setSystemSumMem(long systemSumMem) {
		this.systemSumMem = systemSumMem;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public String getSystemVer() {
		return systemVer;
	}

	public void setSystemVer(String systemVer) {
		this.systemVer = systemVer;
	}

	/**
	 * Because the getter is named getSDK, JavaBeans rules give the property the name SDK, not sdk:
	 * a name whose first two letters are capitals is kept as is.
	 */
	public String getSDK() {
		return sdk;
	}

	public void setSDK(String sdk) {
		this.sdk = sdk;
	}

	public String getCpuModel() {
		return cpuModel;
	}

	public void setCpuModel(String cpuModel) {
		this.cpuModel = cpuModel;
	}

	public String getCpuRate() {
		return cpuRate;
	}

	public void setCpuRate(String cpuRate) {
		this.cpuRate = cpuRate;
	}

	/**
	 * Width and height are stored separately with no orientation rule, so swapped portrait and
	 * landscape values are not caught here.
	 */
	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}
}
