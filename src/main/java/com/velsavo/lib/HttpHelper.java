package com.velsavo.lib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单HTTP请求: 在子线程请求, 结果以 "result" 放在Message的Bundle中交给handler
 */
public class HttpHelper {
	private Handler handler;

	/**
	 * @param handler 接收结果(在创建它的线程上处理)
	 */
	public HttpHelper(Handler handler) {
		this.handler = handler;
	}

	/**
	 * @param url 地址
	 * @param isGet true为GET, false为POST
	 * @param params POST内容
	 */
	public void HttpRequest(final String url, final boolean isGet, final String params) {
		new Thread() {
			public void run() {
				// 失败时为空JSON对象, 调用方按无数据处理
				String result = "{}";
				try {
					result = request(url, isGet ? null : params);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();
				data.putString("result", result);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 发请求并读回文字（UTF-8）
	 * @param url 地址
	 * @param body POST的JSON内容, 为null时GET
	 */
	public static String request(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		if (body != null) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
		}
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = is.read(buf)) > 0;)
			bos.write(buf, 0, n);
		is.close();
		conn.disconnect();
		return bos.toString("UTF-8");
	}
}
