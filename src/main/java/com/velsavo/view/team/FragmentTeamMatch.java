/*
 * Lists a team's match records as tappable rows and offers a button that opens the full match
 * summary. The view is inflated in onCreateView and the rows are filled in onActivityCreated, so
 * the row container must already be found before the records are drawn. A tap on a row opens that
 * match's record screen, chosen by the match id kept in the row's tag. A tap on the button passes
 * the whole record list to the summary screen.
 */
package com.velsavo.view.team;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.control.CircularImage;
import com.velsavo.core.JWindowManager;
import com.velsavo.lib.TimeHelper;
import com.velsavo.lib.ViewHelper;
import com.velsavo.lib.img.JImageLoaderHelper;
import com.velsavo.model.team.MatchRecordCliData;

import java.util.ArrayList;

/***球队赛事记录***/
public class FragmentTeamMatch extends Fragment implements View.OnClickListener {
	private Activity activity;
	private LayoutInflater mInflater;
	private View view;
	private ScrollView scrollView;
	private LinearLayout layoutMatchs;
	private LinearLayout layoutAll;
	
	private long teamId;
	private ArrayList<MatchRecordCliData> matchRecords;
	
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	};
	/**
	 * Only stores the arguments; matchRecords must be non-null, because onActivityCreated calls
	 * size() on it without a check.
	 */
	public FragmentTeamMatch(long teamId, ArrayList<MatchRecordCliData> matchRecords) {
		this.teamId = teamId;
		this.matchRecords = matchRecords;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = this.getActivity();
		mInflater = LayoutInflater.from(activity);
		// attachToRoot is false because the framework attaches the returned view to the container
		// itself.
		view = inflater.inflate(R.layout.view_team_sumary_match, container, false);
		
		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		
		layoutMatchs = (LinearLayout) view.findViewById(R.id.layoutMatchs);
		
		
		// The summary button uses this fragment as its click listener, so onClick tells it apart
		// by view id.
		layoutAll = (LinearLayout) ViewHelper.getViewBindingOnClickListener(view, R.id.layoutLookLanBan, this);
		
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//显示球队比赛记录列表
		for(int i=0;i<matchRecords.size();i++){
			// Passing the parent only supplies layout params; the row is attached by addView at
			// the end of the loop.
			View itemView =  mInflater.inflate(R.layout.item_team_match_summary, layoutMatchs, false);
			
			MatchRecordCliData matchRecord = matchRecords.get(i);
			
			JImageLoaderHelper.getLoader().showImageAsyn(activity, (CircularImage) itemView.findViewById(R.id.ivTeam1), matchRecord.getTeam1Record().getTeamHead(), R.drawable.photo_default_team1, true);
			JImageLoaderHelper.getLoader().showImageAsyn(activity, (CircularImage) itemView.findViewById(R.id.ivTeam2), matchRecord.getTeam2Record().getTeamHead(), R.drawable.photo_default_team1, true);
			((TextView)itemView.findViewById(R.id.tvTeam1)).setText(matchRecord.getTeam1Record().getTeamName());
			((TextView)itemView.findViewById(R.id.tvTeam2)).setText(matchRecord.getTeam2Record().getTeamName());
			((TextView)itemView.findViewById(R.id.tvTeam1Score)).setText(matchRecord.getTeam1Record().getScore() + "");
			((TextView)itemView.findViewById(R.id.tvTeam2Score)).setText(matchRecord.getTeam2Record().getScore() + "");
			
			((TextView)itemView.findViewById(R.id.tvMatchName)).setText(matchRecord.getMatchName());
			((TextView)itemView.findViewById(R.id.tvMatchTime)).setText(TimeHelper.GetYearDay(TimeHelper.GetTimeByStamp(matchRecord.getPlayTime())));
			
			// The tag holds the match id, and onClick uses a non-null tag to tell rows from the
			// summary button.
			itemView.setTag(matchRecord.getMatchId());
			itemView.setOnClickListener(this);
			layoutMatchs.addView(itemView);
		}
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.layoutLookLanBan){
			Bundle bundle = new Bundle();
			// The whole list goes under key "data", so MatchRecordCliData must be Serializable for
			// the bundle to carry it.
			bundle.putSerializable("data", matchRecords);
			JWindowManager.showActivity(activity, TeamMatchSummaryActivity.class, bundle);
		}else if(v.getTag() != null){
			// The tag round-trips through text, e.g. a match id 42 becomes "42" and parses back to
			// 42.
			long matchId = Long.parseLong(v.getTag().toString());
			Bundle bundle = new Bundle();
			bundle.putLong("data", matchId);
			JWindowManager.showActivity(activity, MatchRecordActivity.class, bundle);
		}
	}
}
