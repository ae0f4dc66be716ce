/*
 * Holds a league's extra settings as plain values: an id, three int codes, a public flag, an int
 * JoinPay and a long EndJoinTime, with no checks on any of them.
 */
package com.velsavo.model.leaguematch;

public class LeagueMatchOtherCliData {
	private long LeagueId;
	private int PlayFormat;
	private int MatchMode;
	private boolean IsPublic;
	private int JoinPay;
	private int MatchType;// 赛事性质
	private long EndJoinTime;// 报名截至时间

	public long getLeagueId() {
		return LeagueId;
	}

	public void setLeagueId(long LeagueId) {
		this.LeagueId = LeagueId;
	}
	
	public int getPlayFormat() {
		return PlayFormat;
	}

	public void setPlayFormat(int PlayFormat) {
		this.PlayFormat = PlayFormat;
	}

	public int getMatchMode() {
		return MatchMode;
	}

	public void setMatchMode(int MatchMode) {
		this.MatchMode = MatchMode;
	}

	/**
	 * The getter is named isIsPublic because the field itself is named IsPublic; JavaBeans tools
	 * therefore see a property named isPublic.
	 */
	public boolean isIsPublic() {
		return IsPublic;
	}

	public void setIsPublic(boolean IsPublic) {
		this.IsPublic = IsPublic;
	}

	public int getJoinPay() {
		return JoinPay;
	}

	public void setJoinPay(int JoinPay) {
		this.JoinPay = JoinPay;
	}

	public int getMatchType() {
		return MatchType;
	}

	public void setMatchType(int MatchType) {
		this.MatchType = MatchType;
	}

	public long getEndJoinTime() {
		return EndJoinTime;
	}

	public void setEndJoinTime(long EndJoinTime) {
		this.EndJoinTime = EndJoinTime;
	}

}
