/*
 * Shows the settings menu, sends each row to its own screen, and carries out logout on this
 * screen. onCreate looks up every row and the back icon and registers the activity as their single
 * click listener. onClick then tells the views apart by id. Logout clears the session through a
 * fixed series of core manager calls, announces the change by broadcast, and then closes the
 * screen.
 */
package com.velsavo.view.set;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.chat.EMChatManager;
import com.velsavo.R;
import com.velsavo.core.JBroadCastManager;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.JCore;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.core.hxim.HxImManager;
import com.velsavo.core.jpush.JPushManager;
import com.velsavo.lib.JActivity;
import com.velsavo.model.user.UserUnreadData;

public class SetActivity extends JActivity implements View.OnClickListener {
	private ImageView ivBack;
	private LinearLayout btnSystemSetting,btnSystemNotice,btnAbout,btnFeedback,btnBindPhone,btnService,btnLoginout;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		ivBack=(ImageView)findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		btnSystemSetting=(LinearLayout)findViewById(R.id.btn_system_setting);
		btnSystemSetting.setOnClickListener(this);
		btnSystemNotice=(LinearLayout)findViewById(R.id.btn_system_notice);
		btnSystemNotice.setOnClickListener(this);
		btnAbout=(LinearLayout)findViewById(R.id.btn_about);
		btnAbout.setOnClickListener(this);
		btnFeedback=(LinearLayout)findViewById(R.id.btn_feedback);
		btnFeedback.setOnClickListener(this);
		btnBindPhone=(LinearLayout)findViewById(R.id.btn_bindphone);
		btnBindPhone.setOnClickListener(this);
		btnService=(LinearLayout)findViewById(R.id.btn_contact_service);
		btnService.setOnClickListener(this);
		btnLoginout=(LinearLayout)findViewById(R.id.btn_loginout);
		btnLoginout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.ivBack) {
			finish();
		} else if (viewId == R.id.btn_system_setting) {
			JWindowManager.showActivity(this, SetSystemSettingActivity.class,null);
		}else if (viewId == R.id.btn_system_notice) {
			JWindowManager.showActivity(this, SetSystemNoticeActivity.class,null);
		}else if (viewId == R.id.btn_about) {
			JWindowManager.showActivity(this, SetAboutActivity.class,null);
		}else if (viewId == R.id.btn_feedback) {
			JWindowManager.showActivity(this, SetFeedbackActivity.class,null);
		}else if (viewId == R.id.btn_bindphone) {
			JWindowManager.showActivity(this, SetCurBindPhoneActivity.class,null);
		}else if (viewId== R.id.btn_contact_service) {
			JWindowManager.showActivity(this, SetServiceActivity.class,null);
		}else if (viewId == R.id.btn_loginout) {
			// Logout runs in this order: stop the heartbeat, clear the push alias, reset the
			// cached order unread count to 0, and drop the stored user data, all before the chat
			// logout below.
			JCore.stopHeartBeat();
			JPushManager.setAlias(this,"");
			JCacheManager.writeCacheObject(this, "CacheOrderUnreadCount", 0);
			UserInfoManager.setUserClientData(this, null);
			
			//登出环信并取消群聊提醒
	        EMChatManager.getInstance().logout();
	        JCore.SetCityNotify(this, false); 

			// This is sent only after the stored user data has been set to null, so a receiver
			// that reads it at that point finds no user.
			JBroadCastManager.sendBroadCast(this, "ActionUserClientData", null);
	        //发送通知
			UserUnreadData unReadData =new UserUnreadData();
			// A freshly constructed UserUnreadData goes out under the key "data" as the new unread
			// state. The chat unread count is then set to 0, so listeners get both resets
			// together.
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", unReadData);
			JBroadCastManager.sendBroadCast(this, "ActionUserUnreadMsgCount",bundle);	
			HxImManager.notifyUnreadCount(this, 0);
			finish();
		}
	}
}
