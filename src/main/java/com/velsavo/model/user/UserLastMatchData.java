/*
 * One row of a user's recent-match list. A normal row holds when the match was played, the
 * opponent team's name and the user's record in that match. When the title flag is set, the row
 * serves as a header and the other fields need not be filled.
 */
package com.velsavo.model.user;

import com.velsavo.model.team.PlayerMatchCliData;

/**
 * 用户最近参加的比赛
 */
public class UserLastMatchData {
	private long playTime;
	private String opponentTeamName;
	private PlayerMatchCliData playRecord;
	private boolean isTitle;// 列表标题行

	public long getPlayTime() {
		return playTime;
	}

	public void setPlayTime(long playTime) {
		this.playTime = playTime;
	}

	public String getOpponentTeamName() {
		return opponentTeamName;
	}

	public void setOpponentTeamName(String opponentTeamName) {
		this.opponentTeamName = opponentTeamName;
	}

	public PlayerMatchCliData getPlayRecord() {
		return playRecord;
	}

	public void setPlayRecord(PlayerMatchCliData playRecord) {
		this.playRecord = playRecord;
	}

	public boolean isTitle() {
		return isTitle;
	}

	public void setTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}
}
