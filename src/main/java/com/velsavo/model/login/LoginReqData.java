/*
 * Builds the login request body. Each init method creates a new BasicInfo, fills it through
 * BasicInfo.initInfo, then sets the login type and a fixed version of "1.0". One path sends a
 * passport id and password; the other sends empty passport values with a phone number and code.
 */
package com.velsavo.model.login;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * ClassName: LoginReqData
 * 
 * @Description: 登录请求数据模型
 */
public class LoginReqData {

	// 客户端基础数据信息
	@JSONField(name = "BasicInfo")
	private BasicInfo basicInfo;

	// 默认名称
	@JSONField(name = "DefaultName")
	private String defaultName;

	// 默认头像
	@JSONField(name = "ImgUrl")
	private String imgUrl;

	// 是否是男用户
	@JSONField(name = "IsMan")
	private boolean isMan;

	// 登录类型
	@JSONField(name = "LoginType")
	private int loginType;

	// 版本
	@JSONField(name = "Version")
	private String version;

	public String getDefaultName() {
		return defaultName;
	}

	public void setDefaultName(String defaultName) {
		this.defaultName = defaultName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public boolean getIsMan() {
		return isMan;
	}

	public void setIsMan(boolean isMan) {
		this.isMan = isMan;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setBasicInfo(BasicInfo basicInfo) {
		this.basicInfo = basicInfo;
	}

	public BasicInfo getBasicInfo() {
		return basicInfo;
	}

	/**
	 * Assigns the same field as setBasicInfo.
	 */
	public void seBasicInfo(BasicInfo basicInfo) {
		this.basicInfo = basicInfo;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * defaultName, imgUrl and isMan are not set here and keep their current values.
	 */
	public void initUserLoginReqData(String passportId, String pwd,
			int loginType) {
		basicInfo = new BasicInfo();
		basicInfo.initInfo(passportId, pwd);

		this.loginType = loginType;
		this.version = "1.0";
	}

	public void initPhoneCodeReqData(String phone, String code, int loginType) {
		basicInfo = new BasicInfo();
		basicInfo.initInfo("", "");
		
		// Must follow initInfo, which resets phone to an empty string and would otherwise
		// overwrite the number.
		basicInfo.setPhone(phone);
		basicInfo.setPhoneSign(code);

		this.loginType = loginType;
		this.version = "1.0";
	}
}
