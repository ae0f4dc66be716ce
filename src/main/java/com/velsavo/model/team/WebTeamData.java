/*
 * Gathers a team's profile for web-side management: name, logo, home, province, city, area, phone,
 * declaration, background, average height and weight, and two share URLs. It also holds lists of
 * photos, labels, players, match records and per-player stat rows. It only stores what callers
 * set: each list getter returns the same ArrayList instance, and nothing derives AveHeight or
 * AveWeight from playerDatas. Because the class is Serializable, every element put into these
 * lists must itself be serializable for Java serialization to succeed.
 */
package com.velsavo.model.team;

import com.velsavo.model.user.PlayerData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 球队管理-基本资料（Web端）
 * 
 *
 */
public class WebTeamData implements Serializable{
	/**
	 * Field names mix a capitalized style (TeamArea, TeamName) with camel case (teamProvince,
	 * teamId). The accessors use camel case throughout, so bean-based tools see teamArea, teamName
	 * and so on.
	 */
	private String TeamArea;

	private String shareInviteUrl;//球队邀约成员分享
	public String getShareInviteUrl() {
		return shareInviteUrl;
	}

	public void setShareInviteUrl(String shareInviteUrl) {
		this.shareInviteUrl = shareInviteUrl;
	}

	public String getTeamProvince() {
		return teamProvince;
	}

	public void setTeamProvince(String teamProvince) {
		this.teamProvince = teamProvince;
	}

	public String getTeamPhone() {
		return teamPhone;
	}

	public void setTeamPhone(String teamPhone) {
		this.teamPhone = teamPhone;
	}

	private String teamProvince;
	private String teamPhone;
	
	/**
	 * The matching setter, setTeamImages, appears further down, after the player list accessors.
	 */
	private ArrayList<TeamPhotoCliData> TeamImages;
	
	public ArrayList<TeamPhotoCliData> getTeamImages() {
		return TeamImages;
	}

	/**
	 * Separate from shareInviteUrl. Each URL has its own accessors, and neither is built from
	 * teamId here.
	 */
	private String shareUrl;
	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	
	

	private ArrayList<PlayerData> playerDatas;


	public ArrayList<PlayerData> getPlayerDatas() {
		return playerDatas;
	}

	public void setPlayerDatas(ArrayList<PlayerData> playerDatas) {
		this.playerDatas = playerDatas;
	}

	public void setTeamImages(ArrayList<TeamPhotoCliData> teamImages) {
		TeamImages = teamImages;
	}

	/**
	 * 球队标签池
	 */
	private ArrayList<TeamLabelCliData> TeamLabelCliDatas;
	
	public ArrayList<TeamLabelCliData> getTeamLabelCliDatas() {
		return TeamLabelCliDatas;
	}

	public void setTeamLabelCliDatas(ArrayList<TeamLabelCliData> teamLabelCliDatas) {
		TeamLabelCliDatas = teamLabelCliDatas;
	}

	/**
	 * These are plain stored values that change only through their setters, so they can drift from
	 * the current playerDatas list.
	 */
	private double AveHeight;//平均身高
	private double AveWeight;//平均体重
	
	
	public double getAveHeight() {
		return AveHeight;
	}

	public void setAveHeight(double aveHeight) {
		AveHeight = aveHeight;
	}

	public double getAveWeight() {
		return AveWeight;
	}

	public void setAveWeight(double aveWeight) {
		AveWeight = aveWeight;
	}

	public String getTeamHead() {
		return TeamHead;
	}

	public void setTeamHead(String teamHead) {
		TeamHead = teamHead;
	}

	public String getTeamName() {
		return TeamName;
	}

	public void setTeamName(String teamName) {
		TeamName = teamName;
	}

	public String getTeamHome() {
		return TeamHome;
	}

	public void setTeamHome(String teamHome) {
		TeamHome = teamHome;
	}

	public String getTeamCity() {
		return TeamCity;
	}

	public void setTeamCity(String teamCity) {
		TeamCity = teamCity;
	}

	public String getTeamArea() {
		return TeamArea;
	}

	public void setTeamArea(String teamArea) {
		TeamArea = teamArea;
	}

	public String getComment() {
		return Comment;
	}

	public void setComment(String comment) {
		Comment = comment;
	}
	
	public long getTeamId() {
		return teamId;
	}

	public void setTeamId(long teamId) {
		this.teamId = teamId;
	}
	
	public String getTeamBk() {
		return teamBk;
	}

	public void setTeamBk(String teamBk) {
		this.teamBk = teamBk;
	}
	public ArrayList<MatchRecordCliData> getMatchRecords() {
		return matchRecords;
	}

	public void setMatchRecords(ArrayList<MatchRecordCliData> matchRecords) {
		this.matchRecords = matchRecords;
	}

	

	/**
	 * Holds per-player stat rows for this team. PlayerMatchCliData is Serializable, so these rows
	 * can be serialized along with the rest of this object.
	 */
	private ArrayList<PlayerMatchCliData> TeamPlayerRecord;
	public ArrayList<PlayerMatchCliData> getTeamPlayerRecord() {
		return TeamPlayerRecord;
	}

	public void setTeamPlayerRecord(ArrayList<PlayerMatchCliData> teamPlayerRecord) {
		TeamPlayerRecord = teamPlayerRecord;
	}
	
	private ArrayList<MatchRecordCliData> matchRecords;
	private long teamId;
	private String teamBk;
	private String TeamName;
	private String TeamHome;
	private String TeamHead;//球队LOGO
	private String TeamCity;

	private String Comment;//球队宣言

}
