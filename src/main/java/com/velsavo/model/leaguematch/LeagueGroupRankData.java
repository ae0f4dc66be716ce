/*
 * Pairs an int group id with its list of LeagueTeamGroupRankData; LeagueTeamRankInfo keeps a list
 * of these.
 */
package com.velsavo.model.leaguematch;

import java.util.ArrayList;

/**
 * 联赛小组排名球队信息
 */
public class LeagueGroupRankData {
	private int groupId;// 小组id
	private ArrayList<LeagueTeamGroupRankData> teamRankInfo;// 球队排名

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	/**
	 * Returns the stored list, not a copy; it is null until set.
	 */
	public ArrayList<LeagueTeamGroupRankData> getTeamRankInfo() {
		return teamRankInfo;
	}

	public void setTeamRankInfo(ArrayList<LeagueTeamGroupRankData> teamRankInfo) {
		this.teamRankInfo = teamRankInfo;
	}

}
