/*
 * One request to claim a guest player's match record. claimId identifies the request, helperId the
 * guest slot, matchId the game and userId the person asking, followed by that person's name, head
 * image and commment text. The ids are plain longs, so 0 is both the default and a value that
 * identifies nothing.
 */
package com.velsavo.model.team;

/**
 * 客串球员数据认领申请
 */
public class MatchClaimCliData {
	private long claimId;
	private long helperId;// 客串球员编号
	private long matchId;
	private long userId;// 申请人
	private String userName;
	private String userHead;
	private String commment;

	public long getClaimId() {
		return claimId;
	}

	public void setClaimId(long claimId) {
		this.claimId = claimId;
	}

	public long getHelperId() {
		return helperId;
	}

	public void setHelperId(long helperId) {
		this.helperId = helperId;
	}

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

	public String getCommment() {
		return commment;
	}

	public void setCommment(String commment) {
		this.commment = commment;
	}
}
