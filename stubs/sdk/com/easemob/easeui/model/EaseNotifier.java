// Stand-in for EaseUI's com.easemob.easeui.model.EaseNotifier: a system notification for a new IM message.
package com.easemob.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.easemob.chat.EMMessage;

public class EaseNotifier {
	private static final int NotifyId = 341;
	private Context context;
	private NotificationManager manager;

	public EaseNotifier(Context context) {
		this.context = context;
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26)
			manager.createNotificationChannel(new NotificationChannel("im", "私信", NotificationManager.IMPORTANCE_DEFAULT));
	}

	/**
	 * 通知栏提示新消息，点击打开应用
	 */
	public synchronized void onNewMsg(EMMessage message) {
		// This stub posts every new message silently; EaseUI's notifier can also vibrate and play
		// a tone when it reports one.
		Notification.Builder builder = new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(message.getFrom()).setContentText(message.getText()).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0,
						context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE));
		if (Build.VERSION.SDK_INT >= 26)
			builder.setChannelId("im");
		manager.notify(NotifyId, builder.build());
	}

	/**
	 * 清除新消息通知
	 */
	public void reset() {
		manager.cancel(NotifyId);
	}
}
