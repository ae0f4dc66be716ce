/*
 * Shows team match messages in a pull-to-refresh JListView and opens the match screen when a row
 * is tapped. initView must run first, because it creates lvMatch and layoutTip. getTeamMatchData
 * requests action 1206, parses the JSON array into MatchMsgClientData without sorting, and calls
 * setTeamMatchListView. setTeamMatchListView fills a fresh adapter, sets list and tip visibility,
 * and ends the refresh.
 */
package com.velsavo.control.msg;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.adapter.TeamMatchMsgListAdapter;
import com.velsavo.control.JListView;
import com.velsavo.controller.JBaseController;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.JCore;
import com.velsavo.model.match.MatchMsgClientData;

import java.util.ArrayList;

public class TeamMatchController extends JBaseController implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	public JListView lvMatch;	//队伍赛事数据
	
	private LinearLayout layoutTip;	//更新提示
	private View view;
	
	/**
	 * Null until the first response; hasData tests only this.
	 */
	private ArrayList<MatchMsgClientData> matchMsgClientDatas = null;
	
	public TeamMatchController(Activity activity, boolean canFinish) {
		super(activity, canFinish);
	}
	
	public boolean hasData() {
		return matchMsgClientDatas != null;
	}
	
	public View initView() {
		view = (RelativeLayout)LayoutInflater.from(activity).inflate( 
        		R.layout.view_team_match, null);
		
		this.layoutTip = (LinearLayout)view.findViewById(R.id.layoutRefresh);
		this.layoutTip.setOnClickListener(this);
		
		lvMatch = new JListView(activity);
        RelativeLayout container = (RelativeLayout)view.findViewById(R.id.container);
        
        String lastRefreshTime = JCacheManager.getLastRefreshTime(activity, "CacheTeamMatchUpdateTime");
        lvMatch.setLastRefreshTime(lastRefreshTime);
        lvMatch.setOnRefreshListener(new JListView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				getTeamMatchData();
			}
        });
        container.addView(lvMatch);
        
        lvMatch.setClickable(true);
        lvMatch.setOnItemClickListener(this);
        
		return view;
	}
	
	public void getTeamMatchData(){
		HttpManager.RequestData(
    		1206, 
    		"", 
    		false,
    		new IJHttpCallBack() {
				@Override
				public void callBack(String jsonAction) {
					matchMsgClientDatas = (ArrayList<MatchMsgClientData>) JSON.parseArray(jsonAction, MatchMsgClientData.class);
					
					setTeamMatchListView();
				}
			},
			true,
			activity);
	}
	
	private void setTeamMatchListView(){
		TeamMatchMsgListAdapter adapter = new TeamMatchMsgListAdapter(activity, null);
		// only messages with status 3 are listed
		for(int i=0; i<matchMsgClientDatas.size(); i++){
			if(matchMsgClientDatas.get(i).getMsgStatus() == 3){
				adapter.addData(matchMsgClientDatas.get(i));
			}
		}
		
		// Visibility follows the size of the whole response, not how many status 3 rows were
		// added. A response with no status 3 entries still shows the list, with no rows in it.
		if(matchMsgClientDatas.size() > 0){
			lvMatch.setVisibility(View.VISIBLE);
			layoutTip.setVisibility(View.GONE);
		}else{
			JCore.showFlowTip(activity, "暂无队伍赛事数据", Toast.LENGTH_SHORT);
			
			lvMatch.setVisibility(View.GONE);
			layoutTip.setVisibility(View.VISIBLE);
		}
		
		// The adapter is set and the refresh ended on both paths, after visibility has been
		// decided.
		String refreshTime = JCacheManager.saveLastRefreshTime(activity, "CacheTeamMatchUpdateTime");
		lvMatch.setAdapter(adapter);
		lvMatch.onRefreshComplete(refreshTime);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.layoutRefresh)
			getTeamMatchData();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Expects the row's tvLauncher tag to hold its MatchMsgClientData; the match id from that
		// object selects which match screen opens.
		TextView tv = (TextView)view.findViewById(R.id.tvLauncher);
		MatchMsgClientData msgData = (MatchMsgClientData)tv.getTag();
		
		JCore.GotoTeamMatchActivity(activity, msgData.getMatchId());
	}
}
