/*
 * Shows team change messages in a pull-to-refresh JListView, with a tap-to-retry tip in its place
 * when there are none. initView must run first, because it creates lvChange and layoutTip, which
 * the response handling uses. getTeamChangeData runs on pull-to-refresh, on a tap of the tip, or
 * when the caller invokes it; it requests action 1141, parses the JSON array, sorts it with
 * ComparatorLastTimeTeamMsg and hands it to setTeamChangeListView. The last-refresh time is read
 * and written under the same cache key.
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
import com.velsavo.adapter.TeamChangeListAdapter;
import com.velsavo.comparator.ComparatorLastTimeTeamMsg;
import com.velsavo.control.JListView;
import com.velsavo.controller.JBaseController;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.JCore;
import com.velsavo.core.StringManager;
import com.velsavo.lib.TimeHelper;
import com.velsavo.model.team.ClientTeamMsgData;
import com.velsavo.model.team.TeamReqItem;

import java.util.ArrayList;
import java.util.Collections;

public class TeamChangeController extends JBaseController implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	public JListView lvChange;	//队伍变动数据
	private LinearLayout layoutTip;	//更新提示
	
	private View view;
	
	/**
	 * Null until the first response is parsed; hasData reports exactly this, so an empty list
	 * still counts as data.
	 */
	private ArrayList<ClientTeamMsgData> msgDatas = null;
	
	public TeamChangeController(Activity activity, boolean canFinish) {
		super(activity, canFinish);
	}
	
	public boolean hasData(){
		return this.msgDatas != null;
	}
	
	public View initView() {
		view = (RelativeLayout)LayoutInflater.from(activity).inflate( 
        		R.layout.view_team_change, null);
		
		this.layoutTip = (LinearLayout)view.findViewById(R.id.layoutRefresh);
		this.layoutTip.setOnClickListener(this);
		
		lvChange = new JListView(activity);
        RelativeLayout container = (RelativeLayout)view.findViewById(R.id.container);
        
        // Shows the time stored by the last completed load before any new request is made.
        String lastRefreshTime = JCacheManager.getLastRefreshTime(activity, "CacheTeamChangeLastUpdateTime");
        lvChange.setLastRefreshTime(lastRefreshTime);
        lvChange.setOnRefreshListener(new JListView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				getTeamChangeData();
			}
        });
        container.addView(lvChange);
        
        lvChange.setClickable(true);
        lvChange.setOnItemClickListener(this);
        
		return view;
	}
	
	public void getTeamChangeData(){
		HttpManager.RequestData(
    		1141, 
    		"", 
    		false,
    		new IJHttpCallBack() {
				@Override
				public void callBack(String jsonAction) {
					msgDatas = (ArrayList<ClientTeamMsgData>) JSON.parseArray(jsonAction, ClientTeamMsgData.class);
					Collections.sort(msgDatas, new ComparatorLastTimeTeamMsg());	//排序
					
					setTeamChangeListView();
				}
			},
			true,
			activity);
	}
	
	private void setTeamChangeListView(){
		// Saves a refresh time under the shared key and passes the returned string to
		// onRefreshComplete, before branching, so both the empty and non-empty paths end the
		// refresh.
		String refreshTime = JCacheManager.saveLastRefreshTime(activity, "CacheTeamChangeLastUpdateTime");
		lvChange.onRefreshComplete(refreshTime);
		
		// A new adapter is built for every response, so earlier rows are replaced rather than
		// appended.
		TeamChangeListAdapter adapter = new TeamChangeListAdapter(activity, null);
		if(msgDatas.size() > 0){
			this.layoutTip.setVisibility(View.GONE);
			lvChange.setVisibility(View.VISIBLE);
			
			for(int i=0; i<msgDatas.size(); i++){
				ClientTeamMsgData msgData = msgDatas.get(i);
				
				// Messages that lack either the team image URL or the launching user's image URL
				// are skipped, so the list can hold fewer rows than msgDatas.
				if(StringManager.isNullOrEmpty(msgData.getTargetTeamImageUrl())
						|| StringManager.isNullOrEmpty(msgData.getLaunchUserImageUrl()))
					continue;
				
				TeamReqItem item = new TeamReqItem();
				item.setComment(msgData.getDynamicTypeInfo());	//评论
				item.setTeamId(msgData.getTargetTeamId());
				item.setTeamImgUrl(msgData.getTargetTeamImageUrl());
				item.setTeamName(msgData.getTargetTeamName());
				item.setUserImgUrl(msgData.getLaunchUserImageUrl());
				item.setUserName(msgData.getLaunchUserName());
				
				// The stamp is formatted with the pattern %m-%d %H:%M.
				String timeStr = TimeHelper.getFormatWithTimeStamp("%m-%d %H:%M", msgData.getStamp());
				item.setTime(timeStr);
				
				// Only type 1 messages get the fixed tip text; other types leave the tip unset.
				if(msgData.getType() == 1)	//其他用户申请加入
					item.setTip("申请加入您的队伍");
				
				adapter.addData(item);
			}
			
			lvChange.setAdapter(adapter);
		}else{
			this.layoutTip.setVisibility(View.VISIBLE);
			lvChange.setVisibility(View.GONE);
			
			JCore.showFlowTip(activity, "暂无队伍变动数据", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Item taps do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.layoutRefresh)
			getTeamChangeData();
	}
}
