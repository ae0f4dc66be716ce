/*
 * A list row for team activity, holding the same content as TeamAttenCliData but with time as a
 * preformatted String. Because the time is text, rows must be ordered before formatting, not by
 * comparing the strings: "9:05" sorts after "10:00" as text.
 */
package com.velsavo.model.team;

/**
 * 球队动态列表项
 */
public class TeamAttenItem {
	private String userImgUrl;
	private String userName;
	private String comment;
	private String time;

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

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
