/*
 * One team activity entry as received: who posted it, their head image, the comment and a long
 * time. TeamAttenItem holds the same content ready for a list, with the time already turned into a
 * String.
 */
package com.velsavo.model.team;

/**
 * 球队动态
 */
public class TeamAttenCliData {
	private String userHead;
	private String userName;
	private String comment;
	private long time;

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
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

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
