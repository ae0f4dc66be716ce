/*
 * Shows team dynamic entries in a pull-to-refresh JListView, with a tap-to-retry tip in its place
 * when there are none. initView must run before getTeamDynamic, because the response handler uses
 * lvDynamic and layoutTip. getTeamDynamic requests action 1142, parses the JSON array into
 * TeamAttenCliData, sorts it with ComparatorLastTimeTeamAtten and passes it to setTeamDynamic.
 * setTeamDynamic maps every entry to a TeamAttenItem in a fresh adapter.
 */
package com.velsavo.control.msg;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.adapter.TeamAttenListAdapter;
import com.velsavo.comparator.ComparatorLastTimeTeamAtten;
import com.velsavo.control.JListView;
import com.velsavo.controller.JBaseController;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.JCore;
import com.velsavo.lib.TimeHelper;
import com.velsavo.model.team.TeamAttenCliData;
import com.velsavo.model.team.TeamAttenItem;

import java.util.ArrayList;
import java.util.Collections;

public class TeamDynamicController extends JBaseController implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	public JListView lvDynamic;	//球队动态数据
	private LinearLayout layoutTip;	//更新提示
	private View view;
	
	/**
	 * Null until a response is parsed; hasData checks only this, so an empty response still counts
	 * as loaded.
	 */
	private ArrayList<TeamAttenCliData> attenDatas = null;
	
	public TeamDynamicController(Activity activity, boolean canFinish) {
		super(activity, canFinish);
	}
	
	public boolean hasData(){
		return this.attenDatas != null;
	}
	
	public View initView() {
		view = (RelativeLayout)LayoutInflater.from(activity).inflate( 
        		R.layout.view_team_dynamic, null);
		
		layoutTip = (LinearLayout)view.findViewById(R.id.layoutRefresh);
		layoutTip.setOnClickListener(this);
		
		RelativeLayout container = (RelativeLayout)view.findViewById(R.id.container);
		lvDynamic = new JListView(activity);
		
		// This is the same cache key that setTeamDynamic writes, so the list header shows the time
		// of the previous load.
		String lastRefreshTime = JCacheManager.getLastRefreshTime(activity, "CacheTeamDynamicLastUpdateTime");
		lvDynamic.setLastRefreshTime(lastRefreshTime);
		lvDynamic.setOnRefreshListener(new JListView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				getTeamDynamic();
			}
        });
        container.addView(lvDynamic);
        
        lvDynamic.setClickable(true);
        lvDynamic.setOnItemClickListener(this);
        
		return view;
	}
	
	public void getTeamDynamic(){
		HttpManager.RequestData(
    		1142, 
    		"", 
    		false,
    		new IJHttpCallBack() {
				@Override
				public void callBack(String jsonAction) {
					attenDatas = (ArrayList<TeamAttenCliData>) JSON.parseArray(jsonAction, TeamAttenCliData.class);
					Collections.sort(attenDatas, new ComparatorLastTimeTeamAtten());
					
					setTeamDynamic();
				}
			},
			true,
			activity);
	}
	
	private void setTeamDynamic(){
		// The refresh time is saved and the pull state ended before branching, so both the empty
		// and non-empty paths finish the refresh.
		String refreshTime = JCacheManager.saveLastRefreshTime(activity, "CacheTeamDynamicLastUpdateTime");
		lvDynamic.onRefreshComplete(refreshTime);
		
		if(attenDatas.size() > 0){
			lvDynamic.setVisibility(View.VISIBLE);
			layoutTip.setVisibility(View.GONE);
			
			TeamAttenListAdapter adapter = new TeamAttenListAdapter(activity, null);
			
			// No entry is filtered out here; each one becomes one row, in sorted order.
			for(int i=0; i<attenDatas.size(); i++){
				TeamAttenCliData data = attenDatas.get(i);
				
				TeamAttenItem item = new TeamAttenItem();
				item.setUserImgUrl(data.getUserHead());
				item.setUserName(data.getUserName());

				item.setComment(data.getComment());
				// The time is formatted with the pattern %m-%d %H:%M.
				item.setTime(TimeHelper.getFormatWithTimeStamp("%m-%d %H:%M", data.getTime()));
				
				adapter.addData(item);
			}
			
			lvDynamic.setAdapter(adapter);
		}else{
			lvDynamic.setVisibility(View.GONE);
			layoutTip.setVisibility(View.VISIBLE);
			
			JCore.showFlowTip(activity, "暂无队伍动态数据", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Tapping the tip repeats the same request.
		if(id == R.id.layoutRefresh)
			getTeamDynamic();
	}
}
