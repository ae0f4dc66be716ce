/*
 * Sends an app-wide broadcast: the action name becomes a new Intent, any non-null Bundle is added
 * as extras, and the Activity sends it.
 */
package com.velsavo.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 广播管理器
 *
 */
public class JBroadCastManager {

	/**
	 * 发送广播
	 * @param context
	 * @param actionName
	 * @param bundle
	 */
	public static void sendBroadCast(Activity context, String actionName, Bundle bundle) {
		Intent mIntent = new Intent(actionName);
		if(bundle != null) {
			mIntent.putExtras(bundle);
		}
		context.sendBroadcast(mIntent);
	}
	
}
