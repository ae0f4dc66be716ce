/*
 * Connects the private-message and team-message entries of a msg_entries layout to their screens
 * and shows an unread badge on each. initView must run first: it binds the views and registers for
 * both unread-count broadcasts. For a logged-in user it also asks both sources to report, so the
 * badges are filled through onReceive. release unregisters that receiver, so it only works after
 * initView.
 */
package com.velsavo.controller.mine;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.controller.JBaseController;
import com.velsavo.core.JCore;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.core.hxim.HxImManager;
import com.velsavo.lib.IBroadcastReceiver;
import com.velsavo.lib.JBroadcastReceiver;
import com.velsavo.model.user.UserUnreadData;
import com.velsavo.view.hxim.HxImMainActivity;
import com.velsavo.view.team.TeamMsgActivity;

import java.util.ArrayList;

/**
 * 消息入口(私信、球队消息)及其未读数量, 用于消息页和消息弹窗(布局 msg_entries)
 */
public class MsgController extends JBaseController implements View.OnClickListener, IBroadcastReceiver {
	private TextView tvImCount, tvTeamMsgCount;
	private JBroadcastReceiver jReceiver;

	public MsgController(Activity activity, boolean canFinish) {
		super(activity, canFinish);
	}

	public void initView(View view) {
		view.findViewById(R.id.layoutIm).setOnClickListener(this);
		view.findViewById(R.id.layoutTeamMsg).setOnClickListener(this);
		tvImCount = (TextView) view.findViewById(R.id.tvImCount);
		tvTeamMsgCount = (TextView) view.findViewById(R.id.tvTeamMsgCount);
		// The receiver is registered before the two requests below are fired, so their replies
		// already have a listener.
		jReceiver = new JBroadcastReceiver(activity, new ArrayList<String>() {
			{
				add("ActionUserUnreadHxImCount");
				add("ActionUserUnreadMsgCount");
			}
		}, this);
		// 两个数量都由广播送回
		if (UserInfoManager.getUserId(activity) > 0) {
			HxImManager.notifyUnreadCount(activity, -1);
			JCore.getUserUnreadMsgCount(activity);
		}
	}

	public void release() {
		jReceiver.unRegisterReceiver();
	}

	/**
	 * A count of zero or less still sets the text but hides the badge.
	 */
	private void setCount(TextView tv, int count) {
		tv.setText(count + "");
		tv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onReceive(String action, Object data) {
		if (action.equals("ActionUserUnreadHxImCount")) {
			// The IM count can arrive as any object whose text is an integer. Every other action
			// is treated as the team-message one and must carry UserUnreadData.
			setCount(tvImCount, Integer.parseInt(data.toString()));
		} else {
			UserUnreadData d = (UserUnreadData) data;
			// 与 MainActivity 一样: 六类未读之和
			setCount(tvTeamMsgCount, d.getBeInvitedCount() + d.getBeforeMatchCount() + d.getAfterMatchCount()
					+ d.getTeamChangeCount() + d.getApplyJoinCount() + d.getTeamDynamicCount());
		}
	}

	@Override
	public void onClick(View v) {
		// When tryShowLogin returns true, the click stops here and neither screen opens.
		if (JCore.tryShowLogin(activity))
			return;
		if (v.getId() == R.id.layoutIm)
			JWindowManager.showActivity(activity, HxImMainActivity.class, null);
		else
			JWindowManager.showActivity(activity, TeamMsgActivity.class, null);
	}
}
