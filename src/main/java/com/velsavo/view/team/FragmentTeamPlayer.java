/*
 * Builds a team roster table with a header row and then one row per team member, showing the
 * member's avatar, name and per-game stats from that member's match record. Members and records
 * are kept as two lists and joined by user id each time the rows are built. The lists come from
 * the constructor and can be replaced later through refreshPlayerList. Each row has its own
 * horizontal scroller, and scrolling any one of them moves all of them. Tapping a member's info
 * area opens that user's main page.
 */
package com.velsavo.view.team;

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

import com.velsavo.R;
import com.velsavo.adapter.TeamPlayerListAdapter;
import com.velsavo.adapter.TeamPlayerRecordListAdapter;
import com.velsavo.control.JHScrollView2;
import com.velsavo.control.ScrollViewListener;
import com.velsavo.core.JCore;
import com.velsavo.lib.JMathManager;
import com.velsavo.lib.ListAdapterImageHelper;
import com.velsavo.lib.ViewHelper;
import com.velsavo.model.team.PlayerMatchCliData;
import com.velsavo.model.user.PlayerData;

import java.util.ArrayList;

/*
 * 球队成员界面
 * */
public class FragmentTeamPlayer extends Fragment implements View.OnClickListener,
		ScrollViewListener {
	private Activity activity;
	private LinearLayout layoutPlayer;
	private View view;
	private long teamId;	
	private ArrayList<PlayerMatchCliData> playerRecors;//成员战绩
	private ArrayList<PlayerData> players;//成员信息
	private ListView lsPlayer;
	private ListView lsRecord;
	/**
	 * Scrollers of the header and of each member row, in the order the rows were added;
	 * onScrollChanged moves all of them together.
	 */
	private ArrayList<JHScrollView2> hScrolls;
	private LayoutInflater mInflater;
	private ListAdapterImageHelper imageHelper;

	public FragmentTeamPlayer(long teamId,
			ArrayList<PlayerData> _players,
			ArrayList<PlayerMatchCliData> _playerRecors) {
		this.teamId = teamId;
		this.playerRecors = _playerRecors;
		this.players = _players;
		hScrolls = new ArrayList<JHScrollView2>();
		imageHelper = new ListAdapterImageHelper(activity, ListAdapterImageHelper.imageSmallWidth);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = this.getActivity();	
		mInflater = LayoutInflater.from(activity);
		view = inflater.inflate(R.layout.view_team_player, container, false);
		// setPlayerData2 fills this container, so it must exist before onActivityCreated builds
		// the rows.
		layoutPlayer = (LinearLayout) view.findViewById(R.id.layoutPlayer);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
		// Builds the rows from the lists given to the constructor; this runs after onCreateView
		// has set the container and inflater.
		refreshPlayerList(players,playerRecors);
	}

	private void setPlayerData2() {				
		// Rows and their scrollers are cleared together, otherwise onScrollChanged would keep
		// moving scrollers of discarded rows.
		layoutPlayer.removeAllViewsInLayout();
		hScrolls.clear();
		mInflater = LayoutInflater.from(activity);
		//1.加标题
		layoutPlayer.addView(getChildView(true, null, null));		
		if (playerRecors != null && players != null) {
			//2.加数据记录
			for (int i = 0; i < players.size(); i++) {
				boolean deal = false;
				// Linear search for the first record whose user id matches this member; a later
				// record with the same id is ignored.
				for (int j = 0; j < playerRecors.size(); j++) {
					if (playerRecors.get(j).getUserId() == players.get(i).getUserId()) {
						deal = true;
						layoutPlayer.addView(getChildView(false, players.get(i), playerRecors.get(j)));
						break;
					}	
				}
				// A member with no matching record still gets a row, built from a
				// default-constructed record.
				if (!deal) {
					PlayerMatchCliData playerRecord=new PlayerMatchCliData();		
					layoutPlayer.addView(getChildView(false, players.get(i), playerRecord));
				}
			}
		}
	}
	
	/*
	 * 获取一项
	 * */
	private View getChildView(boolean isTitle, PlayerData playerData , PlayerMatchCliData item) {
		View v ;
		if(isTitle){
			v = mInflater.inflate(R.layout.view_team_player_item, layoutPlayer, false);
		}else{
			v = mInflater.inflate(R.layout.item_team_player_record, layoutPlayer, false);
			ImageView ivPlayer = (ImageView)v.findViewById(R.id.ivPlayer);
			imageHelper.setImageViewBmp(ivPlayer, playerData.getImageUrl(), R.drawable.photo);
			((TextView) v.findViewById(R.id.tvName)).setText(playerData.getUserName());
			
			LinearLayout layoutPlayerInfo = (LinearLayout)ViewHelper.getViewBindingOnClickListener(v, R.id.layoutPlayerInfo, this);
			// The user id is stored as the tag of the info area, so onClick can read it back
			// without a separate row-to-member map.
			layoutPlayerInfo.setTag(playerData.getUserId());//设置userId
			
			// Stats are filled only when jc is above zero, which also keeps the divisions from
			// dividing by zero; otherwise the row keeps the layout's own text. Most fields are a
			// total divided by jc: fg 7 over jc 2 gives 3.5, which is then passed with the pattern
			// "#.0". The three slash fields show two raw counts, such as 3/5.
			if(item.getJc()>0){
				((TextView) v.findViewById(R.id.tvFanGui)).setText(JMathManager.getDouble(item.getFg() * 1.0 / item.getJc(), "#.0")+""); 
				((TextView) v.findViewById(R.id.tvFaQiuPercent)).setText(item.getFq()+"/"+item.getFqs());
				((TextView) v.findViewById(R.id.tvGaiMao)).setText(JMathManager.getDouble(item.getGm() * 1.0 / item.getJc(), "#.0")+"");
				((TextView) v.findViewById(R.id.tvJoinCount)).setText(item.getJc()+"");
				((TextView) v.findViewById(R.id.tvLanban)).setText(JMathManager.getDouble(item.getLb() * 1.0 / item.getJc(), "#.0")+"");
				((TextView) v.findViewById(R.id.tvQiangDuan)).setText(JMathManager.getDouble(item.getQd() * 1.0 / item.getJc(), "#.0")+""); 
				((TextView) v.findViewById(R.id.tvSanFenPercent)).setText(item.getSf()+"/"+item.getSfs());
				((TextView) v.findViewById(R.id.tvScore)).setText(JMathManager.getDouble(item.getScore() * 1.0 / item.getJc(), "#.0")+"");
				((TextView) v.findViewById(R.id.tvShiWu)).setText(JMathManager.getDouble(item.getSw() * 1.0 / item.getJc(), "#.0")+""); 
				((TextView) v.findViewById(R.id.tvTouLanPercent)).setText(item.getTl()+"/"+item.getTls());
				((TextView) v.findViewById(R.id.tvZhuGong)).setText(JMathManager.getDouble(item.getZg() * 1.0 / item.getJc(), "#.0")+"");
			}		
		
		}
		// Both the header layout and the record layout must contain a JHScrollView2 with id
		// hScroll, because each one is registered here for mirroring.
		JHScrollView2 hScrollView= (JHScrollView2) v.findViewById(R.id.hScroll);
		hScrollView.setOnScrollViewListener(this);	
		hScrolls.add(hScrollView);	
		
		return v;
	}
	
	private void SetPlayerData() {
		if (playerRecors != null && players != null) {
			lsPlayer.removeAllViewsInLayout();
			lsRecord.removeAllViewsInLayout();
			TeamPlayerListAdapter playerAdapter = new TeamPlayerListAdapter(activity, null);
			TeamPlayerRecordListAdapter playerRecordListAdapter = new TeamPlayerRecordListAdapter(
					activity, null, true);
			for (int i = 0; i < players.size(); i++) {
				playerAdapter.addData(players.get(i));
				boolean deal = false;
				PlayerMatchCliData playerRecord = null;
				for (int j = 0; j < playerRecors.size(); j++) {
					if (playerRecors.get(j).getUserId() == players.get(i).getUserId()) {
						deal = true;
						playerRecord = playerRecors.get(j);
						break;
					}	
				}
				if (!deal) {
					playerRecord = new PlayerMatchCliData();					
				}
				playerRecordListAdapter.addData(playerRecord);
			}
			lsPlayer.setAdapter(playerAdapter);
			lsRecord.setAdapter(playerRecordListAdapter);
		}
	}
	
	/**
	 * Replaces both lists and rebuilds every row; it needs the container that onCreateView sets.
	 */
	public void refreshPlayerList(ArrayList<PlayerData> _players,ArrayList<PlayerMatchCliData> _playerRecors) {
		this.players = _players;
		this.playerRecors = _playerRecors;		
		setPlayerData2();
	}

	@Override
	public void onClick(View view) {
		view.getId();
		// Only views tagged with a user id react; the tag set in getChildView is parsed back from
		// its string form.
		if (view.getTag() != null) {
			long userId = Long.parseLong(view.getTag().toString());		
			JCore.gotoUserMainPage(activity, userId);
		}
	}	
	
	@Override
	public void onScrollChanged(JHScrollView2 scrollView, int x, int y, int oldx,
			int oldy) {		
		// Every registered scroller, including the one that moved, is set to the same offset, so
		// the columns stay lined up across all rows.
		for(int i=0;i<hScrolls.size();i++){
			hScrolls.get(i).scrollTo(x, y);
		}
		
	}
}
