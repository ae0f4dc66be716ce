package com.velsavo.core;

import android.content.Context;

import com.velsavo.BuildConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计管理器
 */
public class UmengManager {

	/**
	 * 初始化友盟统计
	 * @param context
	 */
	public static void init(Context context) {
		MobclickAgent.setDebugMode(BuildConfig.DEBUG);
	}
}
