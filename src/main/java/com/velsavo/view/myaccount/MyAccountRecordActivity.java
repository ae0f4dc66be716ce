/*
 * Lists the user's spending records. onCreate binds the list and sends request 1009 with an empty
 * body. The callback parses the JSON array with fastjson into ConsuCliData items and shows them
 * through a new ConsuCliDataListAdapter.
 */
package com.velsavo.view.myaccount;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.adapter.ConsuCliDataListAdapter;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.model.ConsuCliData;
import com.velsavo.view.JBaseActivity;

import java.util.ArrayList;

/*
 * 	我的消费记录
 */
public class MyAccountRecordActivity extends JBaseActivity implements OnClickListener{

	private ImageView ivBack ;//返回
	private ListView lvMyAccountRecord ;//消费记录列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_record);
		
 		ivBack = (ImageView) findViewById(R.id.ivBack);
 		ivBack.setOnClickListener(this);
 		
 		lvMyAccountRecord = (ListView) findViewById(R.id.lsMyAccountRecord);
 		lvMyAccountRecord.setClickable(false);// 禁止listview点
 		
 		getConsuCliDataList();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ivBack) {
			finish();
		}
	}
	
	/*
 	 * 	获取消费记录列表
 	 */
 	private void getConsuCliDataList () {
 		String reqStr ="";
 		HttpManager.RequestData(1009, reqStr, false, new IJHttpCallBack() {
			
			@Override
			public void callBack(String jsonAction) {
				// parseArray returns a List, which is cast to ArrayList to match the setter's
				// parameter.
				ArrayList<ConsuCliData> consuCliDataList = (ArrayList<ConsuCliData>)JSON.parseArray(jsonAction,ConsuCliData.class);
 				setConsuCliDataList(consuCliDataList);
			}
		}, true,this);
 	}
 	
 	/*
 	 * 	设置消费记录列表
 	 */
 	private void setConsuCliDataList(ArrayList<ConsuCliData> consuCliDataList) {
		// Each call builds a new adapter that replaces any previous one, passing null as the
		// second constructor argument.
		ConsuCliDataListAdapter adpter = new ConsuCliDataListAdapter(this, null);
		adpter.setDataList(consuCliDataList);
		lvMyAccountRecord.setAdapter(adpter);
	}
}
