package com.velsavo.lib.downloadFile;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载新版本的服务
 * Intent参数: "title" 应用名, "downloadUrl" 下载地址
 * 文件存到应用的files目录, 完成或失败时提示
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String title = intent.getStringExtra("title");
		final String downloadUrl = intent.getStringExtra("downloadUrl");
		new Thread() {
			public void run() {
				String tip = title + "下载失败";
				try {
					String name = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
					File file = new File(getFilesDir(), name.length() > 0 ? name : "update.apk");
					InputStream is = new URL(downloadUrl).openStream();
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					for (int n; (n = is.read(buf)) > 0;)
						fos.write(buf, 0, n);
					fos.close();
					is.close();
					tip = title + "下载完成: " + file.getPath();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String result = tip;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Toast.makeText(UpdateService.this, result, Toast.LENGTH_LONG).show();
						stopSelf(startId);
					}
				});
			}
		}.start();
		return START_NOT_STICKY;
	}
}
