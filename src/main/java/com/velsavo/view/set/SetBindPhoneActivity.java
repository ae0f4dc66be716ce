/*
 * Binds a phone number to the account through two server requests: one asks for an SMS code and
 * the other submits the phone and code. getCode sends request 1500, and once it answers, starts a
 * 60-second countdown that locks the code button. bindPhone checks both inputs and sends request
 * 1037. An empty reply closes the screen; any other reply is shown in a confirm dialog. Confirming
 * resends the same phone and code with the last field set to 11 instead of 1. That reply is
 * handled the same way, so the dialog can appear again.
 */
package com.velsavo.view.set;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCore;
import com.velsavo.core.JDialogInfo;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.StringManager;
import com.velsavo.view.JBaseActivity;

public class SetBindPhoneActivity extends JBaseActivity implements View.OnClickListener{
	/**
	 * Holds the most recently shown confirm dialog. Each showAlertDialog call replaces it, and the
	 * shared button listener dismisses whichever dialog this field points to.
	 */
	private AlertDialog dialog;
	private ImageView ivBack;
	Button btnRight,btnGetCode;
	/**
	 * bindPhone fills these and the confirm listener reuses them, so a retry sends the values from
	 * the last submit, not what the input fields hold now.
	 */
	String phone,code;
	/**
	 * Runs for 60000 ms in 1000 ms steps. It is created with the activity and cancelled in
	 * onDestroy, so no tick touches the button after the screen is gone.
	 */
	private TimeCount timeCount=new TimeCount(60000, 1000);
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_bindphone);
		ivBack=(ImageView)findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		btnRight=(Button)findViewById(R.id.btnRight);
		btnGetCode=(Button)findViewById(R.id.btnGetCode);
		btnRight.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		timeCount.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.ivBack) {
			finish();
		} else if (viewId == R.id.btnGetCode) {
			getCode();
		}else if (viewId == R.id.btnRight) {
			bindPhone();
		}
	}
	private void bindPhone() {
		phone=((EditText)findViewById(R.id.txBindPhone)).getText().toString().trim();
		code=((EditText)findViewById(R.id.txBindPhoneCode)).getText().toString();
		if(phone.trim().length()<=0){
			JCore.showFlowTip(this, "请输入手机号", Toast.LENGTH_SHORT);
			return;
		}
		if(code.trim().length()<=0){
			JCore.showFlowTip(this, "请输入验证码", Toast.LENGTH_SHORT);
			return;
		}
		//请求参数
		String reqStr=phone+","+code+",1";
		HttpManager.RequestData(1037,reqStr, false, new IJHttpCallBack(){
			public void callBack(String jsonAction) {
				String errorTip = JSON.parseObject(jsonAction, String.class);
				if(StringManager.isNullOrEmpty(errorTip)){
					Toast.makeText(SetBindPhoneActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
					finish();
				}else {
					showAlertDialog(errorTip);	
				}
			}
		}, true, this);
	}
	private void showAlertDialog(String tip) {
		JDialogInfo jDialogInfo= JWindowManager.showDialog(this,R.layout.dialog_ok_no, Gravity.CENTER);
		dialog=jDialogInfo.getDialog();
		View view=jDialogInfo.getView();
		TextView tView = (TextView)view.findViewById(R.id.tvTip);
		tView.setText(tip);
		// Both buttons share one listener: Cancel only dismisses the dialog, while Ok also resends
		// the request.
		view.findViewById(R.id.btnCancel).setOnClickListener(onClickListener);
		view.findViewById(R.id.btnOk).setOnClickListener(onClickListener);  
	}
	private View.OnClickListener onClickListener=new View.OnClickListener(){
		public void onClick(View v) {
			dialog.dismiss();
			int id = v.getId();
			if (id == R.id.btnOk ) {
				String reqStr=phone+","+code+",11";
				HttpManager.RequestData(1037,reqStr, false, new IJHttpCallBack(){
					public void callBack(String jsonAction) {
						// Read as the first request's response: empty means bound, else a message.
						String errorTip = JSON.parseObject(jsonAction, String.class);
						if(StringManager.isNullOrEmpty(errorTip)){
							Toast.makeText(SetBindPhoneActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
							finish();
						}else {
							showAlertDialog(errorTip);	
						}
					}
				}, true, SetBindPhoneActivity.this);
			} 			
		}
	};	  
	public void getCode() {
		String phone=((EditText)findViewById(R.id.txBindPhone)).getText().toString();
		if(phone.trim().length()<=0){
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		//请求参数
		String reqStr=phone;
		HttpManager.RequestData(1500,reqStr, true, new IJHttpCallBack(){
			public void callBack(String jsonAction) {
				// The countdown starts only after the server answers, so the button stays
				// clickable until then.
				timeCount.start();
			}
		}, true, this);

	}
	/*定义一个倒计时的内部类*/   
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
			// Integer division drops the fraction of a second; for example, 45300 ms left shows
			// "重新获取(45)".
			btnGetCode.setText("重新获取("+millisUntilFinished /1000+")");         
		} 
		public void stop(){
			this.cancel();
			this.onFinish();
		}
	}    

}
