/*
 * Combines the eliminateMatchs list of LeagueUnitMatchData with the groupRanks list of
 * LeagueGroupRankData and a shareUrl; both lists are returned by reference and are null until set.
 */
package com.velsavo.model.leaguematch;

import java.util.ArrayList;

public class LeagueTeamRankInfo {
	private ArrayList<LeagueUnitMatchData> eliminateMatchs;// 淘汰赛部分
	private ArrayList<LeagueGroupRankData> groupRanks;// 循环赛排名
	private String shareUrl;

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public ArrayList<LeagueUnitMatchData> getEliminateMatchs() {
		return eliminateMatchs;
	}

	public void setEliminateMatchs(ArrayList<LeagueUnitMatchData> eliminateMatchs) {
		this.eliminateMatchs = eliminateMatchs;
	}

	public ArrayList<LeagueGroupRankData> getGroupRanks() {
		return groupRanks;
	}

	public void setGroupRanks(ArrayList<LeagueGroupRankData> groupRanks) {
		this.groupRanks = groupRanks;
	}
}
