/*
 * Unread message counts, one per kind: invitations, join requests, before-match, after-match, team
 * changes and team news. Each count is an int that starts at 0 and changes only through its
 * setter. No total is kept, so a caller that needs one adds the six fields itself. Serializable
 * with the default serial version, since none is declared.
 */
package com.velsavo.model.user;

import java.io.Serializable;

/**
 * 用户未读消息数
 */
public class UserUnreadData implements Serializable {
	private int beInvitedCount;// 被邀请
	private int applyJoinCount;// 申请加入
	private int beforeMatchCount;// 赛前
	private int afterMatchCount;// 赛后
	private int teamChangeCount;// 球队变动
	private int teamDynamicCount;// 球队动态

	public int getBeInvitedCount() {
		return beInvitedCount;
	}

	public void setBeInvitedCount(int beInvitedCount) {
		this.beInvitedCount = beInvitedCount;
	}

	public int getApplyJoinCount() {
		return applyJoinCount;
	}

	public void setApplyJoinCount(int applyJoinCount) {
		this.applyJoinCount = applyJoinCount;
	}

	public int getBeforeMatchCount() {
		return beforeMatchCount;
	}

	public void setBeforeMatchCount(int beforeMatchCount) {
		this.beforeMatchCount = beforeMatchCount;
	}

	public int getAfterMatchCount() {
		return afterMatchCount;
	}

	public void setAfterMatchCount(int afterMatchCount) {
		this.afterMatchCount = afterMatchCount;
	}

	public int getTeamChangeCount() {
		return teamChangeCount;
	}

	public void setTeamChangeCount(int teamChangeCount) {
		this.teamChangeCount = teamChangeCount;
	}

	public int getTeamDynamicCount() {
		return teamDynamicCount;
	}

	public void setTeamDynamicCount(int teamDynamicCount) {
		this.teamDynamicCount = teamDynamicCount;
	}
}
