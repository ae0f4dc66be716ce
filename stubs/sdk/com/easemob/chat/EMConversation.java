// Stand-in for Easemob IM SDK's com.easemob.chat.EMConversation: one user's messages with another user and the unread count.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private String userName;
	List<EMMessage> messages = new ArrayList<EMMessage>();
	int unreadMsgCount;

	EMConversation(String userName) {
		this.userName = userName;
	}

	/**
	 * 对方的用户名
	 */
	public String getUserName() {
		return userName;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void markAllMessagesAsRead() {
		unreadMsgCount = 0;
	}
}
