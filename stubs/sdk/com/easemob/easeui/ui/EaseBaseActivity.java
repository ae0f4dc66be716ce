// Stand-in for EaseUI's com.easemob.easeui.ui.EaseBaseActivity: the base of the IM screens; showing one clears the new-message notification.
package com.easemob.easeui.ui;

import android.support.v4.app.FragmentActivity;

import com.easemob.easeui.controller.EaseUI;

public class EaseBaseActivity extends FragmentActivity {

	@Override
	protected void onResume() {
		super.onResume();
		EaseUI.getInstance().getNotifier().reset();
	}
}
