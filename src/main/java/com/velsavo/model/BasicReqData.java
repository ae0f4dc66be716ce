/*
 * Holds the fields sent with every request. Each JSONField annotation maps a Java field to a
 * capitalized JSON key, so reqCode is read and written as ReqCode. No setter checks its input:
 * unset ints and longs stay 0, and unset strings stay null.
 */
package com.velsavo.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 请求基础数据: 每个请求都带上的命令号与用户会话
 */
public class BasicReqData {
	// 命令号
	@JSONField(name = "ReqCode")
	private int reqCode;

	// 登录后的会话key
	@JSONField(name = "SessionKey")
	private String sessionKey;

	// 用户id
	@JSONField(name = "UserId")
	private long userId;

	// 渠道
	@JSONField(name = "Retail")
	private String retail;

	// APP版本
	@JSONField(name = "AppVer")
	private String appVer;

	public int getReqCode() {
		return reqCode;
	}

	public void setReqCode(int reqCode) {
		this.reqCode = reqCode;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public long getUserId() {
		return userId;
	}

	/**
	 * A userId of 0 is only the long default, and nothing here marks it as missing.
	 */
	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getRetail() {
		return retail;
	}

	public void setRetail(String retail) {
		this.retail = retail;
	}

	public String getAppVer() {
		return appVer;
	}

	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}
}
