/*
 * One player of a team: user id, display name, picture address, duty text and a leader flag. It is
 * Serializable so it can travel as a serialized extra. No serialVersionUID is declared, so the
 * default one, computed from the class's shape, applies.
 */
package com.velsavo.model.user;

import java.io.Serializable;

/**
 * 球队中的球员
 */
public class PlayerData implements Serializable {
	private long userId;
	private String userName;
	private String imageUrl;
	private String duty;
	private boolean isLeader;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public boolean getIsLeader() {
		return isLeader;
	}

	public void setIsLeader(boolean isLeader) {
		this.isLeader = isLeader;
	}
}
