/*
 * Sends every numbered server request and routes its reply. RequestData wraps the code and
 * parameters with the session key, user id, retail and app version, posts them on a new thread,
 * then hands the reply back to the UI thread. There dealResp updates JCore's shared server time
 * and applies each extra data block through dealExData. Finally it either shows the server's error
 * text or calls the callback. Extra blocks are applied even when the result code is a failure.
 */
package com.velsavo.core;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Time;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.lib.AppInfoHelper;
import com.velsavo.lib.HttpHelper;
import com.velsavo.model.BasicReqData;
import com.velsavo.model.ConfigData;
import com.velsavo.model.ReqData;
import com.velsavo.model.RespData;
import com.velsavo.model.RespExData;
import com.velsavo.model.login.UserClientData;
import com.velsavo.model.user.UserUnreadData;

/**
 * 网络请求管理器
 * 
 */
public class HttpManager {

	/**
	 * 向服务器发送请求<br/>
	 * <b>功能描述：</b><br/>
	 * 1. 在后台线程把请求(ReqData)以POST发往服务器（地址见 config.xml）
	 * 2. 同步服务器时间, 处理服务器附带的数据(RespExDatas)
	 * 3. 成功则在主线程回调 JsonActionData; 失败则提示服务器返回的信息, 不回调
	 * @param reqCode 命令号
	 * @param data 请求参数: String原样发送, 其它对象转成JSON
	 * @param isShowNetErrorTip 网络不通时是否提示
	 * @param callBack 成功回调（可为null）
	 * @param isShowLoading 请求期间是否显示加载动画
	 * @param context
	 */
	public static void RequestData(int reqCode, Object data, final boolean isShowNetErrorTip, final IJHttpCallBack callBack, final boolean isShowLoading, final Activity context) {
		BasicReqData basicReqData = new BasicReqData();
		basicReqData.setReqCode(reqCode);
		basicReqData.setSessionKey(UserInfoManager.getSessionKey(context));
		basicReqData.setUserId(UserInfoManager.getUserId(context));
		basicReqData.setRetail(UserInfoManager.curRetail);
		basicReqData.setAppVer(AppInfoHelper.getVersion(context));
		ReqData reqData = new ReqData();
		reqData.setBasicReqData(basicReqData);
		// A String is sent as is, so "12" stays "12"; any other object, including a number, is
		// turned into its JSON text.
		reqData.setJsonParams(data instanceof String ? (String) data : JSON.toJSONString(data));
		final String body = JSON.toJSONString(reqData);
		// isTestEnv chooses between the two server addresses held in resources.
		final String url = context.getString(UserInfoManager.isTestEnv ? R.string.server_url_test : R.string.server_url);

		if (isShowLoading) {
			// The indicator is shown before the thread starts and is hidden on the UI thread
			// before the reply is handled, so it also closes after a failure.
			JCore.showLoading(context);
		}
		new Thread(new Runnable() {
			public void run() {
				String resp = null;
				// Any exception leaves resp null, which dealResp treats as a network failure.
				try {
					resp = HttpHelper.request(url, body);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String sResp = resp;
				// Handling the reply touches views, so it is posted back to the activity's UI
				// thread.
				context.runOnUiThread(new Runnable() {
					public void run() {
						if (isShowLoading) {
							JCore.hideLoading();
						}
						dealResp(context, sResp, isShowNetErrorTip, callBack);
					}
				});
			}
		}).start();
	}

	/**
	 * 处理服务器应答（主线程）
	 */
	private static void dealResp(Activity context, String sResp, boolean isShowNetErrorTip, IJHttpCallBack callBack) {
		// With no reply there is no callback, and a tip appears only if the caller asked for one.
		if (sResp == null) {
			if (isShowNetErrorTip) {
				JCore.showFlowTip(context, "网络不给力，请检查网络", Toast.LENGTH_SHORT);
			}
			return;
		}
		RespData respData = JSON.parseObject(sResp, RespData.class);
		JCore.ServerTimeLong = respData.getsTimeStamp();
		Time time = new Time();
		// The server timestamp is in seconds while Time.set takes milliseconds, so a stamp of 1000
		// becomes 1,000,000 ms.
		time.set(respData.getsTimeStamp() * 1000);
		JCore.ServerTime = time;

		if (respData.getRespExDatas() != null) {
			for (RespExData exData : respData.getRespExDatas()) {
				dealExData(context, exData);
			}
		}
		// Any non-zero result code counts as a failure, and the callback is skipped.
		if (respData.getResultCode() != 0) {
			// 失败时 JsonActionData 为服务器给的提示
			JCore.showFlowTip(context, respData.getJsonActionData(), Toast.LENGTH_SHORT);
		} else if (callBack != null) {
			callBack.callBack(respData.getJsonActionData());
		}
	}

	/**
	 * 处理服务器附带的数据<br/>
	 * 1: 用户资料 2: 服务器配置 3: 用户未读消息数
	 */
	private static void dealExData(Activity context, RespExData exData) {
		// Data types other than 1, 2 and 3 are ignored.
		switch (exData.getDataType()) {
		case 1:
			UserInfoManager.setUserClientData(context, JSON.parseObject(exData.getJsonData(), UserClientData.class));
			break;
		case 2:
			ConfigData configData = JSON.parseObject(exData.getJsonData(), ConfigData.class);
			JCore.setServerConfigData(context, configData);
			WheelProduceManager.initData(configData);
			break;
		case 3:
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", JSON.parseObject(exData.getJsonData(), UserUnreadData.class));
			// Unread counts are broadcast rather than returned; MsgController listens for this
			// action.
			JBroadCastManager.sendBroadCast(context, "ActionUserUnreadMsgCount", bundle);
			break;
		}
	}
}
