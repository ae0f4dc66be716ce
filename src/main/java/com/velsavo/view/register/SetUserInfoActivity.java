/*
 * Shows the activity_set_user_info layout and does nothing else; it has no fields, listeners or
 * requests.
 */
package com.velsavo.view.register;

import android.os.Bundle;

import com.velsavo.R;
import com.velsavo.view.JBaseActivity;

public class SetUserInfoActivity extends JBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_set_user_info);
	}
	
	
}
