// Stand-in for EaseUI's com.easemob.easeui.controller.EaseUI: starts the IM UI and holds its notifier.
package com.easemob.easeui.controller;

import android.content.Context;

import com.easemob.easeui.model.EaseNotifier;

public class EaseUI {
	private static EaseUI instance = new EaseUI();
	private EaseNotifier notifier;

	public static EaseUI getInstance() {
		return instance;
	}

	public synchronized void init(Context context) {
		if (notifier == null)
			notifier = new EaseNotifier(context.getApplicationContext());
	}

	public EaseNotifier getNotifier() {
		return notifier;
	}
}
