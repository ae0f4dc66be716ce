/*
 * Shows the phone number bound to the current user, which is read once from UserInfoManager in
 * onCreate. It also offers a row that opens SetBindPhoneActivity to change the number.
 */
package com.velsavo.view.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.core.StringManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.view.JBaseActivity;

public class SetCurBindPhoneActivity extends JBaseActivity implements View.OnClickListener {
	private ImageView ivBack;
	private RelativeLayout btnChange;

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_cur_bindphone);
		ivBack=(ImageView)findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		btnChange=(RelativeLayout)findViewById(R.id.btn_change);
		btnChange.setOnClickListener(this);
		refreshUI();
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.ivBack) {
			finish();
		} else if (viewId == R.id.btn_change) {
			Intent intent =new Intent();
			intent.setClass(this, SetBindPhoneActivity.class);
			startActivity(intent);
			// This screen finishes after starting the binding screen, so backing out of binding
			// returns to the screen below rather than here.
			finish();
		}
	}

	private void refreshUI(){
		// Expects a stored user record; a null one would throw here before any text is set.
		String curPhone=UserInfoManager.getUserClientData(this).getCurPhone();
		TextView txCurPhone=(TextView)findViewById(R.id.txCurPhone);
		// When no number is bound, the label is hidden and the value row shows a prompt instead.
		if(StringManager.isNullOrEmpty(curPhone)){
			findViewById(R.id.tvLabel).setVisibility(View.GONE);
			txCurPhone.setText("您尚未绑定手机");
		}else {
			txCurPhone.setText(curPhone);
		}
	}
}
