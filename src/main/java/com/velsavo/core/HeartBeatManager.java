/*
 * Sends request 1002 on a main-thread handler every 30 seconds until stopped. It uses no callback
 * and shows no loading or error tip, so anything in the reply is handled inside HttpManager.
 */
package com.velsavo.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 心跳管理器<br/>
 * 每30秒向服务器发一次心跳(1002), 服务器随应答带回未读消息数
 */
public class HeartBeatManager {
	/** 心跳间隔（毫秒） */
	private static final long Interval = 30 * 1000;

	private Activity context;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable beat = new Runnable() {
		@Override
		public void run() {
			HttpManager.RequestData(1002, "", false, null, false, context);
			// Each run schedules the next one, so the beats continue until removeCallbacks cancels
			// them.
			handler.postDelayed(this, Interval);
		}
	};

	public HeartBeatManager(Activity context) {
		this.context = context;
	}

	/**
	 * 开始心跳（立即发第一次）
	 */
	public void startTimer() {
		// Removing any pending beat first keeps repeated starts from running two loops at once.
		handler.removeCallbacks(beat);
		handler.post(beat);
	}

	/**
	 * 停止心跳
	 */
	public void stopTimer() {
		handler.removeCallbacks(beat);
	}
}
