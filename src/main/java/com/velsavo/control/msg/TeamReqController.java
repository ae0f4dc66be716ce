/*
 * Shows the team join applications and invitations sent to the user in a pull-to-refresh list, and
 * lets the user agree to or refuse each one. initView builds the layout and must run before any
 * fetch, because the response callbacks write to lvRequest and layoutTip. A pull to refresh or a
 * tap on the tip layout calls getTeamReqData. Its callback parses the response into msgDatas,
 * sorts it and rebuilds the list through setTeamReqListView. The agree and refuse buttons reach
 * onClick through the adapter, and dealReq sends the choice and then replaces msgDatas from its
 * response in the same way.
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
import com.velsavo.adapter.TeamReqListAdapter;
import com.velsavo.comparator.ComparatorLastTimeTeamMsg;
import com.velsavo.control.JListView;
import com.velsavo.controller.JBaseController;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.JCore;
import com.velsavo.core.StringManager;
import com.velsavo.lib.TimeHelper;
import com.velsavo.model.msg.OpinionData;
import com.velsavo.model.team.ClientTeamMsgData;
import com.velsavo.model.team.TeamReqItem;

import java.util.ArrayList;
import java.util.Collections;

public class TeamReqController extends JBaseController implements View.OnClickListener, AdapterView.OnItemClickListener{
	private View view;
	private LinearLayout layoutTip;
	
	/**
	 * Stays null until the first response arrives, and hasData checks only for null, so a fetched
	 * but empty list still counts as having data.
	 */
	private ArrayList<ClientTeamMsgData> msgDatas = null;
	
	public JListView lvRequest;

	public TeamReqController(Activity activity, boolean canFinish) {
		super(activity, canFinish);
	}
	public boolean hasData(){
		if(msgDatas!=null) return true;
		return false;	
	}
	public View initView(){
		// Inflated without a parent; the caller attaches the returned view.
		view = (RelativeLayout)LayoutInflater.from(activity).inflate(R.layout.view_team_request, null);
		
		this.layoutTip = (LinearLayout)view.findViewById(R.id.layoutRefresh);
		layoutTip.setOnClickListener(this);
		
		// The list is built in code and added to the container, so it has no id in the layout.
		this.lvRequest  = new JListView(activity); 
		RelativeLayout container = (RelativeLayout)view.findViewById(R.id.container);

		// Uses the same cache key that setTeamReqListView saves under, so the refresh header
		// starts with the time of the previous successful load.
		String lastTime = JCacheManager.getLastRefreshTime(activity, "CacheTeamReqLastUpdateTime");	
		lvRequest.setLastRefreshTime(lastTime);
		lvRequest.setOnRefreshListener(new JListView.OnRefreshListener() {
			public void onRefresh() {
				getTeamReqData();
			}
		});		
		container.addView(lvRequest);
		
		lvRequest.setClickable(true);
		lvRequest.setOnItemClickListener(this);
		return view;
	}
	
	public void getTeamReqData(){
		//获取队伍邀请和申请列表			
		String content = "";
		// Request code 1135 with empty content fetches the full request list.
		HttpManager.RequestData(1135, content, false, new IJHttpCallBack() {
			public void callBack(String jsonAction) {
				msgDatas = (ArrayList<ClientTeamMsgData>)JSON.parseArray(jsonAction, ClientTeamMsgData.class);	
				// Sorted with ComparatorLastTimeTeamMsg before display, so the shown order is
				// whatever that comparator defines.
				Collections.sort(msgDatas, new ComparatorLastTimeTeamMsg());	

				setTeamReqListView();	
			}
		}, true, activity);
	}

	private void setTeamReqListView(){
		// Saves the current time under the cache key and returns it, and onRefreshComplete ends
		// the pull-to-refresh state with that time.
		String lastTime = JCacheManager.saveLastRefreshTime(activity, "CacheTeamReqLastUpdateTime");
		lvRequest.onRefreshComplete(lastTime);
		
		// An empty response hides the list and shows the tip layout, which is also clickable to
		// retry.
		if(msgDatas.size()>0){
			lvRequest.setVisibility(View.VISIBLE);
			layoutTip.setVisibility(View.GONE);
			// The adapter gets this controller as its click listener, so agree and refuse clicks
			// arrive in onClick.
			TeamReqListAdapter adpter = new TeamReqListAdapter(activity, null);
			adpter.setOnclickListener(this);
			TeamReqItem data;
			ClientTeamMsgData msgData;
			for(int i=0; i<msgDatas.size(); i++){
				msgData = msgDatas.get(i);
				
				// Entries missing either image are skipped, so if every entry is skipped the list
				// is shown empty and the tip stays hidden.
				if(StringManager.isNullOrEmpty(msgData.getTargetTeamImageUrl()) || StringManager.isNullOrEmpty(msgData.getLaunchUserImageUrl())){
					continue;
				}
				
				data = new TeamReqItem();
				data.setComment(msgData.getComment());
				data.setTeamId(msgData.getTargetTeamId());
				data.setTeamImgUrl(msgData.getTargetTeamImageUrl());
				data.setTeamName(msgData.getTargetTeamName());				
				data.setUserId(msgData.getLaunchUserId());
				data.setUserImgUrl(msgData.getLaunchUserImageUrl());
				data.setUserName(msgData.getLaunchUserName());
				
				// Formats the stamp as month-day hour:minute, for example "03-14 09:05".
				String stime = TimeHelper.getFormatWithTimeStamp("%m-%d %H:%M", msgData.getStamp());
				data.setTime(stime);
				data.setType(msgData.getType());
				
				// Type 1 is an application to join the user's team and type 2 is an invitation to
				// join a team; any other type leaves the tip unset.
				if(msgData.getType()==1){
					data.setTip("申请加入您的队伍");
				}else if(msgData.getType()==2){
					data.setTip("邀请您加入队伍");
				}
				adpter.addData(data);
			}
			lvRequest.setAdapter(adpter);
			
		}else{
			lvRequest.setVisibility(View.GONE);
			layoutTip.setVisibility(View.VISIBLE);
			JCore.showFlowTip(activity, "暂无队伍请求数据", Toast.LENGTH_SHORT);
		}		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
	}
	
	/**
	 * Type 1 sends request code 1123 and every other type sends 1133; the type comes from the
	 * clicked TeamReqItem.
	 */
	public void dealReq(Activity activity, int type, final OpinionData opinionData){
		int reqCode = 1123;
		if(type==1){
			reqCode = 1123;
		}else{
			reqCode = 1133;
		}
		
		HttpManager.RequestData(reqCode, opinionData, false, new IJHttpCallBack() {
			public void callBack(String jsonAction) {
				// The success toast uses the application context and appears before the refreshed
				// list in the response is parsed and redrawn.
				JCore.showFlowTip(getActivity().getApplicationContext(), "处理成功", Toast.LENGTH_SHORT);
				msgDatas = (ArrayList<ClientTeamMsgData>)JSON.parseArray(jsonAction, ClientTeamMsgData.class);	
				Collections.sort(msgDatas, new ComparatorLastTimeTeamMsg());	

				setTeamReqListView();
			}
		}, true, activity);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnAgree:
			// The button's tag must be the TeamReqItem set by the adapter, because it supplies the
			// team, user and request type.
			TeamReqItem data_agree = (TeamReqItem)v.getTag();
			OpinionData opinionData = new OpinionData();
			opinionData.setIsAgree(true);
			opinionData.setTargetTeamId(data_agree.getTeamId());		
			opinionData.setTargetUserId(data_agree.getUserId());
			
			dealReq(activity, data_agree.getType(), opinionData);
			break;
		case R.id.btnRefuse:
			TeamReqItem data_refuse = (TeamReqItem)v.getTag();
			OpinionData opinionData_refuse = new OpinionData();
			opinionData_refuse.setIsAgree(false);
			opinionData_refuse.setTargetTeamId(data_refuse.getTeamId());		
			opinionData_refuse.setTargetUserId(data_refuse.getUserId());	
			
			dealReq(activity, data_refuse.getType(), opinionData_refuse);		
			break;	
		// The empty-state tip layout doubles as a retry button.
		case R.id.layoutRefresh:
			getTeamReqData();
			break;
		}
		
	}
}
