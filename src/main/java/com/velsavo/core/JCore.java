/*
 * Static hub for the app. It starts and stops the heartbeat timer, sends server requests through
 * HttpManager, opens screens through JWindowManager and sends broadcasts through
 * JBroadCastManager. Static fields hold state shared between calls: the heartbeat manager, the
 * loading window, the last known position, the server config and the server time. Login-gated
 * flows chain together: tryShowLogin and tryCompleteUserInfo decide whether an action may go on,
 * while afterLoginSuccess and tryShowHeartBeat restart the heartbeat and re-send the city notice.
 * Many methods cast their Context to Activity, so callers must pass an Activity there.
 */
package com.velsavo.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.core.hxim.HxImManager;
import com.velsavo.core.hxim.JhxUserInfo;
import com.velsavo.core.jpush.JPushManager;
import com.velsavo.controller.match.MatchController;
import com.velsavo.lib.AppInfoHelper;
import com.velsavo.lib.IGetPosition;
import com.velsavo.lib.PositionData;
import com.velsavo.lib.PositionHelper;
import com.velsavo.model.ConfigData;
import com.velsavo.model.user.AppInfoCliData;
import com.velsavo.model.user.AppRecordResult;
import com.velsavo.model.user.UserUnreadData;
import com.velsavo.view.ImageBrowserActivity;
import com.velsavo.view.MainActivity;
import com.velsavo.view.UpdateAppView;
import com.velsavo.view.leaguematch.LeagueMatchInfoActivity;
import com.velsavo.view.login.UserLoginActivity;
import com.velsavo.view.mine.SuccessMatchActivity;
import com.velsavo.view.register.SetGenderActivity;
import com.velsavo.view.set.SetCurBindPhoneActivity;
import com.velsavo.view.team.TeamNewMainPageActivity;
import com.velsavo.view.user.PlayerPageActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * APP核心管理器
 * 
 */

public class JCore {
	/** 心跳验证管理器 */
	private static HeartBeatManager heartBeatManager = null;
	/** 当前位置数据 */
	public static PositionData userPosition = null;
	/**
	 * In-memory copy of the server config; it stays null until it is set or first loaded from the
	 * disk cache by getServerConfigData.
	 */
	private static ConfigData serverConfigData = null;
	
	/** 服务器时间 */
	public static Time ServerTime;
	/** 服务器时间（long型） */
	public static long ServerTimeLong;
	
	/**
	 * 检查登录信息
	 * @param context
	 */
	public static void tryShowHeartBeat(Context context) {
		// Only a logged-in user (id above zero) gets the heartbeat, the data sync and the city
		// notice; the casts require the Context to be an Activity.
		if(UserInfoManager.getUserId(context) > 0) {
			JCore.startHeartBeat((Activity) context);
			JCore.syncServerData((Activity) context);
			SetCityNotify((Activity) context, true);
		}
	}
	
	/**
	 * 同步服务端数据
	 * @param context
	 */
	public static void syncServerData(Activity context) {
		// Sends request 1001 with body "1"; no callback is passed here.
		HttpManager.RequestData(1001, "1", false, null, false, context);
	}
	
	/**
	 * 同步用户信息
	 * 
	 * @param context
	 */
	public static void SyncUserInfo(Activity context) {
		if(UserInfoManager.getUserId(context) > 0 ) {
			HttpManager.RequestData(1000, "1", false, null, false, context);
		}
	}
	
	/**
	 * 获取Server客户端信息数据
	 * @param context
	 * @return
	 */
	public static AppInfoCliData getAppInfoData(Context context){
		AppInfoCliData appInfoData = new AppInfoCliData();
		appInfoData.setUserId(UserInfoManager.getUserId(context));
		appInfoData.setRetail(UserInfoManager.curRetail);
		appInfoData.setCurAvailMem(AppInfoHelper.getAvailMemory(context));
		appInfoData.setSystemSumMem(AppInfoHelper.getTotalMemory(context));
		
		TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		appInfoData.setImei(mTm.getDeviceId()); // 手机串号
		appInfoData.setImsi(mTm.getSubscriberId());
		appInfoData.setOs(System.getProperty("os.name")); // 系统型号（linux）
		appInfoData.setPhoneModel(android.os.Build.MODEL); // 手机型号
		appInfoData.setSystemVer(android.os.Build.VERSION.RELEASE); // 系统版本
		appInfoData.setSDK(android.os.Build.VERSION.SDK); // sdk版本
		// The app version and the screen size come from MainActivity.instance, not from the passed
		// context, so that activity must already exist.
		appInfoData.setCurAppVer(AppInfoHelper.getVersion(MainActivity.instance)); // 当前APP版本号

		String[] cpuInfo = AppInfoHelper.getCpuInfo(); // 获取cpu信息
		// getCpuInfo must return at least two entries: index 0 is the model and index 1 is the
		// frequency.
		appInfoData.setCpuModel(cpuInfo[0]); // cpu型号
		appInfoData.setCpuRate(cpuInfo[1]); // cpu频率
		
		appInfoData.setScreenWidth(MainActivity.instance.getWindowManager().getDefaultDisplay().getWidth());
		appInfoData.setScreenHeight(MainActivity.instance.getWindowManager().getDefaultDisplay().getHeight());
		
		return appInfoData;
	}
	/**
	 * 提交APP客户端记录<br/>
	 * <b>功能描述：</b><br/>
	 * 1. 得到数据（系统信息）<br/>
	 * 2. 提交服务器
	 * 3. 如果服务器返回 "不是最新版本" 则显示app更新引导 
	 * @param context
	 */
	public static void commitAppRecord(Context context){
		// Nothing is collected or uploaded while UpdateAppView.isShow is true.
		if (!UpdateAppView.isShow) {
			AppInfoCliData uploadData = getAppInfoData(context);
			HttpManager.RequestData(1038, uploadData, true, new IJHttpCallBack() {
				@Override
				public void callBack(String sJsonReceiveData) {
					// A null or empty reply is ignored. Otherwise it is parsed into
					// AppRecordResult and passed to dealUpdateData, which needs the context to be
					// an Activity.
					if (!StringManager.isNullOrEmpty(sJsonReceiveData)) {
						AppRecordResult ResultData = JSON.parseObject(sJsonReceiveData, AppRecordResult.class);
						dealUpdateData((Activity) context, ResultData);
					}
				}
			}, false, (Activity)context);
		}
		
	}
	/**
	 * 是否是最新版本数据处理<br/>
	 * <b>功能描述：</b><br/>
	 * 1. 如果不是最新版本，显示app更新引导
	 * 
	 * @param context
	 * @param data
	 */
	private static void dealUpdateData(Activity context, AppRecordResult data){
		// Only a result marked as not the latest version builds and shows the update view.
		if (!data.getIsLastVer()) {
			UpdateAppView updateAppView = new UpdateAppView(data,context);
			updateAppView.show();
		}
	}
	
	/**
	 * 退出APP
	 */
	public static void exitApp() {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * 开启心跳检测
	 */
	public static void startHeartBeat(Activity context) {
		// Any running manager is stopped before the new one starts, so repeated calls from
		// afterLoginSuccess and tryShowHeartBeat leave one timer in this field.
		if (heartBeatManager != null) {
			heartBeatManager.stopTimer();
			heartBeatManager = null;
		}
		heartBeatManager = new HeartBeatManager(context);
		heartBeatManager.startTimer();
	}

	/**
	 * 停止心跳检测
	 */
	public static void stopHeartBeat() {
		// Does nothing when no heartbeat is running; clearing the field lets startHeartBeat create
		// a fresh one.
		if (heartBeatManager != null) {
			heartBeatManager.stopTimer();
			heartBeatManager = null;
		}
	}
	
	/**
	 * 登录成功后执行的动作<br/>
	 * 功能： <br/>
	 * 1.与umeng账号关联 2.注册极光别名
	 * @param context
	 * @param userId
	 */
	public static void afterLoginSuccess(Context context,long userId) {
		JCore.startHeartBeat((Activity) context);
		// The same "U_" + userId string (for example "U_42" for user 42) is used for the analytics
		// sign-in, the push alias and the IM login.
		MobclickAgent.onProfileSignIn("U_" + userId);
		//极光别名
		JPushManager.setAlias(context, "U_" + userId);
		//环信
		HxImManager.login((Activity)context, "U_" + userId);
		SetCityNotify((Activity) context, true);
	}
	
	/**
	 * 通知当前城市已经编辑了
	 * @param context
	 * @param isOk  是否成功选择
	 */
	public static void SetCityNotify(Activity context,boolean isOk) {
		// 约战页稍后才创建时按此显示通知按钮
		MatchController.showNotifyBtn = isOk;
		// The flag is sent as a Serializable Boolean under "data" with the action
		// "ActionCityNotify", so receivers that already exist update as well.
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("data", isOk);
		JBroadCastManager.sendBroadCast(context,
				"ActionCityNotify", mBundle);
	}
	
	/**
	 * 浏览大图功能<br/>
	 * <b>功能描述：</b><br/>
	 * @param context
	 * @param imgUrls  存放大图图片地址的数组
	 * @param currentIdx 当前图片位于数组中的位置
	 */
	public static void browseImgList(Context context,ArrayList<String> imgUrls,int currentIdx){
		// A null or empty list opens nothing; currentIdx is passed to the browser as is.
		if (imgUrls != null&&imgUrls.size()>0) {
			Bundle mBundle = new Bundle();
			mBundle.putStringArrayList("image_urls", imgUrls);
			mBundle.putInt("image_index", currentIdx);
			JWindowManager.showActivity(context, ImageBrowserActivity.class, mBundle);
		}
	}
	
	/**
	 * 设置服务器配置节点数据到缓存
	 * @param context
	 * @param serverConfigData
	 */
	public static void setServerConfigData(Context context,ConfigData serverConfigData) {
		// Updates memory and writes the same object to disk under "CacheServerConfig", so
		// getServerConfigData can recover it once the in-memory field is empty.
		JCore.serverConfigData = serverConfigData;
		JCacheManager.writeCacheObject(context, "CacheServerConfig", JCore.serverConfigData);
	}
	
	/**
	 * 读取服务器节点配置<br/>
	 * <b>功能描述：</b><br/>
	 * 1. 先读取内存中的, 如果没有, 则去读缓存
	 * @param context
	 * @return
	 */
	public static ConfigData getServerConfigData(Context context) {
		if(JCore.serverConfigData == null) {
			// If the cache has no entry, the field stays null and the next call reads the disk
			// again; the cast assumes the key holds a ConfigData.
			JCore.serverConfigData = (ConfigData) JCacheManager.readCacheObject(context, "CacheServerConfig");
		}
		return JCore.serverConfigData;
	}
	
	/**
	 * 可以链接服务器
	 * @param context
	 * @param isShowErrorTip 如果服务器没有找到, 是否在界面上弹出提示
	 * @return
	 */
	public static boolean canServer(Context context, boolean isShowErrorTip) {
		boolean isCanUse = true;
		// Whether the server can be used is judged only by whether a config is found in memory or
		// on disk.
		if(JCore.getServerConfigData(context) == null) {
			if(isShowErrorTip) {
				JCore.showFlowTip(context, "获取不到服务器信息，请检查网络", Toast.LENGTH_SHORT);
			}
			isCanUse = false;
		}
		return isCanUse;
	}
	
	/**
	 * 获取用户未读消息
	 * @param context
	 */
	public static void getUserUnreadMsgCount(final Activity context) {
		HttpManager.RequestData(1008, "", false, new IJHttpCallBack() {
			@Override
			public void callBack(String sJsonReceiveData) {
				// The parsed unread counts are broadcast under "data" with the action
				// "ActionUserUnreadMsgCount".
				UserUnreadData data = JSON.parseObject(sJsonReceiveData, UserUnreadData.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", data);
				JBroadCastManager.sendBroadCast(context, "ActionUserUnreadMsgCount", bundle);
			}
		}, false, context);
	}
	
	/**
	 * 聊天到某个用户
	 * @param context
	 * @param userId
	 */
	public static void gotoIm(Activity context, long userId, String userImgUrl, String userName) {
		// When the user is not logged in, tryShowLogin opens the login screen and returns true, so
		// the chat starts only for a logged-in user.
		if(!JCore.tryShowLogin(context)) {
			JhxUserInfo hxUserInfo = new JhxUserInfo();
			// The chat id uses the lowercase "u_" prefix plus the target user's id, for example
			// "u_42".
			hxUserInfo.setHxUserId("u_" + userId);
			hxUserInfo.setUserId(userId);
			hxUserInfo.setUserImgUrl(userImgUrl);
			hxUserInfo.setUserName(userName);
			HxImManager.chatToUser(context, hxUserInfo);
		}
	}
	
	/**
	 * 需要显示登录界面？
	 * @param context
	 * @return
	 */
	public static boolean needShowLogin(Context context) {
		boolean isNeed = false;
		// A zero or negative id means nobody is logged in. This check also shows the toast, so
		// callers don't need to show their own message.
		if(UserInfoManager.getUserId(context) <= 0) {
			Toast.makeText(context, "您尚未登录，请登录", Toast.LENGTH_SHORT).show();
			isNeed = true;
		}
		return isNeed;
	}
	
	/**
	 * 显示提示信息
	 * @param context
	 * @param content
	 * @param duration 0:短时间显示 1:长时间显示
	 */
	public static void showFlowTip(Context context, String content, int duration) {
		// duration is passed straight to Toast, so it takes only Toast.LENGTH_SHORT (0) or
		// Toast.LENGTH_LONG (1).
		Toast.makeText(context, content, duration).show();
	}

	/**
	 * 显示登录窗口
	 * @param context
	 */
	public static void showLogin(Activity context) {
		JWindowManager.showActivity(context, UserLoginActivity.class, null);
	}

	private static AlertDialog dialogChooseServer;
	/**
	 * 显示测试服选择窗口
	 * @param context
	 */
	public static void showChooseServer(Activity context) {
		JDialogInfo jDialogInfo = JWindowManager.showDialog(context, R.layout.dialog_choose_server, Gravity.CENTER);
		// Kept in a static field so the click listener below can dismiss this dialog; a second
		// call replaces the reference with the newer dialog.
		dialogChooseServer = jDialogInfo.getDialog();
		View view = jDialogInfo.getView();
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Choosing either row sets UserInfoManager.isTestEnv and closes the dialog; any
				// other id is ignored.
				switch(view.getId()) {
				case R.id.layoutReal:
					UserInfoManager.isTestEnv = false;
					dialogChooseServer.dismiss();
					break;
				case R.id.layoutTest:
					UserInfoManager.isTestEnv = true;
					dialogChooseServer.dismiss();
					break;
				}
			}
		};
		LinearLayout layoutReal = (LinearLayout)view.findViewById(R.id.layoutReal);
		LinearLayout layoutTest = (LinearLayout)view.findViewById(R.id.layoutTest);
		layoutReal.setOnClickListener(onClickListener);
		layoutTest.setOnClickListener(onClickListener);
	}
	
	/**
	 * 显示玩家页
	 * @param context
	 * @param userId
	 */
	public static void gotoUserMainPage(Activity context, long userId) {
		Bundle bundle = new Bundle();
		bundle.putLong("data", userId);
		JWindowManager.showActivity(context, PlayerPageActivity.class, bundle);
	}
	
	/**
	 * 显示联赛详情
	 * @param context
	 * @param leagueId
	 */
	public static void gotoLeagueInfo(Activity context, long leagueId, String leagueName, String leagueImgUrl) {
		Bundle bundle = new Bundle();
		bundle.putLong("data", leagueId);
		bundle.putString("name", leagueName);
		bundle.putString("imgUrl", leagueImgUrl);
		JWindowManager.showActivity(context, LeagueMatchInfoActivity.class, bundle);
	}

	/**
	 * 能否继续操作APP？<br/>
	 * <b>功能详述：</b><br/>
	 * 未登录：跳转到登录界面
	 * 没有补全资料：跳转到填写性别界面
	 * @param context
	 * @return boolean
	 */
	public static boolean canGoonApp(Activity context) {
		// The short-circuit order matters: when the login screen opens, the profile check is
		// skipped, so each call opens at most one screen.
		if(JCore.tryShowLogin(context) || JCore.tryCompleteUserInfo(context)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 尝试补充用户信息
	 * <br/>
	 * <b>功能描述：</b><br/>
	 * 如果没有填写用户名则弹出补充界面
	 * @param context
	 * @return 是否显示了填充界面
	 */
	public static boolean tryCompleteUserInfo(Activity context) {
		// Opens SetGenderActivity and returns true only when client data exists and its user name
		// is null or empty; when there is no client data it returns false.
		if (UserInfoManager.getUserClientData(context) != null && (UserInfoManager.getUserClientData(context).getUserName() == null || UserInfoManager.getUserClientData(context).getUserName().equals(""))) {
			JWindowManager.showActivity(context, SetGenderActivity.class, null);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 尝试显示绑定手机界面
	 * @param context
	 * @return 是否显示绑定手机界面
	 */
	public static boolean tryShowBindPhone(Activity context) {
		// The user id is checked first, so the phone lookup runs only for a logged-in user; an
		// empty phone opens the bind screen.
		if (UserInfoManager.getUserId(context) > 0 && StringManager.isNullOrEmpty(UserInfoManager.getUserClientData(context).getCurPhone())) {
			JWindowManager.showActivity(context, SetCurBindPhoneActivity.class, null);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 尝试显示登录界面<br/>
	 * <b>功能描述：</b><br/>
	 * 如果没有登录，跳到登录界面
	 * @param context
	 * @return 是否已经显示了登陆界面
	 */
	public static boolean tryShowLogin(Activity context) {
		if(JCore.needShowLogin(context)) {
			showLogin(context);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * This field tracks one loading window at a time; showLoading closes the previous one before
	 * creating another.
	 */
	private static JLoading loadWindow = null;
	/**
	 * 打开加载提示动画
	 * @param context
	 */
	public static void showLoading(Context context){
		if(loadWindow != null){
			loadWindow.close();
			loadWindow = null;
		}
		loadWindow = new JLoading(context);
	}
	/**
	 * 关闭加载提示动画
	 */
	public static void hideLoading(){
		if(loadWindow != null){
			loadWindow.close();
			loadWindow = null;
		}
	}
	
	/**
	 * 获取用户地理位置<br/>
	 * <b>部分关键点：</b><br/>
	 * 1. 将获取的地理位置数据存放在内存中
	 * 2. 过程中如果失败，则保留上一次的数据
	 * 
	 * @param context
	 */
	public static void getUserPosition(Context context) {
		// The helper is created with a callback and not kept. A null position leaves the last good
		// userPosition in place.
		new PositionHelper(context, new IGetPosition() {
			@Override
			public void getPosition(PositionData posData) {
				if (posData != null) {
					JCore.userPosition = posData;
				}
			}
		});
	}
	/**
	 * 赛事详情<br/>
	 * <b>功能描述：</b><br/>
	 *
	 * @param context
	 * @param matchId
	 */
	public static void GotoTeamMatchActivity(Activity context,
			long matchId) {
		Bundle mBundle = new Bundle();
		// This key is "matchId", while the other screen helpers use "data", so the target activity
		// must read this key.
		mBundle.putLong("matchId", matchId);
		JWindowManager.showActivity(context, SuccessMatchActivity.class, mBundle);
	}
	
	/**
	 * 球队详情更新界面
	 * @param context
	 * @param teamId
	 */
	public static void GotoTeamMainPageActivity(Activity context, long teamId) {
		Bundle mBundle = new Bundle();
		mBundle.putLong("data", teamId);
		JWindowManager.showActivity(context, TeamNewMainPageActivity.class, mBundle);
	}
	
	/**
	 * 尝试重置APP别名
	 * @param context
	 */
	public static void trySetJpushInfo(Context context) {
		if(UserInfoManager.getUserId(context) > 0) {
			Object oAlias = JCacheManager.readCacheObject(context, "jpush_alias");
			// Example: for user 42, a cached alias "U_42" skips the call, while a missing alias or
			// one for another user sets it to "U_42".
			if(oAlias == null || !oAlias.toString().equals("U_" + UserInfoManager.getUserId(context))) {
				JPushManager.setAlias(context, "U_" + UserInfoManager.getUserId(context));
			}
		}
	}
	
}
