package com.velsavo.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 电话管理器
 */
public class PhoneManager {

	/**
	 * 打开拨号界面并填好号码（由用户确认拨出）
	 * @param context
	 * @param phone 电话号码
	 */
	public void takePhone(Activity context, String phone) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
