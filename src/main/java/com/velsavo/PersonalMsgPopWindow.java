/*
 * Drop-down popup that holds the message entries and hands their view logic to a MsgController
 * built so that it never finishes the host activity. A click on either entry first dismisses the
 * popup, which releases the controller, and then forwards the click to the controller.
 */
package com.velsavo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velsavo.controller.mine.MsgController;

/**
 * PopupWindow——我的消息(私信、球队消息)
 */
public class PersonalMsgPopWindow extends PopupWindow implements View.OnClickListener {
	private MsgController msgController;

	public PersonalMsgPopWindow(Activity context) {
		super(LayoutInflater.from(context).inflate(R.layout.msg_entries, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景时点击外部才能关闭
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
		msgController = new MsgController(context, false);
		msgController.initView(getContentView());
		getContentView().findViewById(R.id.layoutIm).setOnClickListener(this);
		getContentView().findViewById(R.id.layoutTeamMsg).setOnClickListener(this);
	}

	public void showPopupWindow(View parent) {
		showAsDropDown(parent);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means the controller's release runs before its onClick handles the
		// tapped view.
		dismiss();
		msgController.onClick(v);
	}

	@Override
	public void dismiss() {
		// Release only happens while the popup is showing, so dismissing an already closed popup
		// does not release the controller a second time.
		if (isShowing())
			msgController.release();
		super.dismiss();
	}
}
