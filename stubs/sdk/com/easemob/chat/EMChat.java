// Stand-in for Easemob IM SDK's com.easemob.chat.EMChat: whether an IM account is logged in.
package com.easemob.chat;

public class EMChat {
	private static EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	public boolean isLoggedIn() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}
}
