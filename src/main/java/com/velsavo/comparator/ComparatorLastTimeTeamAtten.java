/*
 * Sorts activity entries by time, newest first. For example, times 5 and 9 put 9 first, and
 * explicit comparison avoids long overflow.
 */
package com.velsavo.comparator;

import com.velsavo.model.team.TeamAttenCliData;

import java.util.Comparator;

public class ComparatorLastTimeTeamAtten implements Comparator<TeamAttenCliData> {

	@Override
	public int compare(TeamAttenCliData lhs, TeamAttenCliData rhs) {
		// 最新的动态在前
		long l = lhs.getTime(), r = rhs.getTime();
		return l > r ? -1 : (l == r ? 0 : 1);
	}

}
