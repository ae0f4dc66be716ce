/*
 * Holds one match record for a client: its id, play time and name, a TeamMatchRecordCliData for
 * each of two teams, a video url, a share url and icon, a comment count and a MatchPraiseCliData2
 * for each team.
 */
package com.velsavo.model.team;

import com.velsavo.model.leaguematch.MatchPraiseCliData2;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so any field change alters the derived one. Serializing
 * an instance also needs TeamMatchRecordCliData and MatchPraiseCliData2 to be Serializable
 * whenever those fields are non-null, because Java writes the whole object graph.
 */
public class MatchRecordCliData implements Serializable{
	private long matchId; //比赛id
	private long playTime;
	private String matchName;
	private TeamMatchRecordCliData team1Record;//队伍1的战绩
	private TeamMatchRecordCliData team2Record;//队伍2的战绩
	private String vedioUrl;
	private String shareUrl;
	private String shareIconUrl;
	/**
	 * commentCount and both praise fields are public, unlike the rest, so they can be changed
	 * directly as well as through their setters.
	 */
	public int commentCount;
	public MatchPraiseCliData2 team1Praise;
	public MatchPraiseCliData2 team2Praise;

	
	public MatchPraiseCliData2 getTeam1Praise() {
		return team1Praise;
	}

	public void setTeam1Praise(MatchPraiseCliData2 team1Praise) {
		this.team1Praise = team1Praise;
	}

	public MatchPraiseCliData2 getTeam2Praise() {
		return team2Praise;
	}

	public void setTeam2Praise(MatchPraiseCliData2 team2Praise) {
		this.team2Praise = team2Praise;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getShareIconUrl() {
		return shareIconUrl;
	}

	public void setShareIconUrl(String shareIconUrl) {
		this.shareIconUrl = shareIconUrl;
	}

	public long getMatchId() {
		return matchId;
	}

	public void setMatchId(long matchId) {
		this.matchId = matchId;
	}

	public String getMatchName() {
		return matchName;
	}

	public void setMatchName(String matchName) {
		this.matchName = matchName;
	}

	public String getVedioUrl() {
		return vedioUrl;
	}

	public void setVedioUrl(String vedioUrl) {
		this.vedioUrl = vedioUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public long getPlayTime() {
		return playTime;
	}

	public void setPlayTime(long playTime) {
		this.playTime = playTime;
	}

	/**
	 * team1 and team2 are positions only, and the two getters return the same objects that were
	 * set, not copies.
	 */
	public TeamMatchRecordCliData getTeam1Record() {
		return team1Record;
	}

	public void setTeam1Record(TeamMatchRecordCliData team1Record) {
		this.team1Record = team1Record;
	}

	public TeamMatchRecordCliData getTeam2Record() {
		return team2Record;
	}

	public void setTeam2Record(TeamMatchRecordCliData team2Record) {
		this.team2Record = team2Record;
	}
}
