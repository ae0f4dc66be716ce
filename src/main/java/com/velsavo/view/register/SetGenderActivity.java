/*
 * Lets a newly registered user pick a gender. Tapping layoutBoy or layoutGirl opens
 * SetUserBasicInfoActivity with a boolean under the key "data" (true for boy). This screen stays
 * open under it until an "ActionFinishActivity" broadcast arrives, which SetUserBasicInfoActivity
 * sends after a successful save. The receiver is released in onDestroy.
 */
package com.velsavo.view.register;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.velsavo.R;
import com.velsavo.core.JWindowManager;
import com.velsavo.lib.IBroadcastReceiver;
import com.velsavo.lib.JBroadcastReceiver;
import com.velsavo.view.JBaseActivity;

import java.util.ArrayList;

/**
 * 设置性别
 *
 */
public class SetGenderActivity extends JBaseActivity implements View.OnClickListener{
	private RelativeLayout layoutBoy;
	private RelativeLayout layoutGirl;
	private JBroadcastReceiver jReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_set_gender);
		this.layoutBoy = (RelativeLayout) this.findViewById(R.id.layoutBoy);
		this.layoutBoy.setOnClickListener(this);
		this.layoutGirl = (RelativeLayout) this.findViewById(R.id.layoutGirl);
		this.layoutGirl.setOnClickListener(this);
		
		// Listens only for "ActionFinishActivity", so a save on the next screen closes this one
		// too, and the user does not return to the gender choice.
		this.jReceiver = new JBroadcastReceiver(this, new ArrayList<String>(){{add("ActionFinishActivity");}}, new IBroadcastReceiver() {
			@Override
			public void onReceive(String actionName, Object data) {
				if(actionName.equals("ActionFinishActivity")){
					finish();
				}
			}
		});
	}
	
	
	/**
	 * The receiver is unregistered once, however the activity ends.
	 */
	@Override
	protected void onDestroy() {
		this.jReceiver.unRegisterReceiver();
		this.jReceiver = null;
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.layoutBoy){
			selectGender(true);
		}else if(id == R.id.layoutGirl){
			selectGender(false);
		}
	}
	
	
	private void selectGender(boolean isMan){
		Bundle bundle = new Bundle();
		// The key "data" must match the getBoolean("data") read in SetUserBasicInfoActivity, which
		// treats true as male.
		bundle.putBoolean("data", isMan);
		JWindowManager.showActivity(this, SetUserBasicInfoActivity.class, bundle);
	}
	
	
}
