/*
 * Sorts team messages by stamp, newest first. It compares the longs directly instead of
 * subtracting, and equal stamps return 0.
 */
package com.velsavo.comparator;

import com.velsavo.model.team.ClientTeamMsgData;

import java.util.Comparator;

public class ComparatorLastTimeTeamMsg implements Comparator<ClientTeamMsgData> {

	@Override
	public int compare(ClientTeamMsgData lhs, ClientTeamMsgData rhs) {
		// 最新的消息在前
		long l = lhs.getStamp(), r = rhs.getStamp();
		return l > r ? -1 : (l == r ? 0 : 1);
	}

}
