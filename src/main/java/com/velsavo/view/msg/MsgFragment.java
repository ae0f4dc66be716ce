/*
 * Hosts the message tab. onCreateView only inflates the layout. The MsgController is built in
 * onActivityCreated, after the view exists, and is handed that view. onDestroy releases the
 * controller, and the null check covers a fragment destroyed before its activity was created.
 */
package com.velsavo.view.msg;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsavo.R;
import com.velsavo.controller.mine.MsgController;

/**
 * 底部菜单栏 "消息"Layout
 */
public class MsgFragment extends Fragment {
	private View view;
	private MsgController msgController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.msg, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		msgController = new MsgController(getActivity(), false);
		msgController.initView(view);
	}

	@Override
	public void onDestroy() {
		if (msgController != null)
			msgController.release();
		super.onDestroy();
	}
}
