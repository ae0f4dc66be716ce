package com.velsavo.lib;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class DisplayHelper {

	/** dp转px */
	public static int dip2px(Context context, float dpValue) {
		return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
	}

	/** px转dp */
	public static int px2dip(Context context, float pxValue) {
		return Math.round(pxValue / context.getResources().getDisplayMetrics().density);
	}
}
