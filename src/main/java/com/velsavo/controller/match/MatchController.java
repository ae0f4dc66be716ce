/*
 * Runs the match-list screen. init wires up the three filter bars, the publish and notify buttons,
 * and a pull-to-refresh list built in code. Reloads on this screen go through getMatchDatas, which
 * stores province, city, area, type and condition in fields before asking for the list. The server
 * reply is parsed into matchList, sorted by the chosen condition and loaded into a new adapter
 * whose kind depends on the type. Row buttons, filter popups and the share dialog all report back
 * to onClick, and they share the tapped match through item.
 */
package com.velsavo.controller.match;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.AreaListPopWindow;
import com.velsavo.BegplayConditionListPopWindow;
import com.velsavo.BegplayTypePopWindow;
import com.velsavo.R;
import com.velsavo.adapter.MatchHistoryListAdapter;
import com.velsavo.adapter.MatchListAdapter;
import com.velsavo.comparator.ComparatorJudgeWaitPlayMatchItem;
import com.velsavo.comparator.ComparatorPriceWaitPlayMatchItem;
import com.velsavo.comparator.ComparatorTimeWaitPlayMatchItem;
import com.velsavo.control.JListView;
import com.velsavo.control.JListView.OnRefreshListener;
import com.velsavo.controller.JBaseController;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.JCore;
import com.velsavo.core.JDialogInfo;
import com.velsavo.core.JShareManager;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.core.WheelProduceManager;
import com.velsavo.model.match.WaitPlayMatchData;
import com.velsavo.view.match.BegPlayInfoActivity;
import com.velsavo.view.match.CommitBegplayActivity;
import com.velsavo.view.match.SetCityNotifyActivity;

import java.util.ArrayList;
import java.util.Collections;

public class MatchController extends JBaseController implements OnClickListener, OnItemClickListener {
	
	/**
	 * Static, so every instance shares it. init reads it once to show or hide the city-notify bar,
	 * and later changes take effect only through initCityNotify.
	 */
	public static boolean showNotifyBtn = false;
	
	public JListView lvMatch;
	
	private AreaListPopWindow areaWindow;
	private BegplayTypePopWindow begplayTypePopWindow;
	private BegplayConditionListPopWindow begplayConditionPopWindow;
	
	private MatchListAdapter adapter;
	private MatchHistoryListAdapter historyAdapter;
	
	private RelativeLayout layout_area, layout_begplay, layout_condition, layout_notify;
	private ImageView ivArrow_area, ivArrow_begplay, ivArrow_condition, ivCommitBegplay;
	private TextView tvArea, tvBegplay, tvCondition;
	private LinearLayout layoutRefresh;
	
	/**
	 * All three filter labels start empty. Until getMatchDatas sets a type label, a refresh sends
	 * no request because neither type branch matches.
	 */
	private String LastSelectedArea = "";
	private String LastSelectedType = "";
	private String LastSelectedCondition = "";
	
	private String provinceName;
	private String lastCityName;
	
	/**
	 * Holds the last parsed reply. It is null until the first response arrives or when parsing
	 * yields null, and setMatchList sorts it in place.
	 */
	private ArrayList<WaitPlayMatchData> matchList = null;
	
	private AlertDialog dialogShareMatch;
	private RelativeLayout wxLayout,wxFriendLayout,qqLayout;
	/**
	 * Holds the match whose share, image or beg button was tapped last. The share dialog's buttons
	 * read it, so it must be set before showShareWindow opens the dialog.
	 */
	private WaitPlayMatchData item;
	
	public MatchController(Activity activity, boolean isBack) {
		super(activity, isBack);
	}
	
	public void init(View view){
		layout_area = (RelativeLayout) view.findViewById(R.id.layout_area);
		layout_area.setOnClickListener(this);
		ivArrow_area = (ImageView) view.findViewById(R.id.arrow_area);
		layout_begplay = (RelativeLayout) view.findViewById(R.id.layout_begplay);
		layout_begplay.setOnClickListener(this);
		ivArrow_begplay = (ImageView) view.findViewById(R.id.arrow_begplay);
		layout_condition = (RelativeLayout) view.findViewById(R.id.layout_condition);
		layout_condition.setOnClickListener(this);
		ivArrow_condition = (ImageView) view.findViewById(R.id.arrow_condition);
		tvArea = (TextView) view.findViewById(R.id.tvArea);
		tvBegplay = (TextView) view.findViewById(R.id.tvBegPlay);
		tvCondition = (TextView) view.findViewById(R.id.tvCondition);
		
		ivCommitBegplay = (ImageView) view.findViewById(R.id.ivCommitBegplay);
		ivCommitBegplay.setOnClickListener(this);
		layout_notify = (RelativeLayout) view.findViewById(R.id.layout_notify);
		layout_notify.setOnClickListener(this);
		
		// Built in code and inserted at index 0 of the container, so the container's other
		// children are drawn above it.
		lvMatch = new JListView(activity);
		RelativeLayout container = (RelativeLayout) view.findViewById(R.id.container);
		
		layoutRefresh = (LinearLayout)view.findViewById(R.id.layoutRefresh);
		layoutRefresh.setOnClickListener(this);
		// A pull repeats the last request with the stored filter fields.
		lvMatch.setOnRefreshListener(new OnRefreshListener(){
		
			@Override
			public void onRefresh() {
				getMatchDatas(provinceName, lastCityName, LastSelectedArea, LastSelectedType, LastSelectedCondition);
			}
			
		});
		container.addView(lvMatch, 0);
		// Restores the time of the last load, read from the same cache key that setMatchList
		// writes after each response.
		String lastRefresh = JCacheManager.getLastRefreshTime(activity, "CacheMatchLastUpdateTime");
		lvMatch.setLastRefreshTime(lastRefresh);
		lvMatch.setClickable(true);
        lvMatch.setOnItemClickListener(this);
        initCityNotify(showNotifyBtn);
	}
	
	public void refreshMatchDatas(){
		getMatchDatas(provinceName, lastCityName, LastSelectedArea, LastSelectedType, LastSelectedCondition);
	}
	
	/**
	 * Stores all five arguments first so that refreshes and popup dismissals can reuse them, then
	 * shows the labels and maps the type label to a request state. A type matching neither label
	 * updates the fields and labels but sends no request.
	 */
	public void getMatchDatas(final String province, final String lastcityName, final String area, final String type, final String condition){
		
		provinceName = province;
		lastCityName = lastcityName;
		LastSelectedArea = area;
		LastSelectedType = type;
		LastSelectedCondition = condition;
		
		tvArea.setText(LastSelectedArea);
		tvBegplay.setText(LastSelectedType);
		tvCondition.setText(LastSelectedCondition);
		
		if(LastSelectedType.equals("当前约战")){
			getMatchList(province, lastcityName, area, "0");
		}else if(LastSelectedType.equals("历史约战")){
			getMatchList(province, lastcityName, area, "1");
		}
		
	}
	/**
	 * Joins province, city, area and state with commas into one parameter; for example P, C, area
	 * A and state 1 become "P,C,A,1". The all-areas label is first replaced by a shorter one.
	 */
	public void getMatchList(String provinceName, String city, String area, String state){
		if(area.equals("全部区域")){
			area = "全部";
		}
		// 1221: match list request, state "0" = current, "1" = history
		HttpManager.RequestData(1221, provinceName+","+city+","+area+","+state, false, new IJHttpCallBack(){

			@Override
			public void callBack(String jsonAction) {
				// Each reply replaces matchList whole. setMatchList then reads the filter fields
				// as they are when the reply arrives, not as they were when it was requested.
				matchList = (ArrayList<WaitPlayMatchData>) JSON.parseArray(jsonAction, WaitPlayMatchData.class);
				setMatchList();
			}
			
		}, true, activity);
	}
	/**
	 * Sorts by the chosen condition, builds a new adapter for the current type, switches between
	 * the list and the refresh placeholder, and stamps the refresh time. A condition matching none
	 * of the three labels keeps the server's order.
	 */
	private void setMatchList(){
		if(matchList!=null){
			if(LastSelectedCondition.equals("时间最近")){
				Collections.sort(matchList, new ComparatorTimeWaitPlayMatchItem());
			}else if(LastSelectedCondition.equals("价格最低")){
				Collections.sort(matchList, new ComparatorPriceWaitPlayMatchItem());
			}else if(LastSelectedCondition.equals("有裁判")){
				Collections.sort(matchList, new ComparatorJudgeWaitPlayMatchItem());
			}
		}
		
		if(LastSelectedType.equals("当前约战")){
			// A new adapter per load drops earlier rows instead of appending to them. This
			// controller is its click listener, so taps on row buttons arrive in onClick.
			adapter = new MatchListAdapter(activity, null);
			adapter.setOnclickListener(this);
			if(matchList!=null){
				for(int i=0; i<matchList.size(); i++){
					WaitPlayMatchData item = matchList.get(i);
					adapter.addData(item);
				}
			}
			// The empty tip appears only for an empty reply, not a null one. Both cases still show
			// the placeholder below.
			if(matchList!=null && matchList.size() <= 0)
				JCore.showFlowTip(activity, "暂无约战信息", Toast.LENGTH_SHORT);
			lvMatch.setAdapter(adapter);
		}else if(LastSelectedType.equals("历史约战")){
			historyAdapter = new MatchHistoryListAdapter(activity,null);
			if(matchList!=null){
				for(int i=0; i<matchList.size(); i++){
					WaitPlayMatchData item = matchList.get(i);
					// history only lists matches that were accepted by a team with an image
					if(item.getAcceptTeamId()>0 && item.getAcceptTeamImageUrl().trim().length()>0)
						historyAdapter.addData(item);
				}
			}
			lvMatch.setAdapter(historyAdapter);
		}
		// Visibility follows the size of the raw reply, not the filtered history rows. A history
		// reply with no accepted matches therefore shows an empty list, not the placeholder.
		if(matchList!=null && matchList.size()>0){
			layoutRefresh.setVisibility(View.GONE);
			lvMatch.setVisibility(View.VISIBLE);
		}else{
			layoutRefresh.setVisibility(View.VISIBLE);
			lvMatch.setVisibility(View.GONE);
		}
		// Runs on every response, empty ones included, so the pull animation always ends and the
		// stored time always advances.
		String refreshTime = JCacheManager.saveLastRefreshTime(activity, "CacheMatchLastUpdateTime");
		lvMatch.onRefreshComplete(refreshTime);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// The login prompt comes first. The match is read from the tag on the row's team-name
		// view, so the adapter must put its WaitPlayMatchData there.
		if(JCore.tryShowLogin(activity))
			return;
		TextView tv = (TextView) view.findViewById(R.id.tvTeamName);
		WaitPlayMatchData item = (WaitPlayMatchData)tv.getTag();
		JCore.GotoTeamMatchActivity(activity,item.getMatchId());
	}
	
	@Override
	public void onClick(final View view) {
		// One handler serves the filter bars, buttons inside list rows and the share dialog's
		// buttons, because the adapter and showShareWindow both register this controller.
		switch (view.getId()) {
			case R.id.layout_area: {
				// Each popup and its dismiss listener are created once and reused. The listener
				// reloads only when a non-null selection differs from the stored value, so closing
				// a popup without a change sends no request.
				if (areaWindow == null) {
					areaWindow = new AreaListPopWindow(activity);
					areaWindow.setOnDismissListener(new OnDismissListener() {
						
						@Override
						public void onDismiss() {
							ivArrow_area.setImageResource(R.drawable.icon_todown_g);
							if(areaWindow.SelectedItem != null  &&  !LastSelectedArea.equals(areaWindow.SelectedItem)){
								LastSelectedArea = areaWindow.SelectedItem == null ?LastSelectedArea :areaWindow.SelectedItem;
								getMatchDatas(provinceName,lastCityName,LastSelectedArea,LastSelectedType,LastSelectedCondition);
							}
						}
					});
				}
				ivArrow_area.setImageResource(R.drawable.icon_toup_g);
				// The area choices come from the district map, keyed by the stored city name, and
				// are passed to the popup with the current area.
				String[] area = WheelProduceManager.mDistrictDatasMap.get(lastCityName);
				ArrayList<String> areaList = new ArrayList<String>();
				Collections.addAll(areaList, area);
				areaWindow.setList(areaList,LastSelectedArea);
				areaWindow.showPopupWindow(view);
				break;
			}case R.id.layoutRefresh: {
				refreshMatchDatas();
				break;
			}case R.id.layout_begplay: {
				// Uses the same create-once pattern as the area popup. A changed type switches
				// between current and history requests.
				if (begplayTypePopWindow == null) {
					begplayTypePopWindow = new BegplayTypePopWindow(activity);
					begplayTypePopWindow.setOnDismissListener(new OnDismissListener() {
						
						@Override
						public void onDismiss() {
							ivArrow_begplay.setImageResource(R.drawable.icon_todown_g);
							if(begplayTypePopWindow.SelectedItem != null  &&  !LastSelectedType.equals(begplayTypePopWindow.SelectedItem)){
								LastSelectedType=begplayTypePopWindow.SelectedItem == null ?"" :begplayTypePopWindow.SelectedItem;
								getMatchDatas(provinceName,lastCityName,LastSelectedArea,LastSelectedType,LastSelectedCondition);
							}
						}
					});
				}
				ivArrow_begplay.setImageResource(R.drawable.icon_toup_g);
				begplayTypePopWindow.setList(null,LastSelectedType);
				begplayTypePopWindow.showPopupWindow(view);
				break;
			}case R.id.layout_condition: {
				if (begplayConditionPopWindow == null) {
					begplayConditionPopWindow = new BegplayConditionListPopWindow(activity);
					begplayConditionPopWindow.setOnDismissListener(new OnDismissListener() {
						
						@Override
						public void onDismiss() {
							ivArrow_condition.setImageResource(R.drawable.icon_todown_g);
							if(begplayConditionPopWindow.SelectedItem != null  &&  !LastSelectedCondition.equals(begplayConditionPopWindow.SelectedItem)){
								LastSelectedCondition=begplayConditionPopWindow.SelectedItem == null ?"" :begplayConditionPopWindow.SelectedItem;
								getMatchDatas(provinceName,lastCityName,LastSelectedArea,LastSelectedType,LastSelectedCondition);
							}
						}
					});
				}
				begplayConditionPopWindow.setList(null,LastSelectedCondition);
				begplayConditionPopWindow.showPopupWindow(view);
				ivArrow_condition.setImageResource(R.drawable.icon_toup_g);
				break;
			}case R.id.btnShare: {
				// A row's share button carries its match as the view tag. It is kept in item so
				// the dialog buttons handled below can use it.
				item = (WaitPlayMatchData) view.getTag();
				showShareWindow();
				break;
			}case R.id.layoutImg: {
				if(JCore.tryShowLogin(activity))
					return;
				item = (WaitPlayMatchData) view.getTag();
				JCore.GotoTeamMainPageActivity(activity, item.getLaunchTeamId());
				break;
			}case R.id.wxFriendLayout:{
				// Each dialog button closes the dialog and then shares the stored item with the
				// target code 2, 1 or 0 that shareTo3th branches on.
				dialogShareMatch.dismiss();
				shareTo3th(activity,2,item.getLaunchTeamImageUrl(),item.getLaunchTeamName(),item.getShareUrl());
				break;
			}case R.id.wxLayout:{
				dialogShareMatch.dismiss();
				shareTo3th(activity,1,item.getLaunchTeamImageUrl(),item.getLaunchTeamName(),item.getShareUrl());
				break;
			}case R.id.qqLayout:{
				dialogShareMatch.dismiss();
				shareTo3th(activity,0,item.getLaunchTeamImageUrl(),item.getLaunchTeamName(),item.getShareUrl());
				break;
			}case R.id.layoutInfo: case R.id.btnBeg: {
				if(JCore.tryShowLogin(activity))
					return;
				// Only a user whose created-team id is above zero may respond; anyone else gets a
				// tip and nothing opens. A row without a tag returns silently.
				if(UserInfoManager.getCreateTeamId(activity) <= 0){
					JCore.showFlowTip(activity, "您当前没有创建队伍，只有领队才能处理赛事", Toast.LENGTH_SHORT);
					return;
				}
				item = (WaitPlayMatchData) view.getTag();
				if(item == null)
					return;
				dealBegplayOrCancel(item);
				break;
			}case R.id.ivCommitBegplay: {
				// Publishing checks login first and then a bound phone. A true result from either
				// check stops the flow before the team check.
				if(!JCore.tryShowLogin(activity) && !JCore.tryShowBindPhone(activity)){
					if(UserInfoManager.getCreateTeamId(activity) <= 0){
						JCore.showFlowTip(activity, "您当前没有创建队伍，只有领队才能发布赛事", Toast.LENGTH_SHORT);
						return;
					}
					
					Bundle bundle = new Bundle();
					bundle.putString("city", lastCityName);
					bundle.putString("province", provinceName);
					JWindowManager.showActivity(activity, CommitBegplayActivity.class, bundle);
				}
				break;
			}case R.id.layout_notify: {
				Bundle bundle = new Bundle();
				bundle.putString("province", provinceName);
				bundle.putString("city", lastCityName);
				JWindowManager.showActivity(activity, SetCityNotifyActivity.class, bundle);
				break;
			}default: {
				break;
			}
		}
	}
	
	public void initCityNotify(boolean canshow) {
		if(!canshow)
			layout_notify.setVisibility(View.GONE);
		else 
			layout_notify.setVisibility(View.VISIBLE);
	}

	// tag: 0 = QQ, 1 = WeChat session, 2 = WeChat timeline
	public static void shareTo3th(Activity activity,int tag,String logoUrl,String teamName,String shareUrl) {
		// The title joins the team name to a fixed suffix. QQ takes the logo URL directly, while
		// both WeChat targets load a cached bitmap for it and differ only in the final 0 or 1.
		if(tag==0){
			JShareManager.share2QQ(activity, teamName+"发起了比赛，求应战", "桔子篮球，订场约战好帮手", shareUrl, logoUrl);
		}else if(tag==1){
			Bitmap logo = JCacheManager.readBitmap(activity, logoUrl);
			JShareManager.share2WeiXin(activity, teamName+"发起了比赛，求应战", "桔子篮球，订场约战好帮手", shareUrl, logo, 0);
		}else if(tag==2){
			Bitmap logo = JCacheManager.readBitmap(activity, logoUrl);
			JShareManager.share2WeiXin(activity, teamName+"发起了比赛，求应战", "桔子篮球，订场约战好帮手", shareUrl, logo, 1);
		}
	}
	/**
	 * Checks login again, then passes the whole match as a serializable extra under "data".
	 */
	private void dealBegplayOrCancel(WaitPlayMatchData item) {
		if(JCore.tryShowLogin(activity))
			return;
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", item);
		JWindowManager.showActivity(activity, BegPlayInfoActivity.class, bundle);
		
	}
	@SuppressLint("InflateParams")
	private void showShareWindow() {
		// Builds a new bottom dialog on every share tap and keeps it in dialogShareMatch, which
		// the dialog's buttons dismiss through onClick.
		JDialogInfo jDialogInfo = JWindowManager.showDialog(activity, R.layout.dialog_share_layout, Gravity.BOTTOM);
		dialogShareMatch = jDialogInfo.getDialog();
		View view = jDialogInfo.getView();
		wxLayout = (RelativeLayout)view.findViewById(R.id.wxLayout);
		wxLayout.setOnClickListener(this);
		wxFriendLayout = (RelativeLayout)view.findViewById(R.id.wxFriendLayout);
		wxFriendLayout.setOnClickListener(this);
		qqLayout = (RelativeLayout)view.findViewById(R.id.qqLayout);
		qqLayout.setOnClickListener(this);
	}

}
