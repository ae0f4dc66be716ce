/*
 * Runs the first registration step: the user enters a phone number, requests an SMS code, and
 * submits the code with a password typed twice. After a code request, TimeCount locks btnGetCode
 * and shows the seconds left. A register request carries a BasicInfo built from the inputs. Its
 * callback stores the returned session key, starts the heartbeat, broadcasts
 * "ActionFinishActivity", opens SetGenderActivity and closes this screen.
 */
package com.velsavo.view.register;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JBroadCastManager;
import com.velsavo.core.JCore;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.lib.JActivity;
import com.velsavo.model.login.BasicInfo;
import com.velsavo.model.login.Passport;

public class RegisterInputPhoneActivity extends JActivity implements View.OnClickListener{
	private Button btnRegister;
	private Button btnGetCode;
	private EditText txPhone;
	private EditText txPhoneCode;
	private EditText txResetNewPwd;
	private EditText txResetConfirmNewPwd;
	private ImageView ivBack;
	/**
	 * Built with the activity because the inner class writes to btnGetCode; it is started only
	 * from the code-request callback and cancelled in onDestroy.
	 */
	private TimeCount timeCount = new TimeCount(60000, 1000); //倒计时1分钟，每秒更新一次
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_register_input_phone);
		this.btnRegister = (Button) this.findViewById(R.id.btnRegister);
		this.btnRegister.setOnClickListener(this);
		this.btnGetCode = (Button) this.findViewById(R.id.btnGetCode);
		this.btnGetCode.setOnClickListener(this);
		this.txPhone = (EditText) this.findViewById(R.id.txPhone);
		this.txPhoneCode = (EditText) this.findViewById(R.id.txPhoneCode);
		this.txResetNewPwd = (EditText) this.findViewById(R.id.txResetNewPwd);
		this.txResetConfirmNewPwd = (EditText) this.findViewById(R.id.txResetConfirmNewPwd);
		this.ivBack = (ImageView) this.findViewById(R.id.ivBack);
		this.ivBack.setOnClickListener(this);	
	} 

	@Override
	protected void onDestroy() {
		// Cancelling before super stops later ticks from writing to the button of a screen that is
		// being torn down.
		timeCount.cancel();
		super.onDestroy();
	}
	
	
	@Override
	public void onClick(View v) {
		// Only these three ids are handled; clicks from any other view are ignored.
		int id = v.getId();
		if(id == R.id.btnRegister){
			this.register();
		}else if(id == R.id.btnGetCode){
			this.getCode();
		}else if(id == R.id.ivBack){
			this.finish();
		}
	}
	
	
	private void getCode(){
		// Trimming makes a phone field of only spaces count as empty, so no request is sent.
		String phone = this.txPhone.getText().toString().trim();
		if(phone.length() <= 0){
			JCore.showFlowTip(this, "请输入手机号", Toast.LENGTH_SHORT);
			return;
		}
		// 请求发送短信验证码，成功后开始倒计时
		HttpManager.RequestData(1500, phone, true, new IJHttpCallBack() {
			@Override
			public void callBack(String jsonAction) {
				// The countdown starts from the request callback, not at click time, so the button
				// stays clickable until the callback runs.
				timeCount.start();
			}
		}, true, this);
	}
	
	
	private void register(){
		String phone = this.txPhone.getText().toString().trim();
		String sign = this.txPhoneCode.getText().toString().trim();
		String pwd = this.txResetNewPwd.getText().toString().trim();
		String pwdAgain = this.txResetConfirmNewPwd.getText().toString().trim();
		
		// The checks run in a fixed order and each failure shows one tip and returns. For example,
		// an empty code plus mismatched passwords shows only "请输入验证码".
		if(phone.length() <= 0){
			JCore.showFlowTip(this, "请输入手机号", Toast.LENGTH_SHORT);
			return;
		}
		if(sign.length() <= 0){
			JCore.showFlowTip(this, "请输入验证码", Toast.LENGTH_SHORT);
			return;
		}
		if(pwd.length() <= 0){
			JCore.showFlowTip(this, "请输入密码", Toast.LENGTH_SHORT);
			return;
		}
		if(pwdAgain.length() <= 0){
			JCore.showFlowTip(this, "请确认密码", Toast.LENGTH_SHORT);
			return;
		}
		// Both values were trimmed, so "abc " and "abc" count as the same password.
		if(!pwd.equals(pwdAgain)){
			JCore.showFlowTip(this, "密码不一致", Toast.LENGTH_SHORT);
			return;
		}
		
		// Only the first password goes into the Passport; the confirmation copy is used only for
		// the check above.
		BasicInfo basicInfo = new BasicInfo();
		basicInfo.setRetail("ET");
		basicInfo.setPhone(phone);
		basicInfo.setPhoneSign(sign);
		Passport passport = new Passport();
		passport.setPwd(pwd);
		basicInfo.setPassport(passport);
		HttpManager.RequestData(1025, basicInfo, true, new IJHttpCallBack() {
			@Override
			public void callBack(String jsonAction) {
				JCore.showFlowTip(RegisterInputPhoneActivity.this, "注册成功", Toast.LENGTH_SHORT);
				// The response is parsed as one JSON string and saved as the session key before
				// the heartbeat starts and the next screen opens.
				String sessionKey = JSON.parseObject(jsonAction, String.class);
				UserInfoManager.setSessionKey(RegisterInputPhoneActivity.this, sessionKey);
				JCore.startHeartBeat(RegisterInputPhoneActivity.this);
				// Screens registered for this action finish. SetGenderActivity is opened after
				// this broadcast, so this one does not close it.
				JBroadCastManager.sendBroadCast(RegisterInputPhoneActivity.this, "ActionFinishActivity", null);
				JWindowManager.showActivity(RegisterInputPhoneActivity.this, SetGenderActivity.class, null);
				RegisterInputPhoneActivity.this.finish();
			}
		}, true, this);
		
	}
	
	/**
	 * Countdown for the code button: each tick disables it and shows the seconds left, and
	 * onFinish restores the label and clickability.
	 */
	class TimeCount extends CountDownTimer{
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onFinish() {
			btnGetCode.setText("获取验证码");
			btnGetCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnGetCode.setClickable(false);
			// Integer division drops the fraction. For example, 42750 ms left gives "重新获取(42)".
			btnGetCode.setText("重新获取("+millisUntilFinished / 1000+")");
		}
		
		/**
		 * Cancels the countdown and calls onFinish directly, so the button is restored at once
		 * instead of waiting out the minute.
		 */
		public void stop(){
			this.cancel();
			this.onFinish();
		}
	}
}
