/*
 * Lets a signed-in user change their password. The title bar's right button reads the three fields
 * and checks them in order. If they pass, the old and new passwords go to the server as one
 * comma-joined string, and the screen closes when the callback fires.
 */
package com.velsavo.view.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.velsavo.R;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCore;
import com.velsavo.view.JBaseActivity;

public class UserChangePwdActivity extends JBaseActivity implements View.OnClickListener{

	private ImageView ivBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_change_pwd);
		
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		
		Button btnTitleConfirm = (Button) findViewById(R.id.btnRight);
		btnTitleConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		case R.id.btnRight://确认
			confirm();
			break;
		}
	}
	
	//确认修改
	private void confirm(){
		String oldPwd = ((EditText) findViewById(R.id.txChangeOldPwd)).getText().toString();
		String newPwd = ((EditText) findViewById(R.id.txChangeNewPwd)).getText().toString();
		String confirmNewPwd = ((EditText) findViewById(R.id.txChangeConfirmNewPwd)).getText().toString();
		
		// Each check trims first, so a field with only spaces counts as empty. The first failing
		// old or new password check shows its tip and stops.
		if (oldPwd.trim().length() <= 0) {
			JCore.showFlowTip(this, "请输入旧密码", Toast.LENGTH_SHORT);
		} else if (newPwd.trim().length() <= 0) {
			JCore.showFlowTip(this, "请输入新密码", Toast.LENGTH_SHORT);
		} else {
			if (confirmNewPwd.trim().length() <= 0) {
				JCore.showFlowTip(this, "请再次输入新密码", Toast.LENGTH_SHORT);
			}
			if (!newPwd.equals(confirmNewPwd)){
				JCore.showFlowTip(this, "密码输入不一致", Toast.LENGTH_SHORT);
			} else {
				// The old and new passwords are sent untrimmed in the form "old,new", e.g.
				// "abc,xyz".
				String reqStr = oldPwd + "," + newPwd;
				HttpManager.RequestData(1035, reqStr, 
						false, new IJHttpCallBack(){
					@Override
					public void callBack(String jsonAction) {
						// Runs only when HttpManager invokes the callback; finish() then returns
						// to the screen below.
						Toast.makeText(UserChangePwdActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
						finish();
					}
					
				}, true, this);
			}
		}
	}
	

}
