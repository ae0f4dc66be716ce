/*
 * Carries a team's basic profile for display: the creator's id and name, manager ids, creation
 * time as a string, play and win counts, status, a nested TeamBaseData, the player list, home, and
 * background and share URLs. Only accessors exist. The list getters return the stored ArrayList
 * itself, so a caller that adds to it changes this object, and an unset list reads as null.
 */
package com.velsavo.model.team;

import com.velsavo.model.user.PlayerData;

import java.util.ArrayList;

/**
 * 用于显示球队基本资料
 *
 */
public class TeamDetailData {
	/**
	 * Field names start with a capital letter, but the accessors use camel case, so bean-based
	 * tools see properties such as teamId and leadUserId.
	 */
	private long TeamId;
	private long LeadUserId;//创建球队的球员编号
	public ArrayList<Long> getManagerUserIds() {
		return managerUserIds;
	}

	public void setManagerUserIds(ArrayList<Long> managerUserIds) {
		this.managerUserIds = managerUserIds;
	}

	/**
	 * Kept apart from LeadUserId, and nothing here adds or removes the leader from this list or
	 * checks it for repeated ids.
	 */
	private ArrayList<Long> managerUserIds;
	
	
	public long getTeamId() {
		return TeamId;
	}
	public void setTeamId(long teamId) {
		TeamId = teamId;
	}
	public long getLeadUserId() {
		return LeadUserId;
	}
	public void setLeadUserId(long leadUserId) {
		LeadUserId = leadUserId;
	}
	public String getLeaderName() {
		return LeaderName;
	}
	public void setLeaderName(String leaderName) {
		LeaderName = leaderName;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public int getPlaySum() {
		return PlaySum;
	}
	public void setPlaySum(int playSum) {
		PlaySum = playSum;
	}
	/**
	 * Stored independently of PlaySum, and no check here ties the two counts together.
	 */
	public int getPlayWinCount() {
		return PlayWinCount;
	}
	public void setPlayWinCount(int playWinCount) {
		PlayWinCount = playWinCount;
	}
	public int getTeamStatus() {
		return TeamStatus;
	}
	public void setTeamStatus(int teamStatus) {
		TeamStatus = teamStatus;
	}
	public TeamBaseData getBaseData() {
		return BaseData;
	}
	public void setBaseData(TeamBaseData baseData) {
		BaseData = baseData;
	}
	public ArrayList<PlayerData> getPlayerDatas() {
		return PlayerDatas;
	}
	public void setPlayerDatas(ArrayList<PlayerData> playerDatas) {
		PlayerDatas = playerDatas;
	}
	public String getHome() {
		return Home;
	}
	public void setHome(String home) {
		Home = home;
	}
	
	public String getBkUrl() {
		return BkUrl;
	}
	public void setBkUrl(String bkUrl) {
		BkUrl = bkUrl;
	}
	
	
	
	public String getShareUrl() {
		return ShareUrl;
	}
	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}
	
	

	private String LeaderName;
	private String CreateTime;
	private int PlaySum;
	private int PlayWinCount;
	private int TeamStatus;
	private TeamBaseData BaseData;
	private ArrayList<PlayerData> PlayerDatas;
	private String Home;
	
	private String BkUrl;
	private String ShareUrl;
}
