/*
 * Lists system notices fetched from the server once, when the screen is created. Request 1040 is
 * sent with an empty parameter string, and the reply is parsed as a JSON array of
 * NotifyClientData. setSystemNoticeListData then either fills the list through a new
 * SystemNoticeListAdapter or replaces the list with a tip layout.
 */
package com.velsavo.view.set;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.adapter.SystemNoticeListAdapter;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.model.NotifyClientData;
import com.velsavo.view.JBaseActivity;

import java.util.ArrayList;

public class SetSystemNoticeActivity extends JBaseActivity implements View.OnClickListener {
	private ImageView ivBack;
	private RelativeLayout layoutTip;
	private ListView lvSystemNotice;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_system_notice);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		lvSystemNotice=(ListView)findViewById(R.id.lsSystemNotice);
		lvSystemNotice.setClickable(false);
		layoutTip=(RelativeLayout)findViewById(R.id.layoutTip);
		getSystemNoticeeList();
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.ivBack) {
			finish();
		}
	}

	private void getSystemNoticeeList() {
		String reqStr="";
		HttpManager.RequestData(1040, reqStr, false, new IJHttpCallBack(){
			public void callBack(String jsonAction) {
				// An empty or null array in the reply leads to the tip layout in the method below.
				ArrayList<NotifyClientData> notifyClientDataList=(ArrayList<NotifyClientData>)JSON.parseArray(jsonAction, NotifyClientData.class);
				setSystemNoticeListData(notifyClientDataList);
			}
		}, true, this);
	}

	private void setSystemNoticeListData(ArrayList<NotifyClientData> systemNoticeList) {

		// Null and empty results both fall to the tip branch, so after every reply exactly one of
		// the list and the tip is visible.
		if(systemNoticeList!=null && systemNoticeList.size()>0){
			layoutTip.setVisibility(View.GONE);
			lvSystemNotice.setVisibility(View.VISIBLE);
			// A new adapter is built on each call and replaces any earlier one on the list.
			SystemNoticeListAdapter adpter=new SystemNoticeListAdapter(this, null);
			adpter.setDataList(systemNoticeList);
			lvSystemNotice.setAdapter(adpter);
		}else {
			layoutTip.setVisibility(View.VISIBLE);
			lvSystemNotice.setVisibility(View.GONE);
		}

	}
}
