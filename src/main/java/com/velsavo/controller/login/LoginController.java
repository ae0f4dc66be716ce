/*
 * Drives the login screen through three sign-in paths: a third-party account, a username and
 * password, or a phone number and verification code. Each path builds a LoginReqData and sends it
 * as request 1004, and the shared loginSuccess stores the session and closes the screen. getCode
 * requests a verification code as request 1500 and then runs a 60-second countdown on btnGetCode.
 * A broadcast receiver registered in the constructor finishes the controller when an
 * "ActionFinishActivity" broadcast arrives, and finish unregisters it.
 */
package com.velsavo.controller.login;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.controller.JBaseController;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCore;
import com.velsavo.core.UserInfoManager;
import com.velsavo.lib.IBroadcastReceiver;
import com.velsavo.lib.JBroadcastReceiver;
import com.velsavo.model.login.BasicInfo;
import com.velsavo.model.login.LoginReqData;
import com.velsavo.model.login.LoginRespData;

import java.util.ArrayList;

public class LoginController extends JBaseController {
	private JBroadcastReceiver jBroadcastReceiver;
	
	public LoginController(Activity activity) {
		super(activity, true);
		
		// The receiver is registered at construction, so finish must run to unregister it.
		jBroadcastReceiver = new JBroadcastReceiver(activity,
    			new ArrayList<String>(){
    				{
    					add("ActionFinishActivity");
	                }
    			},new IBroadcastReceiver(){
					@Override
					public void onReceive(String actionName, Object data) {
						if(actionName.equals("ActionFinishActivity")){
							LoginController.this.finish();
						}
					}
    	});	
	}
	
	@Override
	public void finish() {
		// The null check and reset let finish be called twice: the second call skips unregistering
		// and only calls super.finish.
		if (jBroadcastReceiver != null) {
			jBroadcastReceiver.unRegisterReceiver();
			jBroadcastReceiver = null;
		}
		
		super.finish();
	}

	public void loginBy3th(String retail, String retailUser, String unionid, boolean isMan, String nickName, String imgUrl) {
		LoginReqData userLoginReqData = new LoginReqData();
		// Login type 0 is also what loginByPassport passes, while the phone path uses 2. The
		// third-party identity travels in BasicInfo.
		userLoginReqData.setLoginType(0);
		BasicInfo basicInfo = new BasicInfo();
		basicInfo.setRetail(retail);
		basicInfo.setRetailUser(retailUser);
		basicInfo.setUnionid(unionid);
		userLoginReqData.setIsMan(isMan);
		userLoginReqData.setDefaultName(nickName);
		userLoginReqData.setImgUrl(imgUrl);
		userLoginReqData.setBasicInfo(basicInfo);	
		HttpManager.RequestData(1004, userLoginReqData, true, new IJHttpCallBack(){
			@Override
			public void callBack(String jsonAction) {	
				loginSuccess(jsonAction);
			}
		}, true, activity);
	}
	
	public void loginByPassport(String port, String pwd) {
		// Whitespace-only input counts as empty; each failed check shows a toast and returns
		// without sending a request.
		if(port.trim().length() <= 0) {
			Toast.makeText(activity, "请输入用户名", Toast.LENGTH_SHORT).show();
			return;
		} else if(pwd.trim().length() <= 0) {
			Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
			return ;
		} else {
			LoginReqData userLoginReqData = new LoginReqData();
			userLoginReqData.initUserLoginReqData(port, pwd, 0);
			
			HttpManager.RequestData(1004, userLoginReqData, true, new IJHttpCallBack(){
				@Override
				public void callBack(String jsonAction) {
					loginSuccess(jsonAction);
				}
			}, true, activity);
		}
	}
	
	
	/**
	 * Shared by all three login paths. It shows a toast, parses the response, saves the session
	 * key, passes the user id to JCore.afterLoginSuccess, then finishes the controller.
	 */
	private void loginSuccess(String jsonAction){
		Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
		LoginRespData loginRespData = JSON.parseObject(jsonAction, LoginRespData.class);

		UserInfoManager.setSessionKey(activity, loginRespData.getSessionKey());
		JCore.afterLoginSuccess(activity, loginRespData.getUserId());
		this.finish();	
	}
	
	
	/**
	 * Counts down 60 s in 1 s ticks. btnGetCode must be assigned before getCode succeeds, because
	 * the timer writes to it on every tick and at the end.
	 */
	private TimeCount timeCount = new TimeCount(60 * 1000, 1 * 1000);
	public Button btnGetCode;
	class TimeCount extends CountDownTimer {   
		public TimeCount(long millisInFuture, long countDownInterval) {   
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔   
		}   
		
		@Override   
		public void onFinish() {//计时完毕时触发   
			btnGetCode.setText("获取验证码");
			btnGetCode.setClickable(true);
		}   
		
		@Override   
		public void onTick(long millisUntilFinished){//计时过程显示   
			btnGetCode.setClickable(false);   
			// Integer division shows whole seconds left, e.g. 59500 ms displays 59.
			btnGetCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");   
		}   
		
		/**
		 * cancel alone leaves the button disabled, so onFinish is called directly to restore its
		 * text and clickability at once.
		 */
		public void stop() {
			this.cancel();
			this.onFinish();
		}
	}    
	
	/**
	 * 获取验证码
	 */
	public void getCode(String phone) {
		if(phone.trim().length() <= 0) {
			Toast.makeText(activity, "请输入电话号码", Toast.LENGTH_SHORT).show();
			return ;
		}
		
		HttpManager.RequestData(1500, phone, true, new IJHttpCallBack(){
			@Override
			public void callBack(String jsonAction) {
				// The countdown starts only after the server answers, so the button stays
				// clickable while the request is in flight.
				timeCount.start();	
			}
		}, true, activity);
	}    
	
	public void loginByPhoneCode(String phone, String code) {
		if(phone.trim().length() <= 0) {
			Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_SHORT).show();
			return;
		} else if(code.trim().length() <= 0) {
			Toast.makeText(activity, " 请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		} else {
			LoginReqData userLoginReqData = new LoginReqData();
			// Login type 2 marks the phone-code path, unlike the 0 used by the other two.
			userLoginReqData.initPhoneCodeReqData(phone, code, 2);
			
			HttpManager.RequestData(1004, userLoginReqData, true, new IJHttpCallBack(){
				@Override
				public void callBack(String jsonAction) {
					loginSuccess(jsonAction);
				}
			}, true, activity);
		}
	}
}
