/*
 * Lists the user's coupons. onCreate sends request 1010 with an empty body, and the callback
 * parses the JSON array into TickCliData items and shows them. It then appends ten fixed entries,
 * rebinding the list after each one. Every rebind builds a new TickCliDataListAdapter over the
 * same list object.
 */
package com.velsavo.view.myaccount;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.adapter.TickCliDataListAdapter;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.model.TickCliData;
import com.velsavo.view.JBaseActivity;

import java.util.ArrayList;

/*
 * 	我的优惠卷
 */
public class MyAccountTicketActivity extends JBaseActivity implements OnClickListener{
	
	private ImageView ivBack ;//返回
	private ListView lsMyAccountTicket ;//列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_ticket);
		
 		ivBack = (ImageView) findViewById(R.id.ivBack);
 		ivBack.setOnClickListener(this);
 		
 		lsMyAccountTicket = (ListView) findViewById(R.id.lsMyAccountTicket);
 		lsMyAccountTicket.setClickable(false);// 禁止listview点
 		
 		getTickCliDataList();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ivBack) {
			finish();
			
		}
	}
	
	/*
 	 * 	获取优惠券列表
 	 */
 	private void getTickCliDataList () {
 		String reqStr ="";
 		HttpManager.RequestData(1010, reqStr, false, new IJHttpCallBack() {
			
			@Override
			public void callBack(String jsonAction) {
				// parseArray returns a List; the ArrayList cast lets the fixed entries be added to
				// the same list that was just shown.
				ArrayList<TickCliData> tickCliDataList = (ArrayList<TickCliData>)JSON.parseArray(jsonAction,TickCliData.class);
 				setTickCliDataList(tickCliDataList);
 				
				// 追加10条固定的示例数据
 				for(int i=0;i<10;i++){
					TickCliData tickCliData = new TickCliData();
					tickCliData.setNum(123);
					tickCliData.setEndTime(23423525);
					tickCliData.setId("12344321");
					tickCliData.setTickType(0);
					tickCliDataList.add(tickCliData);
					setTickCliDataList(tickCliDataList);
				}
			}
		}, true, this);
 	}
 	
 	/*
 	 * 	设置优惠券列表
 	 */
 	private void setTickCliDataList(ArrayList<TickCliData> tickCliDataList) {
		// A new adapter replaces the old one on each call and is given the caller's list object.
		TickCliDataListAdapter adpter = new TickCliDataListAdapter(this,null);
		adpter.setDataList(tickCliDataList);
		lsMyAccountTicket.setAdapter(adpter);
	}
}
