/*
 * Sorts date groups by dateTime, newest first. Equal dates compare as 0, and explicit comparison
 * avoids overflow from subtracting long timestamps.
 */
package com.velsavo.comparator;

import com.velsavo.model.leaguematch.LeagueMatchDateInfo;

import java.util.Comparator;

public class ComparatorUnitMatchDateTime implements Comparator<LeagueMatchDateInfo> {

	@Override
	public int compare(LeagueMatchDateInfo lhs, LeagueMatchDateInfo rhs) {
		// 日期新的分组在前，赛程页从前往后找到的第一个不晚于今天的分组即最近的一天
		long l = lhs.getDateTime(), r = rhs.getDateTime();
		return l > r ? -1 : (l == r ? 0 : 1);
	}

}
