/*
 * Wraps the Easemob chat SDK for the app. init sets up the UI kit and an event listener. tryLogin
 * runs a chain of logout, account creation and login, and sends its single result to the caller's
 * Handler. The other methods broadcast unread counts, open chat screens and cache the profiles of
 * chat partners. The static loginHandler is the only state the login steps share, and each path
 * clears it after posting, so one tryLogin call yields at most one result message. Profiles live
 * in a static map backed by cache files named CachePreStr plus the chat user id.
 */
package com.velsavo.core.hxim;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.easemob.EMCallBack;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.exceptions.EaseMobException;
import com.velsavo.ChatActivity;
import com.velsavo.core.JBroadCastManager;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.JWindowManager;

import java.util.HashMap;
import java.util.Hashtable;

public class HxImManager {

	public static final String CachePreStr = "hx";//需要保存的用户信息缓存文件 前缀
	
	/**
	 * These are the values stored under the "result" key of login result messages.
	 */
	public static final int Success = 0;
	public static final int Fail = -1;

	/**
	 * tryLogin sets this, and the registration thread and the SDK login callback read it. Nulling
	 * it after posting stops a second result from reaching the caller.
	 */
	private static Handler loginHandler = null;
	/**
	 * Held in a static field so the registered listener stays referenced after init returns.
	 */
	private static HxMsgReceiver msgReceiver;
	
	//缓存的聊天用户信息 //<UserHxId,JhxUserInfo>
	private static HashMap<String,JhxUserInfo> cahceUserInfo = new HashMap<String,JhxUserInfo>(); 

	/**
	 * 初始化环信
	 * @param context
	 */
	public static void init(Context context){
		EaseUI.getInstance().init(context);
		initListener(context);
	}
	
	private static void initListener(Context context){
		msgReceiver = new HxMsgReceiver();
				
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(3);
		//用环信消息通知来广播消息
		EMChatManager.getInstance().registerEventListener(msgReceiver,
				new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage,
						EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck});
	}
	
	/**
	 * 用户未读消息量改变 通知
	 * @param targetCount 新的未读数量(小于等于 -1 时读取环信未读消息数)
	 */
	public static void notifyUnreadCount(Activity context, int targetCount){
		// A non-negative count is broadcast as given. -1 or lower is replaced by the SDK's total
		// unread count, so -1 with 5 unread messages broadcasts 5.
		int newCount = targetCount;
		if(targetCount <= -1){
			newCount = EMChatManager.getInstance().getUnreadMsgsCount();
		}
		Bundle bundle = new Bundle();
		bundle.putInt("data", newCount);
		JBroadCastManager.sendBroadCast(context, "ActionUserUnreadHxImCount", bundle);
	}

	/**
	 * 跳转到环信聊天页面
	 * @param context
	 * @param toHxUser
	 */
	public static void chatToUser(Context context, JhxUserInfo toHxUser){
		// The context is cast, so it must be an Activity. The profile is cached before the chat
		// screen opens, and the same object goes to ChatActivity under "data".
		trySaveImUserInfo((Activity)context, toHxUser);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", toHxUser);
		JWindowManager.showActivity(context, ChatActivity.class, bundle);
	}
	
	/**
	 * 尝试登录
	 * @param context
	 * @param userId 用户ID
	 * @param loginHandler 登陆结果处理 handler
	 */
	public static void tryLogin(Activity context, final String userId, Handler loginHandler){

		HxImManager.loginHandler = loginHandler;
		
		// If the session already belongs to the same user, compared ignoring case, Success is
		// reported at once with no network call.
		if(EMChat.getInstance().isLoggedIn() && userId.equalsIgnoreCase(EMChatManager.getInstance().getCurrentUser())){
			HxImManager.loginHandler.sendMessage(getLoginResultMsg(Success));
			HxImManager.loginHandler = null;
		}else
			login(context, userId);
	}
	
	/**
	 * 先注销原来的用户登陆信息 再注册或登陆
	 * @param context
	 * @param userId 用户ID
	 */
	public static void login(Activity context, final String userId){
		// The current session ends first, so a previous user's session never stays active while a
		// new user logs in.
		EMChatManager.getInstance().logout();
		register(context, userId);
	}
	
	private static Message getLoginResultMsg(int result){
		// The result travels in the message's data bundle, not in its what or arg fields.
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("result", result);
		msg.setData(bundle);
		return msg;
	}
	
	/**
	 * 注册
	 * @param context
	 * @param userId
	 */
	private static void register(final Activity context, final String userId){
		// Account creation and login are network calls, so they run on a new thread, and the
		// result comes back through loginHandler.
		new Thread(new Runnable() {
			public void run() {
				try {
					EMChatManager.getInstance().createAccountOnServer(userId, userId);
					loginServer(context, userId);
				} catch (EaseMobException e) {// 注册失败
					int errorCode=e.getErrorCode();
					if(errorCode==-1015){//用户已存在，直接登陆
						loginServer(context, userId);
					}else if(loginHandler != null){
						loginHandler.sendMessage(getLoginResultMsg(Fail));
						loginHandler = null;
					}
				}
			}
		}).start();
	}
	
	/**
	 * 登陆
	 * @param context
	 * @param userId
	 */
	private static void loginServer(final Activity context, final String userId){
		// sendMessage hands the result to the thread that the caller's Handler belongs to,
		// whichever thread runs this callback.
		EMChatManager.getInstance().login(userId, userId, new EMCallBack() {
			public void onSuccess() {
				if(loginHandler != null){
					loginHandler.sendMessage(getLoginResultMsg(Success));
					loginHandler = null;
					// The unread refresh runs only when a handler was still waiting, so it follows
					// only logins started through tryLogin.
					notifyUnreadCount(context, -1);
				}
			}

			public void onProgress(int progress, String status) {
			}

			public void onError(int code, String message) {
				if(loginHandler != null){
					loginHandler.sendMessage(getLoginResultMsg(Fail));
					loginHandler = null;
				}
			}
		});	
	}
	
	/**
	 * 尝试保存聊天用户信息(头像，用户名 等有变化的情况)
	 * @param activity
	 * @param userInfo
	 */
	public static void trySaveImUserInfo(Activity activity, JhxUserInfo userInfo){
		
		// A new id is stored and written to disk. A known id is written only when its image URL or
		// user name has changed.
		boolean needUpdate = false;
		if(cahceUserInfo.containsKey(userInfo.getHxUserId())){
			JhxUserInfo tmpUserInfo = cahceUserInfo.get(userInfo.getHxUserId());
			if(!tmpUserInfo.getUserImgUrl().equals(userInfo.getUserImgUrl()) ||
					!tmpUserInfo.getUserName().equals(userInfo.getUserName())){
				needUpdate = true;
				// The cached object is updated in place and keeps its other fields. The file
				// receives the incoming userInfo object.
				tmpUserInfo.setUserName(userInfo.getUserName());
				tmpUserInfo.setUserImgUrl(userInfo.getUserImgUrl());
			}
		}else{
			cahceUserInfo.put(userInfo.getHxUserId(), userInfo);
			needUpdate = true;
		}
		
		if(needUpdate)
			JCacheManager.writeCacheObject(activity, CachePreStr + userInfo.getHxUserId(), userInfo);
	}
	
	/**
	 * 尝试读取聊天用户信息
	 * @param hxUserId
	 */
	public static JhxUserInfo readJHxUserInfo(Context context, String hxUserId){
		JhxUserInfo userInfo;
		if(cahceUserInfo.containsKey(hxUserId)){
			userInfo = cahceUserInfo.get(hxUserId);
		}else{
			// A miss in memory falls back to the cache file. A file hit is kept in memory, while a
			// file miss returns null and is looked up on disk again on the next call.
			Object object = JCacheManager.readCacheObject(context, CachePreStr + hxUserId);
			if(object == null)
				userInfo = null;
			else{
				userInfo = (JhxUserInfo)object;
				cahceUserInfo.put(hxUserId, userInfo);
			}
		}
			
		return userInfo;
	}
	
	/**
	 * 清空缓存聊天信息
	 */
	public static void clearAllConversations(){
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		
		// Clears the messages of each conversation, found by its user name.
		for (EMConversation conversation : conversations.values())
			EMChatManager.getInstance().clearConversation(conversation.getUserName());
	}
}
