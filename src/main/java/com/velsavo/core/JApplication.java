/*
 * Initialises HxImManager once when the process starts, before any activity is created.
 */
package com.velsavo.core;

import android.app.Application;

import com.velsavo.core.hxim.HxImManager;

/**
 * APP入口: 启动时初始化环信
 */
public class JApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		HxImManager.init(this);
	}
}
