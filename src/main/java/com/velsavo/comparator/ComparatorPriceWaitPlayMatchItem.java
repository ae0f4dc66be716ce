/*
 * Orders pending matches by the long AA pay, ascending. For example, 0 comes before 30, and equal
 * fees compare as 0.
 */
package com.velsavo.comparator;

import com.velsavo.model.match.WaitPlayMatchData;

import java.util.Comparator;

public class ComparatorPriceWaitPlayMatchItem implements Comparator<WaitPlayMatchData> {

	@Override
	public int compare(WaitPlayMatchData lhs, WaitPlayMatchData rhs) {
		// 每队 AA 费用最低的在前(免费为 0)
		long l = lhs.getAAPay(), r = rhs.getAAPay();
		return l < r ? -1 : (l == r ? 0 : 1);
	}

}
