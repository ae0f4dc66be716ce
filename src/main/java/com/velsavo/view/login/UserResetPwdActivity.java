/*
 * Resets a forgotten password using an SMS code. The get-code button starts a 60-second countdown
 * that disables the button and shows the seconds left, while a request carrying the phone goes
 * out. Confirm checks the phone, code and both password fields, sends them comma-joined, and
 * closes the screen on the success callback. onDestroy cancels the countdown so its ticks stop
 * updating the button once the activity is gone.
 */
package com.velsavo.view.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.velsavo.R;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.lib.JActivity;

public class UserResetPwdActivity extends JActivity implements View.OnClickListener {

	private ImageView ivBack;
	/**
	 * 60000 ms total with a tick every 1000 ms; this one instance is reused for every code
	 * request.
	 */
	private TimeCount timeCount = new TimeCount(60000, 1000);
	Button btnRight;
	Button btnGetCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_reset_pwd);

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		btnRight = (Button) findViewById(R.id.btnRight);// 确定
		btnGetCode = (Button) findViewById(R.id.btnGetCode);// 获取验证码
		btnRight.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		timeCount.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		case R.id.btnGetCode:// 获取验证码
			getCode();
			break;
		case R.id.btnRight:// 确定
			confirm();
			break;
		}
	}
	
	private void confirm(){
		String phone = ((EditText) findViewById(R.id.txPhone)).getText().toString();
		String phoneCode = ((EditText) findViewById(R.id.txPhoneCode)).getText().toString();
		String resetNewPwd = ((EditText) findViewById(R.id.txResetNewPwd)).getText().toString();
		String resetConfirmNewPwd = ((EditText) findViewById(R.id.txResetConfirmNewPwd)).getText().toString();

		if (phone.trim().length() <= 0) {
			Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (phoneCode.trim().length() <= 0) {
			Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
		} else if (resetNewPwd.trim().length() <= 0) {
			Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
		} else if (resetConfirmNewPwd.trim().length() <= 0) {
			Toast.makeText(getApplicationContext(), "请再次输入新密码", Toast.LENGTH_SHORT).show();
		} else if (!resetNewPwd.trim().equals(resetConfirmNewPwd.trim())) {
			Toast.makeText(getApplicationContext(), "密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			// Sent as "phone,code,newpass"; the phone and code go untrimmed.
			String reqStr = phone + "," + phoneCode + "," + resetNewPwd.trim();
			HttpManager.RequestData(1036, reqStr, 
					false, new IJHttpCallBack(){
				@Override
				public void callBack(String jsonAction) {
					Toast.makeText(UserResetPwdActivity.this, "重置密码成功", Toast.LENGTH_SHORT).show();
					finish();
				}
				
			}, false, this);
		}
	}

	public void getCode() {
		String phone = ((EditText) findViewById(R.id.txPhone)).getText().toString();
		if (phone.trim().length() <= 0) {
			Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
		} else {
			// The countdown starts before the request and regardless of its result; the empty
			// callback means nothing extra happens on success.
			this.timeCount.start();
			
			HttpManager.RequestData(1500, 
					phone, true, new IJHttpCallBack(){
				@Override
				public void callBack(String jsonAction) {}
				
			}, true, this);
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the label and makes the button clickable again once the full 60 s has run.
			btnGetCode.setText("获取验证码");
			btnGetCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Disabled again on every tick; the label shows whole seconds left, e.g. 59999 ms
			// gives 59.
			btnGetCode.setClickable(false);
			btnGetCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
		}

		/**
		 * Cancels the countdown and restores the button at once, as if the time had run out.
		 */
		public void stop() {
			this.cancel();
			this.onFinish();
		}
	}

}
