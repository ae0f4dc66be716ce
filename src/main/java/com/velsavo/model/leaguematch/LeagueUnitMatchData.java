/*
 * Describes one match between two teams, held as parallel Team1 and Team2 fields for id, score,
 * name and image, plus time, site, group and display flags; LeagueMatchDateInfo and
 * LeagueTeamRankInfo keep lists of these.
 */
package com.velsavo.model.leaguematch;

public class LeagueUnitMatchData {
	/**
	 * MatchId is a long while Id is a separate int; the two are not tied together here.
	 */
	private long MatchId;// 比赛id
	private int MatchKind;// 对战类型
	private long Team1Id;// 主队id
	private long Team2Id;// 客队id
	/**
	 * Scores are plain ints with no check that they are non-negative or that the match is over.
	 */
	private int Team1Score; // 主队得分
	private int Team2Score;// 客队得分
	private String Team1Name;// 主队名称
	private String Team1Img;// 主队队徽
	private String Team2Name;// 客队名称
	private String Team2Img;// 客队队徽
	/**
	 * PlayTime and dateTime are distinct longs; nothing keeps them consistent.
	 */
	private long PlayTime;// 比赛时间
	private String PlaySite;// 比赛地点
	private int GrounpId;// 组别id
	private int Id;
	/**
	 * The boolean accessors differ: isTitle()/setTitle() give a JavaBeans property named title and
	 * isShowLine gives showLine, while getIsHot/setIsHot give one named isHot, so serializers
	 * driven by accessors may use those names.
	 */
	private boolean isTitle;
	private boolean showLine;
	private long dateTime;
	private boolean isHot;

	public boolean getIsHot() {
		return isHot;
	}

	public void setIsHot(boolean isHot) {
		this.isHot = isHot;
	}

	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	public boolean isShowLine() {
		return showLine;
	}

	public void setShowLine(boolean showLine) {
		this.showLine = showLine;
	}

	public boolean isTitle() {
		return isTitle;
	}

	public void setTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}

	public int getId() {
		return Id;
	}

	public void setId(int Id) {
		this.Id = Id;
	}

	/**
	 * Accessors keep the field spelling GrounpId, so any code or JSON that uses this name depends
	 * on it staying as is.
	 */
	public int getGrounpId() {
		return GrounpId;
	}

	public void setGrounpId(int GrounpId) {
		this.GrounpId = GrounpId;
	}

	public int getMatchKind() {
		return MatchKind;
	}

	public void setMatchKind(int MatchKind) {
		this.MatchKind = MatchKind;
	}

	public long getTeam1Id() {
		return Team1Id;
	}

	public void setTeam1Id(long Team1Id) {
		this.Team1Id = Team1Id;
	}

	public long getTeam2Id() {
		return Team2Id;
	}

	public void setTeam2Id(long Team2Id) {
		this.Team2Id = Team2Id;
	}

	public int getTeam1Score() {
		return Team1Score;
	}

	public void setTeam1Score(int Team1Score) {
		this.Team1Score = Team1Score;
	}

	public int getTeam2Score() {
		return Team2Score;
	}

	public void setTeam2Score(int Team2Score) {
		this.Team2Score = Team2Score;
	}

	public long getMatchId() {
		return MatchId;
	}

	public void setMatchId(long MatchId) {
		this.MatchId = MatchId;
	}

	public String getPlaySite() {
		return PlaySite;
	}

	public void setPlaySite(String PlaySite) {
		this.PlaySite = PlaySite;
	}

	public long getPlayTime() {
		return PlayTime;
	}

	public void setPlayTime(long PlayTime) {
		this.PlayTime = PlayTime;
	}

	public String getTeam1Name() {
		return Team1Name;
	}

	public void setTeam1Name(String Team1Name) {
		this.Team1Name = Team1Name;
	}

	public String getTeam1Img() {
		return Team1Img;
	}

	public void setTeam1Img(String Team1Img) {
		this.Team1Img = Team1Img;
	}

	public String getTeam2Name() {
		return Team2Name;
	}

	public void setTeam2Name(String Team2Name) {
		this.Team2Name = Team2Name;
	}

	public String getTeam2Img() {
		return Team2Img;
	}

	public void setTeam2Img(String Team2Img) {
		this.Team2Img = Team2Img;
	}
}
