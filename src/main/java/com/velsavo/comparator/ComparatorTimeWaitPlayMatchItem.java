/*
 * Orders pending matches by the long play time, earliest first. It uses explicit comparisons
 * rather than subtraction, and ties return 0.
 */
package com.velsavo.comparator;

import com.velsavo.model.match.WaitPlayMatchData;

import java.util.Comparator;

public class ComparatorTimeWaitPlayMatchItem implements Comparator<WaitPlayMatchData> {

	@Override
	public int compare(WaitPlayMatchData lhs, WaitPlayMatchData rhs) {
		// 比赛时间最近(最早开始)的在前
		long l = lhs.getPlayTime(), r = rhs.getPlayTime();
		return l < r ? -1 : (l == r ? 0 : 1);
	}

}
