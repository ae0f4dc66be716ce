package com.velsavo.core.jpush;

import android.content.Context;

import com.velsavo.core.JCacheManager;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 极光推送管理器
 */
public class JPushManager {

	/**
	 * 设置推送别名（空串为取消别名）<br/>
	 * 设置成功后把别名存入缓存 "jpush_alias", 供 JCore.trySetJpushInfo 判断是否需要重设
	 * @param context
	 * @param alias 如 "U_42"
	 */
	public static void setAlias(final Context context, String alias) {
		JPushInterface.setAlias(context, alias, new TagAliasCallback() {
			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {
				if (responseCode == 0) {
					JCacheManager.writeCacheObject(context, "jpush_alias", alias);
				}
			}
		});
	}
}
