/*
 * One comment on a match: the match and user it belongs to, the user's name and head image, the
 * text, and a long commentTime. userName and userHead come with each comment, so showing a comment
 * needs no second lookup by userId.
 */
package com.velsavo.model.leaguematch;

/**
 * 比赛评论
 */
public class MatchCommentCliData {
	private long matchId;
	private long userId;
	private String userName;
	private String userHead;
	private String comment;
	private long commentTime;

	public long getMatchId() {
		return matchId;
	}

	public void setMatchId(long matchId) {
		this.matchId = matchId;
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

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public long getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(long commentTime) {
		this.commentTime = commentTime;
	}
}
