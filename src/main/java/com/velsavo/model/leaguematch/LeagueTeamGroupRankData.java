/*
 * One team's row in a group table: identity fields plus win, fail, jiFen and wfP. The values are
 * stored as received. wfP is not computed here from win and fail, so it can disagree with them if
 * only one side is updated.
 */
package com.velsavo.model.leaguematch;

/**
 * 小组内球队排名
 */
public class LeagueTeamGroupRankData {
	private long teamId;
	private String teamName;
	private String teamHead;
	private int win;
	private int fail;
	private int jiFen;// 积分
	private double wfP;// 胜负比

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

	public String getTeamHead() {
		return teamHead;
	}

	public void setTeamHead(String teamHead) {
		this.teamHead = teamHead;
	}

	public int getWin() {
		return win;
	}

	public void setWin(int win) {
		this.win = win;
	}

	public int getFail() {
		return fail;
	}

	public void setFail(int fail) {
		this.fail = fail;
	}

	public int getJiFen() {
		return jiFen;
	}

	public void setJiFen(int jiFen) {
		this.jiFen = jiFen;
	}

	public double getWfP() {
		return wfP;
	}

	public void setWfP(double wfP) {
		this.wfP = wfP;
	}
}
