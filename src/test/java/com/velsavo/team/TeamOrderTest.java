/*
 * Checks three comparators on plain model objects without Robolectric: team messages by stamp,
 * team dynamics by time and labels by praise count. Each must put the largest value first. The
 * same four numbers feed all three lists, so one expected order serves all of them.
 */
package com.velsavo.team;

import static org.junit.Assert.assertEquals;

import com.velsavo.comparator.ComparatorLastTimeTeamAtten;
import com.velsavo.comparator.ComparatorLastTimeTeamMsg;
import com.velsavo.comparator.ComparatorTeamLabelCount;
import com.velsavo.model.team.ClientTeamMsgData;
import com.velsavo.model.team.TeamAttenCliData;
import com.velsavo.model.team.TeamLabelCliData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The orders of the team messages (newest first) and of the labels (most praised first). */
public class TeamOrderTest {
	@Test
	public void messagesNewestFirstLabelsMostPraisedFirst() {
		List<ClientTeamMsgData> msgs = new ArrayList<ClientTeamMsgData>();
		List<TeamAttenCliData> dynamics = new ArrayList<TeamAttenCliData>();
		List<TeamLabelCliData> labels = new ArrayList<TeamLabelCliData>();
		// 20, 30, 10, 30 is out of order and holds a tie; sorted, it must read 30, 30, 20, 10.
		// Tied entries cannot be told apart by value, so only the descending order is checked.
		for (long n : new long[] { 20, 30, 10, 30 }) {
			ClientTeamMsgData msg = new ClientTeamMsgData();
			msg.setStamp(n);
			msgs.add(msg);
			TeamAttenCliData dynamic = new TeamAttenCliData();
			dynamic.setTime(n);
			dynamics.add(dynamic);
			TeamLabelCliData label = new TeamLabelCliData();
			label.setPraiseCount((int) n);
			labels.add(label);
		}
		Collections.sort(msgs, new ComparatorLastTimeTeamMsg());
		Collections.sort(dynamics, new ComparatorLastTimeTeamAtten());
		Collections.sort(labels, new ComparatorTeamLabelCount());
		List<Long> want = Arrays.asList(30L, 30L, 20L, 10L);
		for (int i = 0; i < want.size(); i++) {
			// The cast unboxes the Long, so assertEquals compares two longs.
			assertEquals((long) want.get(i), msgs.get(i).getStamp());
			assertEquals((long) want.get(i), dynamics.get(i).getTime());
			assertEquals((long) want.get(i), labels.get(i).getPraiseCount());
		}
	}
}
