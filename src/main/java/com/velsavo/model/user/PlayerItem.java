/*
 * One entry of a player list: user id, name, duty and picture address, each with a plain getter
 * and setter. Unlike PlayerData it is not Serializable and has no leader flag.
 */
package com.velsavo.model.user;

/**
 * 球员列表项
 */
public class PlayerItem {
	private long userId;
	private String name;
	private String duty;
	private String imgUrl;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
