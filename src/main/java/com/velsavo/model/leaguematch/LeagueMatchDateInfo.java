/*
 * Groups a LeagueUnitMatchData list under one long dateTime.
 */
package com.velsavo.model.leaguematch;

import java.util.ArrayList;

public class LeagueMatchDateInfo {
	private long dateTime;
	private ArrayList<LeagueUnitMatchData> matchDatas;

	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	/**
	 * Creates and keeps an empty list when none is set, so it never returns null; after
	 * setMatchDatas(null) the next call starts a fresh list.
	 */
	public ArrayList<LeagueUnitMatchData> getMatchDatas() {
		if (matchDatas == null) {
			matchDatas = new ArrayList<LeagueUnitMatchData>();
		}
		return matchDatas;
	}

	public void setMatchDatas(ArrayList<LeagueUnitMatchData> matchDatas) {
		this.matchDatas = matchDatas;
	}
}
