/*
 * Serializable record of one team's praise state: a long teamId, an int praiseCount and a
 * canIPraise flag read through getCanIPraise; setters store values unchecked.
 */
package com.velsavo.model.leaguematch;

import java.io.Serializable;

public class MatchPraiseCliData2 implements Serializable {
	private long teamId;// 球队id
	private int praiseCount;// 点赞数
	private boolean canIPraise;// 我是否可以点赞

	public long getTeamId() {
		return teamId;
	}

	public void setTeamId(long TeamId) {
		this.teamId = TeamId;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int PraiseCount) {
		this.praiseCount = PraiseCount;
	}

	public boolean getCanIPraise() {
		return canIPraise;
	}

	public void setCanIPraise(boolean CanIPraise) {
		this.canIPraise = CanIPraise;
	}

}
