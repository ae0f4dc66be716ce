package com.velsavo.core;

import android.content.Context;
import android.content.Intent;

import com.velsavo.model.login.UserClientData;

/**
 * 用户信息管理器<br/>
 * 会话key与用户资料同时存于内存与磁盘缓存, APP重启后仍保持登录
 */
public class UserInfoManager {
	/** 是否使用测试服务器 */
	public static boolean isTestEnv = false;
	/** 当前渠道 */
	public static String curRetail = "ET";

	/** 登录后服务器给的会话key */
	private static String sessionKey = null;
	/** 当前用户资料, null为未登录 */
	private static UserClientData userClientData = null;

	/**
	 * 保存会话key
	 * @param context
	 * @param sessionKey
	 */
	public static void setSessionKey(Context context, String sessionKey) {
		UserInfoManager.sessionKey = sessionKey == null ? "" : sessionKey;
		JCacheManager.writeCacheObject(context, "CacheSessionKey", UserInfoManager.sessionKey);
	}

	/**
	 * 读取会话key（未登录为空串）
	 * @param context
	 * @return
	 */
	public static String getSessionKey(Context context) {
		if (sessionKey == null) {
			Object oKey = JCacheManager.readCacheObject(context, "CacheSessionKey");
			sessionKey = oKey == null ? "" : oKey.toString();
		}
		return sessionKey;
	}

	/**
	 * 保存用户资料; 传null即登出（同时清除会话key）<br/>
	 * 之后广播 "ActionUserClientData", 显示用户的界面随之重新显示
	 * @param context
	 * @param data
	 */
	public static void setUserClientData(Context context, UserClientData data) {
		userClientData = data;
		JCacheManager.writeCacheObject(context, "CacheUserClientData", data);
		if (data == null) {
			setSessionKey(context, null);
		}
		context.sendBroadcast(new Intent("ActionUserClientData"));
	}

	/**
	 * 读取用户资料, 内存中没有则读缓存
	 * @param context
	 * @return 未登录为null
	 */
	public static UserClientData getUserClientData(Context context) {
		if (userClientData == null) {
			userClientData = (UserClientData) JCacheManager.readCacheObject(context, "CacheUserClientData");
		}
		return userClientData;
	}

	/**
	 * 当前用户id
	 * @param context
	 * @return 未登录为0
	 */
	public static long getUserId(Context context) {
		UserClientData data = getUserClientData(context);
		return data == null ? 0 : data.getUserId();
	}

	/**
	 * 当前用户创建（领队）的球队id
	 * @param context
	 * @return 没有为0
	 */
	public static long getCreateTeamId(Context context) {
		UserClientData data = getUserClientData(context);
		return data == null ? 0 : data.getCreateTeamId();
	}
}
