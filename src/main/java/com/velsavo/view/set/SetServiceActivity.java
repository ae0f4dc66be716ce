/*
 * Reads the service phone from the cached server config, shows it in tvPhone and dials it on tap.
 * With no config, phone stays null and tvPhone gets no listener, so the dialling branch of onClick
 * runs only when a phone was read.
 */
package com.velsavo.view.set;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.core.JCore;
import com.velsavo.core.PhoneManager;
import com.velsavo.model.ConfigData;
import com.velsavo.view.JBaseActivity;

/**
 * 联系客服: 客服电话取自服务器配置, 点击拨打
 */
public class SetServiceActivity extends JBaseActivity implements View.OnClickListener {
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_service);
		findViewById(R.id.tvBack).setOnClickListener(this);
		ConfigData config = JCore.getServerConfigData(this);
		if (config != null) {
			phone = config.getSphone();
			TextView tvPhone = (TextView) findViewById(R.id.tvPhone);
			tvPhone.setText(phone);
			tvPhone.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvBack)
			finish();
		else
			new PhoneManager().takePhone(this, phone);
	}
}
