/*
 * Shows the system settings screen: the current app version, a row to change the password, and a
 * row to check for updates. checkUpdate sends the app info from JCore as request 1038 and parses
 * the reply as an AppRecordResult. It then either reports that the version is current or opens an
 * UpdateAppView built from that result.
 */
package com.velsavo.view.set;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCore;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.StringManager;
import com.velsavo.lib.AppInfoHelper;
import com.velsavo.model.user.AppInfoCliData;
import com.velsavo.model.user.AppRecordResult;
import com.velsavo.view.JBaseActivity;
import com.velsavo.view.UpdateAppView;
import com.velsavo.view.login.UserChangePwdActivity;

public class SetSystemSettingActivity extends JBaseActivity implements View.OnClickListener {
	private ImageView ivBack;
	private LinearLayout btnChangePwd,layoutCheckUpdate;

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_system_setting);
		ivBack=(ImageView)findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		layoutCheckUpdate=(LinearLayout)findViewById(R.id.layoutCheckUpdate);
		layoutCheckUpdate.setOnClickListener(this);
		btnChangePwd=(LinearLayout)findViewById(R.id.btn_change_pwd);
		btnChangePwd.setOnClickListener(this);
		((TextView)findViewById(R.id.tvCurVer)).setText("当前版本"+AppInfoHelper.getVersion(this));
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.ivBack) {
			finish();
		} else if (viewId == R.id.btn_change_pwd) {
			JWindowManager.showActivity(this, UserChangePwdActivity.class, null);
		}else if (viewId == R.id.layoutCheckUpdate) {
			checkUpdate();
		}

	}

	/**
	 * 检测版本更新
	 */
	public void checkUpdate() {
		// Does nothing while UpdateAppView.isShow is true, so a tap while that flag is set sends
		// no request.
		if(!UpdateAppView.isShow){
			AppInfoCliData data=JCore.getAppInfoData(this);
			HttpManager.RequestData(1038, data, true, new IJHttpCallBack(){
				public void callBack(String jsonAction) {
					// An empty reply is ignored and nothing is shown.
					if(!StringManager.isNullOrEmpty(jsonAction)){
						AppRecordResult result = JSON.parseObject(jsonAction, AppRecordResult.class);
						// getIsLastVer decides the branch: true only shows a tip, while false
						// builds an update view from the same result.
						if(result.getIsLastVer())
							JCore.showFlowTip(SetSystemSettingActivity.this, "当前已是最新版本", Toast.LENGTH_SHORT);
						else{
							UpdateAppView view=new UpdateAppView(result,SetSystemSettingActivity.this);
							view.show();
						}
					}
				}
			}, true, this);
		}
	}   
}
