/*
 * Orders teams only by the char code of the area's first character, so areas that share a first
 * character compare equal; an empty area throws ArrayIndexOutOfBoundsException.
 */
package com.velsavo.comparator;

import com.velsavo.model.team.TeamBaseData;

import java.util.Comparator;

public class ComparatorTeamaArea implements Comparator<TeamBaseData> {

	@Override
	public int compare(TeamBaseData lhs, TeamBaseData rhs) {
		char[] c1 = lhs.getArea().toCharArray();
		char[] c2 = rhs.getArea().toCharArray();
		int result = 0;
		if(c1[0] > c2[0]) {
			result = 1;
		}
		if(c1[0] < c2[0]) {
			result = -1;
		}
		return result;
	}
}
