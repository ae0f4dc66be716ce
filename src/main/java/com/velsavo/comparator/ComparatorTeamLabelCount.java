/*
 * Sorts labels by praise count, highest first. Counts 3 and 7 give 7 - 3 = 4, so the label with 7
 * sorts first.
 */
package com.velsavo.comparator;

import com.velsavo.model.team.TeamLabelCliData;

import java.util.Comparator;

public class ComparatorTeamLabelCount implements Comparator<TeamLabelCliData> {

	@Override
	public int compare(TeamLabelCliData lhs, TeamLabelCliData rhs) {
		// 点赞数多的标签在前
		return rhs.getPraiseCount() - lhs.getPraiseCount();
	}

}
