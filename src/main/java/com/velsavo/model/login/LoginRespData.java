/*
 * Receives the login reply. JSONField maps the capitalized keys SessionKey and UserId onto these
 * fields, the same keys that the matching fields in BasicReqData use.
 */
package com.velsavo.model.login;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * ClassName: LoginRespData
 * @Description: 登录返回数据模型
 */
public class LoginRespData {

	// 会话key
	@JSONField(name = "SessionKey")
	private String sessionKey;

	// 用户id
	@JSONField(name = "UserId")
	private long userId;

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
