// Stand-in for JPush SDK's cn.jpush.android.api.JPushInterface: push is not connected here; the alias is set at once.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	/**
	 * Empty in this stub, unlike the JPush SDK, which removes the app's shown notifications.
	 */
	public static void clearAllNotifications(Context context) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		if (callback != null)
			callback.gotResult(0, alias, null);
	}
}
