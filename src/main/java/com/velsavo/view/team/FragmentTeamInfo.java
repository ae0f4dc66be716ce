/*
 * Renders a team's summary from a WebTeamData: average height and weight, home ground,
 * introduction, and the team's labels as tiles in a grid. The data arrives through the constructor
 * and is drawn once the host activity exists. getPlayerList and getTeamLabel fetch fresh data from
 * the server and redraw the summary or the labels. Tapping the label area opens the label screen
 * for this team unless the login check intervenes. Helpers also pair players with their records
 * and keep two lists scrolled in step.
 */
package com.velsavo.view.team;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.adapter.TeamPlayerListAdapter;
import com.velsavo.adapter.TeamPlayerRecordListAdapter;
import com.velsavo.comparator.ComparatorTeamLabelCount;
import com.velsavo.control.JFixGridLayout;
import com.velsavo.control.JListView2;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCore;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.StringManager;
import com.velsavo.lib.DisplayHelper;
import com.velsavo.model.team.MatchRecordCliData;
import com.velsavo.model.team.PlayerMatchCliData;
import com.velsavo.model.team.TeamLabelCliData;
import com.velsavo.model.team.TeamMatchRecordCliData;
import com.velsavo.model.team.WebTeamData;
import com.velsavo.model.user.PlayerData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

@SuppressLint("NewApi")
public class FragmentTeamInfo extends Fragment implements View.OnClickListener{
	private Activity activity;
	private ListView lsRecord;  //球员数据
	private JListView2 lsPlayer;  //球员数据
	private JFixGridLayout jlTeamLabel;
	private LinearLayout layoutPlayer;
	private LinearLayout layoutVedio;
	private HashMap<String, ImageView> playerImgs;
	private View view;
	private WebTeamData webTeamData;
	/**
	 * Largest scroll offset, in pixels, the lists may reach; set in SetPlayerData.
	 */
	private int maxListScrollY = 0;
	/**
	 * Screen height minus 80dp, set in onActivityCreated.
	 */
	private int maxListHeight = 0;
	private LinearLayout layoutLabel;
	
	/**
	 * The fragment keeps this reference and reads it in setView and onClick.
	 */
	public FragmentTeamInfo(WebTeamData data){
		this.webTeamData = data;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.view_team_info, container, false);  
		// Cached here because later helpers and callbacks use it for dp conversion, inflation and
		// requests.
		activity = this.getActivity();
	    return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		playerImgs = new HashMap<String, ImageView>();
		
		// Example: if dip2px turns 80dp into 240px, a 1920px-high display gives 1920 - 240 = 1680.
		maxListHeight = activity.getWindowManager().getDefaultDisplay().getHeight() - DisplayHelper.dip2px(activity, 80);
		
		// setView needs the view inflated in onCreateView, so it runs here rather than in the
		// constructor.
		setView();
	}
	
	private void setView(){
		jlTeamLabel = (JFixGridLayout)view.findViewById(R.id.jlTeamLabel);
		layoutLabel = (LinearLayout)view.findViewById(R.id.layoutLabel);
		layoutLabel.setOnClickListener(this);
		new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tvAvgHeight = (TextView)view.findViewById(R.id.tvAvgHeight);
		// The averages are cast to int, so 182.7 shows as 182, truncated rather than rounded.
		tvAvgHeight.setText((int)webTeamData.getAveHeight()+"");
		TextView tvAvgWeight = (TextView)view.findViewById(R.id.tvAvgWeight);
		tvAvgWeight.setText((int)webTeamData.getAveWeight()+"");
		
		TextView tvHome = (TextView)view.findViewById(R.id.tvHome);
		// Placeholders stand in for a null or empty home or introduction.
		if(StringManager.isNullOrEmpty(webTeamData.getTeamHome())){
			tvHome.setText("暂未设置主场");
		}else{
			tvHome.setText(webTeamData.getTeamHome());
		}
		
		TextView tvComment = (TextView)view.findViewById(R.id.tvComment);
		if(StringManager.isNullOrEmpty(webTeamData.getComment())){
			tvComment.setText("暂未设置介绍信息");
		}else{
			tvComment.setText(webTeamData.getComment());
		}
		
		setTeamLabel(webTeamData.getTeamLabelCliDatas());
	}
	
	private void SetPlayerData(long teamId, ArrayList<PlayerData> players, ArrayList<PlayerMatchCliData> playerRecors){
		if(playerRecors == null || players == null)
		{
			return;
		}
		// Rows are taken as 40dp each plus two extra rows; e.g. 10 players at 120px per row give
		// 12*120 = 1440, and with maxListHeight 1680 the limit is -240, so moveListY refuses every
		// downward move.
		maxListScrollY = (players.size()+2)*DisplayHelper.dip2px(activity, 40) - maxListHeight;
		lsPlayer.removeAllViewsInLayout();
		lsRecord.removeAllViewsInLayout();
		TeamPlayerListAdapter playerAdapter = new TeamPlayerListAdapter(activity, null);
		TeamPlayerRecordListAdapter playerRecordListAdapter = new TeamPlayerRecordListAdapter(activity, null, true);
		// Each player gets exactly one record row, found by matching userId (first match wins); a
		// player with no record gets an empty PlayerMatchCliData, so both lists keep the same row
		// count and order.
		for(int i=0; i<players.size(); i++){
			playerAdapter.addData(players.get(i));
			boolean deal = false;
			PlayerMatchCliData playerRecord = null;
			for(int j=0; j<playerRecors.size(); j++){
				if(playerRecors.get(j).getUserId() == players.get(i).getUserId()){
					deal = true;
					playerRecord = playerRecors.get(j);
					break;
				}
			}
			if(!deal){
				playerRecord = new PlayerMatchCliData();
			}
			playerRecordListAdapter.addData(playerRecord);
		}
		lsPlayer.setAdapter(playerAdapter);
		lsRecord.setAdapter(playerRecordListAdapter);
	}
	
	/**
	 * Returns whichever side of the match has the given team id, checking team 1 first, or null
	 * when neither does.
	 */
	private TeamMatchRecordCliData getTeamRecord(long teamId, MatchRecordCliData matchRecord)
	{
		if(matchRecord.getTeam1Record().getTeamId() == teamId){
			return matchRecord.getTeam1Record();
		}else if(matchRecord.getTeam2Record().getTeamId() == teamId){
			return matchRecord.getTeam2Record();
		}
		return null;
	}
	
	private void setMatchVedio(ArrayList<MatchRecordCliData> matchRecordCliDatas) {
	}
	
	/**
	 * Scrolls the player and record lists together so their rows stay aligned. Returns true only
	 * when a scroll was applied. A downward move past maxListScrollY is ignored, and an upward
	 * move at the top pins both lists at zero. Nothing moves while there are no lists (the layout
	 * holds none).
	 */
	public boolean moveListY(int y){
		if(lsPlayer == null || lsRecord == null) return false;
		boolean moved = false;
		if(y>0 && lsPlayer.getScrollY() > maxListScrollY)
		{
			// already scrolled to the bottom limit
		}
		else if(y<0 && lsPlayer.getScrollY() <= 0){
			// Pinning at zero is not counted as a move, so the method returns false here.
			lsPlayer.scrollTo(0, 0);
			lsRecord.scrollTo(0, 0);
		} else {
			lsPlayer.scrollBy(0, y);
			lsRecord.scrollBy(0, y);
			moved = true;
		}
		return moved;
	}
	
	public void getTeamLabel(){
		// The team id is sent as a string; the reply is a JSON array of labels that replaces what
		// the grid shows.
		HttpManager.RequestData(1151, String.valueOf(webTeamData.getTeamId()), false, new IJHttpCallBack() {
			
			@Override
			public void callBack(String jsonAction) {
				ArrayList<TeamLabelCliData> labels =(ArrayList<TeamLabelCliData>)JSON.parseArray(jsonAction, TeamLabelCliData.class);
				setTeamLabel(labels);
			}
		}, true, activity);
	}
	
	public void getPlayerList(){
		// The reply replaces webTeamData entirely, and setView redraws the summary and labels from
		// it.
		HttpManager.RequestData(40021, String.valueOf(webTeamData.getTeamId()), true, new IJHttpCallBack() {
			
			@Override
			public void callBack(String jsonAction) {
				webTeamData = JSON.parseObject(jsonAction, WebTeamData.class);
				setView();
			}
		}, true, activity);
	}
	
	private void setTeamLabel(ArrayList<TeamLabelCliData> labels){	
		jlTeamLabel.removeAllViews();
		if(labels!=null){
			// Sorted in place with ComparatorTeamLabelCount, so the caller's list order changes
			// too.
			Collections.sort(labels, new ComparatorTeamLabelCount());
		}
		TextView tvNoLabel = (TextView)view.findViewById(R.id.tvNoLabel);
		// One layout-params object is shared by every tile added below.
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if(labels!=null && labels.size()>0){
			tvNoLabel.setVisibility(View.GONE);
			jlTeamLabel.setVisibility(View.VISIBLE);
			for(int i=0; i<labels.size(); i++){
				View itemView = LayoutInflater.from(activity).inflate(R.layout.item_team_label, null);      
				TextView tvLabel = (TextView)itemView.findViewById(R.id.tvLabel);
				tvLabel.setText(labels.get(i).getLabel());
				TextView tvCount = (TextView)itemView.findViewById(R.id.tvCount);
				tvCount.setText(labels.get(i).getPraiseCount()+"");
				LinearLayout layoutBk = (LinearLayout)itemView.findViewById(R.id.layoutBk);
				// Each tile's background is picked from its praise count by
				// TeamLabelActivity.getLabelBkByCount.
				layoutBk.setBackgroundResource(TeamLabelActivity.getLabelBkByCount(labels.get(i).getPraiseCount()));
				jlTeamLabel.addView(itemView, lp);
			}
		}else{
			// With a null or empty label list the placeholder text is shown and the grid hidden.
			tvNoLabel.setVisibility(View.VISIBLE);
			jlTeamLabel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if(vid==R.id.layoutLabel){
			// When JCore.tryShowLogin returns true, the label screen is not opened.
			if(JCore.tryShowLogin(activity))
			{
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putLong("teamId", webTeamData.getTeamId());
			bundle.putString("teamName", webTeamData.getTeamName());
			JWindowManager.showActivity(activity, TeamLabelActivity.class, bundle);
		}else if(vid==R.id.layoutPlayer){
			Bundle bundle = new Bundle();
			ArrayList<PlayerData> players = webTeamData.getPlayerDatas();
			// The player list goes to the player screen as a Serializable extra, together with the
			// team name and id.
			bundle.putSerializable("players", players);
			bundle.putString("teamName", webTeamData.getTeamName());
			bundle.putLong("teamId", webTeamData.getTeamId());
			JWindowManager.showActivity(activity, TeamPlayerActivity.class, bundle);
		}
	}
}
