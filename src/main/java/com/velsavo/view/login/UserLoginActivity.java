/*
 * Login screen offering account/password, SMS-code and WeChat sign-in. Two tab buttons set
 * loginType, slide the underline and swap which form is visible; the login button then dispatches
 * on loginType to LoginController, which also holds the get-code button. WeChat login is a chain:
 * an auth request goes out through the WeChat SDK, and the code comes back as a broadcast. That
 * code is exchanged over HTTP for an access token and openid, which are used to fetch the user
 * profile; its fields go to controller.loginBy3th. The broadcast receiver is created lazily and
 * unregistered in onDestroy.
 */
package com.velsavo.view.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.controller.login.LoginController;
import com.velsavo.core.JCore;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.StringManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.lib.HttpHelper;
import com.velsavo.lib.IBroadcastReceiver;
import com.velsavo.lib.JActivity;
import com.velsavo.lib.JBroadcastReceiver;
import com.velsavo.view.register.RegisterInputPhoneActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class UserLoginActivity extends JActivity implements View.OnClickListener, View.OnLongClickListener{

	/**
	 * X offset the underline reached in its last animation; the next animation starts from here so
	 * the line slides from where it stopped.
	 */
	float curLineX = 0;
	/**
	 * Selects which form login() submits; it starts as Passport until a tab button changes it.
	 */
	LoginType loginType = LoginType.Passport;
	
	private LoginController controller;
	private EditText etUserName;//用户名
	private EditText etPwd;//密码
	private EditText etPhone;//短信登陆手机号码
	private EditText etPhoneCode;//短信登陆验证码
	private Button btnLogin;//登陆按钮
	private Button btnForgetPwd;//忘记密码按钮
	private Button btnRegister;//注册按钮
	private Button btnClose;//关闭按钮
	private Button btnChangeLeft;//切换左按钮【账号登陆】
	private Button btnChangeRight;//切换右按钮【短信登陆】
	private LinearLayout vPassportLogin;//账号登录窗口
	private LinearLayout vPhoneCodeLogin;//短信登陆窗口
	private View vLine;//浮动线

	//广播接收服务
	private JBroadcastReceiver jReceiver = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);

		controller = new LoginController(this);

		etUserName = (EditText) findViewById(R.id.txUserName);
		etPwd = (EditText) findViewById(R.id.txUserPwd);
		etPhone = (EditText) findViewById(R.id.txPhone);
		etPhoneCode = (EditText) findViewById(R.id.txPhoneCode);
		btnClose = (Button) findViewById(R.id.btnClose);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnChangeLeft = (Button) findViewById(R.id.btnChangeLeft);
		btnChangeRight = (Button) findViewById(R.id.btnChangeRight);
		// Stored on the controller rather than in this activity, so the controller's code can
		// reach the button directly.
		controller.btnGetCode = (Button) findViewById(R.id.btnGetCode);
		btnForgetPwd = (Button) findViewById(R.id.btnForgetPwd);
		vLine = findViewById(R.id.vLine);
		vPassportLogin = (LinearLayout) findViewById(R.id.vPassportLogin);
		vPhoneCodeLogin = (LinearLayout) findViewById(R.id.vPhoneCodeLogin);

		btnClose.setOnClickListener(this);// 关闭登录页面
		// The long-press server chooser is wired only when UserInfoManager.isTestEnv is set.
		if(UserInfoManager.isTestEnv)
			btnClose.setOnLongClickListener(this);
		btnLogin.setOnClickListener(this);// 登录
		btnChangeLeft.setOnClickListener(this);// 切换登录类型
		btnChangeRight.setOnClickListener(this);
		controller.btnGetCode.setOnClickListener(this);
		btnForgetPwd.setOnClickListener(this);// 找回密码

		btnRegister = (Button) findViewById(R.id.btnRegister);// 立即注册
		btnRegister.setOnClickListener(this);

		findViewById(R.id.ivLoginWeiXin).setOnClickListener(this);// 微信登录
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose://退出页面
			// Closing goes through the controller's finish rather than this activity's own.
			controller.finish();
			break;
		case R.id.ivLoginWeiXin://微信登录
			loginByWeiXin();
			break;
		case R.id.btnLogin://登录
			login();
			break;
		case R.id.btnChangeLeft://账号登录
			// Switching tabs changes only the mode, the underline and which form is visible; typed
			// text stays in the fields.
			this.loginType = LoginType.Passport;
			moveLine(0);
			changeAlpha(vPassportLogin, 0, 1);
			changeAlpha(vPhoneCodeLogin, 1, 0);
			break;
		case R.id.btnChangeRight://短信登录
			this.loginType = LoginType.PhoneCode;
			moveLine(1);
			changeAlpha(vPassportLogin, 1, 0);
			changeAlpha(vPhoneCodeLogin, 0, 1);
			break;
		case R.id.btnGetCode://获取验证码
			getCode();
			break;
		case R.id.btnForgetPwd://重置密码
			JWindowManager.showActivity(this, UserResetPwdActivity.class, null);
			break;
		case R.id.btnRegister://注册用户
			JWindowManager.showActivity(this, RegisterInputPhoneActivity.class, null);
			break;
		}
	}
	
	/**
	 * Each mode submits only its own form's fields.
	 */
	private void login(){
		if(this.loginType == LoginType.Passport){//账号登录
			loginByPassport();
		} else if(this.loginType == LoginType.PhoneCode){//短信登录
			loginByPhoneCode();
		}
	}
	
	//移动浮动线
	@SuppressLint("NewApi")
	private void moveLine(int type){
		// Type 0 puts the line at x=0 and type 1 shifts it by its own width, e.g. a 300px line
		// goes to 300; any other type also gives 0.
		float toX = 0;
		if(type == 0)
			toX = 0;
		else if(type == 1)
			toX = vLine.getWidth();
		
		// TranslateAnimation offsets are relative to the view's layout position, so it runs from
		// curLineX to toX. fillAfter keeps the line at toX after the 200 ms run instead of
		// snapping back.
		Animation ta = new TranslateAnimation(curLineX, toX, 0, 0);
        ta.setFillEnabled(true);
        ta.setFillAfter(true);  
        ta.setDuration(200);
        vLine.startAnimation(ta);
        // Recorded at once, so a second tap during the animation starts from the target, not from
        // the mid-flight position.
        curLineX = toX;	
	}
	
	//切换显示：目标透明度为1时显示，否则隐藏
	@SuppressLint("NewApi")
	private void changeAlpha(LinearLayout linerLayout, float formAlpha, float toAlpha){
		// formAlpha is ignored and no fade runs; only an exact toAlpha of 1 shows and enables the
		// form. Any other value hides it with GONE, so the hidden form takes no layout space.
		if (toAlpha == 1) {
			linerLayout.setEnabled(true);
			linerLayout.setVisibility(View.VISIBLE);
		} else {
			linerLayout.setEnabled(false);
			linerLayout.setVisibility(View.GONE);
		}
	}
	
	//用户密码登录
	private void loginByPassport(){
		String userName = etUserName.getText().toString();
		String pwd = etPwd.getText().toString();
		// No checks here; the raw field values go straight to the controller.
		controller.loginByPassport(userName, pwd);
	}
	
	//获取验证码
	private void getCode(){
		String phone = etPhone.getText().toString();
		// Only emptiness is checked here before the controller is asked to send the code.
		if (phone.trim().length() <= 0) {
			Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
		} else {
			controller.getCode(phone);
		}
	}
	
	//手机验证码登录
	private void loginByPhoneCode(){
		String phone = etPhone.getText().toString();
		String code = etPhoneCode.getText().toString();
		controller.loginByPhoneCode(phone, code);
	}
	
	//登录类型
	public enum LoginType{
		Passport, //账号登录
		PhoneCode //验证短信登录
	}


	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			JCore.showChooseServer(this);
			break;
		}
		// Returning true for every view consumes the long press, so no click also fires
		// afterwards.
		return true;
	}
	
	@Override
	protected void onDestroy(){
		// jReceiver exists only after a WeChat login has been tried.
		if(jReceiver != null)
			jReceiver.unRegisterReceiver();
		super.onDestroy();
	}

	
	private IWXAPI wxApi = null;
	
	//微信登录
	private void loginByWeiXin() {
		// The loading indicator is hidden later, either in the token failure branch or when the
		// userinfo response arrives.
		JCore.showLoading(this);

		// Built once per activity and reused on later taps, so repeated taps do not register
		// duplicate receivers.
		if(jReceiver == null) {
			// Listens only for "ActionWeiXinCode"; the broadcast data is the authorization code,
			// which is appended to the token URL via toString().
			jReceiver = new JBroadcastReceiver(this, new ArrayList<String>(){{
				add("ActionWeiXinCode");
			}}, new IBroadcastReceiver(){
				@Override
				public void onReceive(String actionName, Object data) {
					// 这里是微信授权登录回调接收
					if(actionName.equals("ActionWeiXinCode")){
						HttpHelper httpHelper = new HttpHelper(new Handler() {
							@Override
							public void handleMessage(Message msg) {
								String result = msg.getData().getString("result");
								// The token response is parsed into a map; a missing or empty
								// access_token ends the chain with a tip.
								HashMap<String, String> dic = JSON.parseObject(result, HashMap.class);
								if (StringManager.isNullOrEmpty(dic.get("access_token"))) {
									JCore.hideLoading();
									JCore.showFlowTip(UserLoginActivity.this, "处理异常", Toast.LENGTH_SHORT);
									return;
								}
								
								loginWeiXinByOpenId(dic.get("openid"), dic.get("access_token"));
							}
						});
						// Exchanges the code for access_token and openid using the OAuth2
						// authorization_code grant.
						String url = getString(R.string.weixin_api_url) + "sns/oauth2/access_token?appid=YOUR_WEIXIN_APP_ID&secret=YOUR_WEIXIN_APP_SECRET&code="
								+ data.toString() + "&grant_type=authorization_code";
						httpHelper.HttpRequest(url, true, "");
					}
				}
			});
		}
		
		// The snsapi_userinfo scope asks for profile access, which the later sns/userinfo call
		// depends on; state tags the request as coming from this login screen.
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "userLogin";
		// The API object is created and registered only on the first WeChat tap.
		if(this.wxApi == null){
			this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
			this.wxApi.registerApp("YOUR_WEIXIN_APP_ID");
		}
		wxApi.sendReq(req);
	}
	
	//微信登陆API调用
	private void loginWeiXinByOpenId(String openId, String accessToken) {
		HttpHelper httpHelper = new HttpHelper(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Hidden before parsing, so the indicator goes away on both the failure and
				// success paths.
				JCore.hideLoading();
				String result = msg.getData().getString("result");
				HashMap<String, Object> dic = JSON.parseObject(result, HashMap.class);
				if (dic.get("unionid") == null) {
					JCore.showFlowTip(UserLoginActivity.this, "处理异常", Toast.LENGTH_SHORT);
					return;
				}

				String faceImgUrl = dic.get("headimgurl").toString();
				String nickName = dic.get("nickname").toString();
				String retail = "WX";
				String retailUser = dic.get("openid").toString();
				String unionId = dic.get("unionid").toString();
				// Only a sex value of "1" maps to male; any other value gives false.
				boolean isMale = dic.get("sex").toString().equals("1");
				// Passes "WX" as the account source, the openid as that source's user id, plus
				// unionid, gender, nickname and avatar URL.
				controller.loginBy3th(retail, retailUser, unionId, isMale,nickName,faceImgUrl);
			}
		});
		String url = getString(R.string.weixin_api_url) + "sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
		httpHelper.HttpRequest(url, true, "");
	}

}
