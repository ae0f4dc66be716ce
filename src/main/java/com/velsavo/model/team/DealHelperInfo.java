/*
 * Groups one response: a flag for whether the viewer is a manager or leader, a PlayerMatchCliData,
 * a list of MatchClaimCliData, one MatchRecordCliData, a team name, and a share url and icon. Each
 * is set and read through plain accessors with no checks.
 */
package com.velsavo.model.team;

import java.util.ArrayList;

public class DealHelperInfo {
	private boolean amIManagerOrLeader;
	private PlayerMatchCliData helperInfo;
	private ArrayList<MatchClaimCliData> claimCliDatas;
	private MatchRecordCliData matchData;//比赛
	private String inTeamName; //所在队伍名称
	private String shareUrl; //分享链接
	private String shareIconUrl; //分享图标
	
	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareIconUrl() {
		return shareIconUrl;
	}

	public void setShareIconUrl(String shareIconUrl) {
		this.shareIconUrl = shareIconUrl;
	}

	public String getInTeamName() {
		return inTeamName;
	}

	public void setInTeamName(String inTeamName) {
		this.inTeamName = inTeamName;
	}

	public MatchRecordCliData getMatchData() {
		return matchData;
	}

	public void setMatchData(MatchRecordCliData matchData) {
		this.matchData = matchData;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object; it
	 * stays null until setClaimCliDatas is called.
	 */
	public ArrayList<MatchClaimCliData> getClaimCliDatas() {
		return claimCliDatas;
	}

	public void setClaimCliDatas(ArrayList<MatchClaimCliData> claimCliDatas) {
		this.claimCliDatas = claimCliDatas;
	}

	public PlayerMatchCliData getHelperInfo() {
		return helperInfo;
	}

	public void setHelperInfo(PlayerMatchCliData helperInfo) {
		this.helperInfo = helperInfo;
	}

	/**
	 * This boolean uses an is-prefixed getter, unlike the get-prefixed flags in the other model
	 * classes, so its bean property name is amIManagerOrLeader.
	 */
	public boolean isAmIManagerOrLeader() {
		return amIManagerOrLeader;
	}

	public void setAmIManagerOrLeader(boolean amIManagerOrLeader) {
		this.amIManagerOrLeader = amIManagerOrLeader;
	}
}
