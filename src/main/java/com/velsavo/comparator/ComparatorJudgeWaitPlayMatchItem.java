package com.velsavo.comparator;

import com.velsavo.model.match.WaitPlayMatchData;

import java.util.Comparator;

public class ComparatorJudgeWaitPlayMatchItem implements Comparator<WaitPlayMatchData> {

	@Override
	public int compare(WaitPlayMatchData lhs, WaitPlayMatchData rhs) {
		// When only one item needs a judge, that item sorts before the other; two alike are equal.
		boolean lhsdj = lhs.getIsNeedJudge();
		boolean rhsdj = rhs.getIsNeedJudge();
		int result = 0;
		if(lhsdj == true) {
			result = -1;
		}
		if(rhsdj == true) {
			result += 1;
		}
		return result;
	}

}
