/*
 * Base for controllers that keep a reference to their host activity. finish closes that activity
 * only when the constructor flag was true, so a controller can end without closing a screen it
 * shares.
 */
package com.velsavo.controller;

import android.app.Activity;

/**
 * 控制器基类: 持有所在的Activity
 */
public class JBaseController {
	/** 所在Activity */
	protected Activity activity;
	/** finish时是否关闭所在Activity(Fragment中的控制器为false) */
	private boolean finishActivity;

	/**
	 * @param activity 所在Activity
	 * @param finishActivity finish时是否关闭所在Activity
	 */
	public JBaseController(Activity activity, boolean finishActivity) {
		this.activity = activity;
		this.finishActivity = finishActivity;
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * 结束控制器, 子类在此释放资源后调用super.finish()
	 */
	public void finish() {
		if (finishActivity)
			activity.finish();
	}
}
