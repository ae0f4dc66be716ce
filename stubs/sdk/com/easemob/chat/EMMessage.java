// Stand-in for Easemob IM SDK's com.easemob.chat.EMMessage: a text message with its sender, receiver, time and attributes.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;

public class EMMessage {
	private String from;
	private String to;
	private String text;
	private long msgTime = System.currentTimeMillis();
	private HashMap<String, Object> attributes = new HashMap<String, Object>();

	/**
	 * 当前登录用户发给 to 的文字消息
	 */
	public static EMMessage createTxtSendMessage(String content, String to) {
		EMMessage message = new EMMessage();
		message.from = EMChatManager.getInstance().getCurrentUser();
		message.to = to.toLowerCase();
		message.text = content;
		return message;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setAttribute(String name, int value) {
		attributes.put(name, value);
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public int getIntAttribute(String name) throws EaseMobException {
		return (Integer) getAttribute(name);
	}

	public String getStringAttribute(String name) throws EaseMobException {
		return (String) getAttribute(name);
	}

	private Object getAttribute(String name) throws EaseMobException {
		if (!attributes.containsKey(name))
			throw new EaseMobException(-1, "attribute " + name + " not found");
		return attributes.get(name);
	}
}
