/*
 * Shows the account balance and links to the spending record, coupon and top-up pages. The balance
 * is read from the stored user data by refreshUI. It is loaded at creation and reloaded whenever
 * an ActionUserClientData broadcast arrives, such as the one ModifyUserInfo sends after saving.
 * The receiver lives from onCreate until onDestroy unregisters it.
 */
package com.velsavo.view.myaccount;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.lib.IBroadcastReceiver;
import com.velsavo.lib.JActivity;
import com.velsavo.lib.JBroadcastReceiver;
import com.velsavo.model.login.UserClientData;

import java.util.ArrayList;

/*
 * 我的账户
 */
public class MyAccountActivity extends JActivity implements OnClickListener{
	
	private ImageView ivBack ;// 返回
	private Button btnRight ;// 充值
	private RelativeLayout btnMyAccountRecord ;// 消费记录
	private RelativeLayout btnLookTicket ;// 我的优惠卷
	private TextView tvMyAccount ;// 余额
	/**
	 * Listens for ActionUserClientData; created in onCreate and released in onDestroy.
	 */
	private JBroadcastReceiver jBroadcastReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		btnRight = (Button) findViewById(R.id.btnRight);
		btnRight.setOnClickListener(this);
		btnMyAccountRecord = (RelativeLayout) findViewById(R.id.btnMyAccountRecord);
		btnMyAccountRecord.setOnClickListener(this);
		btnLookTicket = (RelativeLayout) findViewById(R.id.btnLookTicket);
		btnLookTicket.setOnClickListener(this);
		
		tvMyAccount = (TextView) findViewById(R.id.tvMyAccount);
		
		//注册广播
		jBroadcastReceiver = new JBroadcastReceiver(this, new ArrayList<String>() {
		{
		    add("ActionUserClientData");
		}}, new IBroadcastReceiver( ) {
			@Override
			public  void onReceive(String actionName, Object data) {
				refreshUI();
			}

		});
		
		refreshUI();
	}
	
	/**
	 * The receiver is unregistered here, however the page ends.
	 */
	@Override
	protected void onDestroy() {
		// Unregistered before the superclass teardown, so refreshUI is not called on a destroyed
		// page.
		jBroadcastReceiver.unRegisterReceiver();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ivBack) {
			finish();
			
		}else if(id == R.id.btnMyAccountRecord){//消费跳转
			JWindowManager.showActivity(this, MyAccountRecordActivity.class, null);
		}else if(id == R.id.btnLookTicket){//优惠跳转
			JWindowManager.showActivity(this, MyAccountTicketActivity.class, null);
		}else if(id == R.id.btnRight){//充值跳转
			JWindowManager.showActivity(this, BuyDunkActivity.class, null);
		}
	}
	
	private void refreshUI() {
		UserClientData userClientData = UserInfoManager.getUserClientData(this);
		// Reads the latest stored data on every call; the balance is cast to int, so any
		// fractional part is dropped.
		tvMyAccount.setText("¥"+(int)userClientData.getDunk());
	}
	
}
