package com.velsavo.core.hxim;

import java.io.Serializable;

/**
 * 环信聊天用户信息（聊天对象的头像、名字等, 缓存在本地）
 */
public class JhxUserInfo implements Serializable {
	/** 环信账号, 如 "u_42" */
	private String hxUserId;
	private long userId;
	private String userImgUrl;
	private String userName;

	public String getHxUserId() {
		return hxUserId;
	}

	public void setHxUserId(String hxUserId) {
		this.hxUserId = hxUserId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserImgUrl() {
		return userImgUrl;
	}

	public void setUserImgUrl(String userImgUrl) {
		this.userImgUrl = userImgUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
