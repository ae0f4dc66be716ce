/*
 * Shows the message history with one chat peer and sends text messages to that peer. onCreate
 * reads the peer from the "data" intent extra and wires the back and send buttons. onResume and
 * every successful send call showMsgs, which rebuilds the whole list from the SDK conversation
 * after marking it read. An outgoing message gets the local user's id, image URL and name attached
 * as attributes before it is handed to the chat manager.
 */
package com.velsavo;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.exceptions.EaseMobException;
import com.velsavo.core.JCore;
import com.velsavo.core.UserInfoManager;
import com.velsavo.core.hxim.HxImManager;
import com.velsavo.core.hxim.JhxUserInfo;
import com.velsavo.model.login.UserClientData;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信聊天：与 "data" 中的用户(JhxUserInfo)的会话，发送文字消息
 */
public class ChatActivity extends EaseBaseActivity implements View.OnClickListener {
	private JhxUserInfo toUser;
	private ListView lvMsg;
	private EditText etMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// The peer is required, because every later step reads toUser. The activity must therefore
		// be started with a serializable JhxUserInfo under "data".
		toUser = (JhxUserInfo) getIntent().getExtras().getSerializable("data");
		((TextView) findViewById(R.id.tvTitle)).setText(toUser.getUserName());
		lvMsg = (ListView) findViewById(R.id.lvChatMsg);
		etMsg = (EditText) findViewById(R.id.etChatMsg);
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.btnChatSend).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showMsgs();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.ivBack)
			finish();
		else if (view.getId() == R.id.btnChatSend)
			sendMsg();
	}

	/**
	 * 显示会话消息并标记为已读
	 */
	private void showMsgs() {
		// The conversation is looked up by the peer's hx id. The list is rebuilt from scratch on
		// each call, so it includes messages sent since the last call.
		EMConversation conversation = EMChatManager.getInstance().getConversation(toUser.getHxUserId());
		conversation.markAllMessagesAsRead();
		List<String> rows = new ArrayList<String>();
		for (EMMessage msg : conversation.getAllMessages())
			rows.add((msg.getFrom().equalsIgnoreCase(toUser.getHxUserId()) ? toUser.getUserName() : "我") + "：" + msg.getText());
		lvMsg.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		HxImManager.notifyUnreadCount(this, -1);
	}

	private void sendMsg() {
		String text = etMsg.getText().toString();
		// Blank or whitespace-only input sends nothing, but a message that passes this check is
		// sent untrimmed.
		if (text.trim().length() <= 0)
			return;
		EMMessage message = EMMessage.createTxtSendMessage(text, toUser.getHxUserId());
		// 对方收到后以此保存发送者信息(见 HxMsgReceiver)
		UserClientData me = UserInfoManager.getUserClientData(this);
		// The user id is narrowed to int before it is attached.
		message.setAttribute("UserId", (int) UserInfoManager.getUserId(this));
		message.setAttribute("ImageUrl", me.getImageUrl());
		message.setAttribute("UserName", me.getUserName());
		try {
			EMChatManager.getInstance().sendMessage(message);
			// The field is cleared and the list refreshed only when sendMessage does not throw. On
			// failure the typed text stays in the field and only a tip is shown.
			etMsg.setText("");
			showMsgs();
		} catch (EaseMobException e) {
			JCore.showFlowTip(this, "发送失败", Toast.LENGTH_SHORT);
		}
	}
}
