/*
 * Loads and shows the team list for a province and city. init builds a pull-to-refresh list in
 * code; getTeamList records the location and requests the list, and its callback sorts the reply
 * and rebuilds the adapter. needGetData is set to true when setRefreshFlag sees a new location and
 * is cleared after each reply. A pull or a tap on the placeholder repeats the last location.
 */
package com.velsavo.controller.match;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.adapter.TeamListAdapter;
import com.velsavo.comparator.ComparatorTeamaArea;
import com.velsavo.control.JListView;
import com.velsavo.control.JListView.OnRefreshListener;
import com.velsavo.controller.JBaseController;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.JCore;
import com.velsavo.model.team.TeamBaseData;
import com.velsavo.model.team.TeamItem;

import java.util.ArrayList;
import java.util.Collections;

public class TeamController extends JBaseController implements OnItemClickListener, OnClickListener {
	
	public JListView lvTeam;
	private TeamListAdapter adapter;
	private LinearLayout layoutRefresh;
	
	/**
	 * Empty rather than null, so setRefreshFlag can compare against them before any load.
	 */
	private String provinceName = "";
	private String city = "";
	/**
	 * Starts true and is cleared only after a reply has been shown.
	 */
	public boolean needGetData = true;
	
	private ArrayList<TeamBaseData> teamList = null;
	
	public TeamController(Activity activity, boolean isBack) {
		super(activity, isBack);
	}
	
	public void init(View view){
		lvTeam = new JListView(activity);
		RelativeLayout container = (RelativeLayout) view.findViewById(R.id.container);
		
		layoutRefresh = (LinearLayout)view.findViewById(R.id.layoutRefresh);
		layoutRefresh.setOnClickListener(this);
		
		String refresh = JCacheManager.getLastRefreshTime(activity, "CacheOtherTeamLastUpdateTime");
		lvTeam.setLastRefreshTime(refresh);
		lvTeam.setOnRefreshListener(new OnRefreshListener(){
		
			@Override
			public void onRefresh() {
				getTeamList(provinceName, city);
			}
			
		});
		container.addView(lvTeam);
		lvTeam.setClickable(true);
        lvTeam.setOnItemClickListener(this);
	}
	
	// marks the list stale when the location changed; reloads right away if asked to
	public void setRefreshFlag(String province,String lastCityName, boolean isForceRefresh){
		// Nothing happens when both names match the last requested location, so a forced refresh
		// is skipped for an unchanged location.
		if(!provinceName.equals(province) || !city.equals(lastCityName)){
			needGetData = true;
			if(isForceRefresh)
				getTeamList(province, lastCityName);
		}
	}
	
	/**
	 * The fields are set before the request, so setRefreshFlag compares against the location last
	 * requested even while its reply is still pending.
	 */
	public void getTeamList(String provinceName,String city){
		this.city = city;
		this.provinceName = provinceName;
		// 1101: team list request for a province and city
		HttpManager.RequestData(1101, provinceName+","+city, false, new IJHttpCallBack(){

			@Override
			public void callBack(String jsonAction) {
				teamList = (ArrayList<TeamBaseData>) JSON.parseArray(jsonAction, TeamBaseData.class);
				if(teamList != null)
					Collections.sort(teamList, new ComparatorTeamaArea());
				setTeamList();
				needGetData = false;
			}
		}, true, activity);
	}
	
	private void setTeamList() {
		 // Copies area, id, image URL and name from each TeamBaseData into a TeamItem in a new
		 // adapter, which replaces the previous rows rather than adding to them.
		 adapter = new TeamListAdapter(activity, null);
		if(teamList!=null){
			for(int i=0; i<teamList.size(); i++){
				TeamBaseData baseData = teamList.get(i);
				TeamItem teamItem = new TeamItem();
				teamItem.setArea(baseData.getArea());
				teamItem.setTeamId(baseData.getTeamId());
				teamItem.setTeamImgUrl(baseData.getImageUrl());
				teamItem.setTeamName(baseData.getTeamName());
				adapter.addData(teamItem);
			}
			if(teamList.size() <= 0)
				JCore.showFlowTip(activity, "暂无相关队伍信息", Toast.LENGTH_SHORT);
		}
		lvTeam.setAdapter(adapter);
		if(teamList!=null && teamList.size()>0){
			layoutRefresh.setVisibility(View.GONE);
			lvTeam.setVisibility(View.VISIBLE);
		}else{
			layoutRefresh.setVisibility(View.VISIBLE);
			lvTeam.setVisibility(View.GONE);
		}
		String refreshTime = JCacheManager.saveLastRefreshTime(activity, "CacheOtherTeamLastUpdateTime");
		lvTeam.onRefreshComplete(refreshTime);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
							long id) {
		TextView tv = (TextView)view.findViewById(R.id.tvTeamName);
		// The row's team-name view must carry the team id as its tag. Its string form is parsed as
		// a long.
		long teamId = Long.parseLong(tv.getTag().toString());
		JCore.GotoTeamMainPageActivity(activity, teamId);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.layoutRefresh: {
				getTeamList(this.provinceName,this.city);
				break;
			}default: {
				break;
			}
		}
	}

}
