/*
 * A list row for a team request or change that carries both sides: the team's id, name and image,
 * the user's id, name and image, and the comment, a preformatted time, tip and type. type gives
 * the direction, so code acting on a row must branch on it. A type 1 row goes from the user to the
 * team, and a type 2 row goes from the team to the user.
 */
package com.velsavo.model.team;

/**
 * 球队请求/变动列表项
 */
public class TeamReqItem {
	private long teamId;
	private String teamName;
	private String teamImgUrl;
	private long userId;
	private String userName;
	private String userImgUrl;
	private String comment;
	private String time;
	private String tip;
	private int type;// 1 申请加入, 2 邀请

	public long getTeamId() {
		return teamId;
	}

	public void setTeamId(long teamId) {
		this.teamId = teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getTeamImgUrl() {
		return teamImgUrl;
	}

	public void setTeamImgUrl(String teamImgUrl) {
		this.teamImgUrl = teamImgUrl;
	}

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

	public String getUserImgUrl() {
		return userImgUrl;
	}

	public void setUserImgUrl(String userImgUrl) {
		this.userImgUrl = userImgUrl;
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

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	/**
	 * Any int is stored; nothing limits type to 1 or 2.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
