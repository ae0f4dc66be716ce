// Stand-in for Easemob IM SDK's com.easemob.chat.EMChatManager: the IM service held in process — accounts, login,
// each user's conversations, sending text messages, and delivering them with the new-message event when their
// receiver logs in. User names are kept lower-cased, as the IM service treats them.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

public class EMChatManager {
	private static EMChatManager instance = new EMChatManager();

	private HashMap<String, String> accounts = new HashMap<String, String>();// <用户名,密码>
	private HashMap<String, Hashtable<String, EMConversation>> userConversations = new HashMap<String, Hashtable<String, EMConversation>>();
	private LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>> listeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	private HashMap<String, List<EMMessage>> waiting = new HashMap<String, List<EMMessage>>();// <接收者,未送达的消息>
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg";
	}

	public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		listeners.put(listener, Arrays.asList(events));
	}

	/**
	 * 注册账号，已存在时错误码 -1015
	 */
	public synchronized void createAccountOnServer(String userName, String password) throws EaseMobException {
		// Accounts live only in this process, while the Easemob SDK registers the user on its
		// server over the network.
		userName = userName.toLowerCase();
		if (accounts.containsKey(userName))
			throw new EaseMobException(-1015, "user already exist");
		accounts.put(userName, password);
	}

	/**
	 * 登录成功后送达等待该用户的消息：作为未读存入其与发送者的会话，再逐条通知新消息
	 */
	public void login(String userName, String password, EMCallBack callBack) {
		// Runs on the caller's thread, so onSuccess or onError fires before login returns, unlike
		// the Easemob SDK, which logs in asynchronously and calls back later.
		List<EMMessage> arrived;
		synchronized (this) {
			userName = userName.toLowerCase();
			if (password == null || !password.equals(accounts.get(userName))) {
				callBack.onError(-1005, "invalid user or password");
				return;
			}
			currentUser = userName;
			arrived = waiting.containsKey(userName) ? waiting.remove(userName) : new ArrayList<EMMessage>();
			for (EMMessage message : arrived) {
				EMConversation conversation = conversationOf(userName, message.getFrom());
				conversation.messages.add(message);
				conversation.unreadMsgCount++;
			}
		}
		callBack.onSuccess();
		for (EMMessage message : arrived) {
			EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message);
			for (EMEventListener listener : listeners.keySet())
				if (listeners.get(listener).contains(event.getEvent()))
					listener.onEvent(event);
		}
	}

	public synchronized void logout() {
		currentUser = null;
	}

	/**
	 * 当前登录的用户名，未登录时 null
	 */
	public synchronized String getCurrentUser() {
		return currentUser;
	}

	private Hashtable<String, EMConversation> conversationsOf(String owner) {
		Hashtable<String, EMConversation> conversations = userConversations.get(owner);
		if (conversations == null) {
			conversations = new Hashtable<String, EMConversation>();
			if (owner != null)
				userConversations.put(owner, conversations);
		}
		return conversations;
	}

	private EMConversation conversationOf(String owner, String userName) {
		userName = userName.toLowerCase();
		Hashtable<String, EMConversation> conversations = conversationsOf(owner);
		if (!conversations.containsKey(userName))
			conversations.put(userName, new EMConversation(userName));
		return conversations.get(userName);
	}

	/**
	 * 当前用户与 userName 的会话
	 */
	public synchronized EMConversation getConversation(String userName) {
		return conversationOf(currentUser, userName);
	}

	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		return conversationsOf(currentUser);
	}

	public synchronized boolean clearConversation(String userName) {
		EMConversation conversation = conversationsOf(currentUser).get(userName.toLowerCase());
		if (conversation == null)
			return false;
		conversation.messages.clear();
		conversation.unreadMsgCount = 0;
		return true;
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversationsOf(currentUser).values())
			count += conversation.unreadMsgCount;
		return count;
	}

	/**
	 * 发送消息：存入发送者的会话，并等待接收者登录时送达（发送者即当前登录用户，接收者不在线）
	 */
	public synchronized void sendMessage(EMMessage message) throws EaseMobException {
		// The receiver gets nothing while sending, unlike the Easemob SDK, which delivers through
		// the server at once. The message waits in waiting until that user next logs in here.
		if (currentUser == null)
			throw new EaseMobException(-1001, "not logged in");
		String from = message.getFrom(), to = message.getTo();
		conversationOf(from, to).messages.add(message);
		if (to.equals(from))
			return;
		if (!waiting.containsKey(to))
			waiting.put(to, new ArrayList<EMMessage>());
		waiting.get(to).add(message);
	}
}
