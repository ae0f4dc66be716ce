/*
 * Shows a list of matches for a user id passed as the long extra data. onCreate calls getData,
 * which sends request 1019 with that id. Its callback parses the JSON array into joinMatchs and
 * calls setView, which fills a fresh adapter with a title row followed by every returned match.
 */
package com.velsavo.view.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.adapter.UserMatchRecordListAdapter;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.model.user.UserLastMatchData;
import com.velsavo.view.JBaseActivity;

import java.util.ArrayList;

/**
 * 我的 -> 最后一次参与的比赛
 */
public class UserLastJoinMatchActivity extends JBaseActivity implements
		View.OnClickListener {

	private long userId;
	private ArrayList<UserLastMatchData> joinMatchs;
	private ListView lvDatas;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_user_last_join_match);
		userId = getIntent().getExtras().getLong("data");
		lvDatas = (ListView) findViewById(R.id.ivDatas);
		
		findViewById(R.id.ivBack).setOnClickListener(this);
		
		this.getData();
	}
	
	private void getData() {
		HttpManager.RequestData(1019,
				userId + "", false, new IJHttpCallBack() {
					@Override
					public void callBack(String jsonAction) {
						// setView reads this list, so it is called only from here, after parsing.
						joinMatchs = (ArrayList<UserLastMatchData>) JSON.parseArray(jsonAction, UserLastMatchData.class);
						setView();
					}
				}, true, this);
	}
	
	private void setView(){
		// Clears the list's child views before the new adapter is attached, since setView builds a
		// fresh adapter on each call.
		lvDatas.removeAllViewsInLayout();
		UserMatchRecordListAdapter adapter = new UserMatchRecordListAdapter(this, null);
		// A blank UserLastMatchData flagged as title goes in first as the header row; with an
		// empty result the list holds only that row.
		UserLastMatchData data = new UserLastMatchData();
		data.setTitle(true);
		adapter.addData(data);
		for(int i=0; i<joinMatchs.size(); i++){
			data = joinMatchs.get(i);
			// Clears the flag on each server item, so only the inserted first row carries the
			// title flag.
			data.setTitle(false);
			adapter.addData(data);
		}
		lvDatas.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ivBack){
			finish();
		}
	}

}
