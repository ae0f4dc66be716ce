/*
 * Logs the current user into the instant messaging service and then shows the chat library's
 * conversation list. onCreate shows a loading indicator and starts the login with an id made from
 * "U_" and the app user id. The login result comes back as a Message to loginHandler, which either
 * builds the list or shows a failure tip, and hides the loading indicator in both cases.
 */
package com.velsavo.view.hxim;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.easemob.chat.EMConversation;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.ui.EaseConversationListFragment;
import com.velsavo.R;
import com.velsavo.core.JCore;
import com.velsavo.core.UserInfoManager;
import com.velsavo.core.hxim.HxImManager;
import com.velsavo.core.hxim.JhxUserInfo;

public class HxImMainActivity extends EaseBaseActivity {
	private Fragment[] fragments;
	private EaseConversationListFragment conversationListFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hx_im_main);
		
		JCore.showLoading(this);
		HxImManager.tryLogin(this, "U_" + UserInfoManager.getUserId(this), loginHandler);
	}
	
	/**
	 * This Handler is created as the activity is constructed, so it is bound to the main thread's
	 * looper and handleMessage runs on the UI thread.
	 */
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The login result is read as an int under the key "result" in the message bundle, and
			// only HxImManager.Success leads to the list.
			int result = msg.getData().getInt("result");
			if (result == HxImManager.Success) {
				initView();
			} else {
				JCore.showFlowTip(HxImMainActivity.this, "初始化私信失败", Toast.LENGTH_SHORT);
			}
			JCore.hideLoading();
		}	
	};
	
	private void initView() {		
		conversationListFragment = new EaseConversationListFragment();
		conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
			@Override
			public void onListItemClicked(EMConversation conversation) {
				// The conversation's user name is looked up in the locally stored user info, and a
				// null result shows an error tip instead of opening a chat.
				JhxUserInfo user = HxImManager.readJHxUserInfo(HxImMainActivity.this, conversation.getUserName());
				if (user == null)
					JCore.showFlowTip(HxImMainActivity.this, "该联系信息错误", Toast.LENGTH_SHORT);
				else
					HxImManager.chatToUser(HxImMainActivity.this, user);
			}
		});
		
		fragments = new Fragment[] { conversationListFragment };
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, conversationListFragment).show(conversationListFragment).commit();
	}
}
