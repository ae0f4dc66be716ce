/*
 * Orders matches by their long play time, earliest first. It uses explicit comparisons and returns
 * 0 on ties, so a stable sort keeps their order.
 */
package com.velsavo.comparator;

import com.velsavo.model.leaguematch.LeagueUnitMatchData;

import java.util.Comparator;

public class ComparatorUnitMatchPlayTime implements Comparator<LeagueUnitMatchData> {

	@Override
	public int compare(LeagueUnitMatchData lhs, LeagueUnitMatchData rhs) {
		// 同一天内按开赛时间先后
		long l = lhs.getPlayTime(), r = rhs.getPlayTime();
		return l < r ? -1 : (l == r ? 0 : 1);
	}

}
