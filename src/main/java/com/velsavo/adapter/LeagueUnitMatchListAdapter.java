/*
 * Lays out a league schedule in one list where each item is either a date header or a match row.
 * getView inflates a row once, caches its views in a ViewHolder, and on every call switches
 * visibility between the header and match parts according to item.isTitle(). Match rows show team
 * names and badges, then either the kickoff time and site or the score, plus a round label from
 * getMatchName. Each team block carries its team id as a tag, and onClick turns that tag into a
 * jump to the team's main page.
 */
package com.velsavo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.control.CircularImage;
import com.velsavo.core.JCore;
import com.velsavo.lib.ListAdapterImageHelper;
import com.velsavo.lib.TimeHelper;
import com.velsavo.model.leaguematch.LeagueUnitMatchData;

import java.util.ArrayList;
import java.util.List;

public class LeagueUnitMatchListAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext = null;
	
	private List<LeagueUnitMatchData> mList = null;
	private ListAdapterImageHelper listAdapterImageHelper;
	
	/**
	 * A null list is swapped for an empty one. A supplied list is kept by reference, so the
	 * caller's later changes to it are seen here.
	 */
	public LeagueUnitMatchListAdapter(Context context, List<LeagueUnitMatchData> list){
		this.mContext = context;
		listAdapterImageHelper = new ListAdapterImageHelper(mContext, ListAdapterImageHelper.imageSmallWidth);
		this.mList = list;
		if (mList == null)
			mList = new ArrayList<LeagueUnitMatchData>();
	}
	
	public void addData(LeagueUnitMatchData item){
		mList.add(item);
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if (mList != null){
			count = mList.size();
		}
		return count;
	}

	@Override
	public LeagueUnitMatchData getItem(int position) {
		LeagueUnitMatchData item = null;
		if (mList != null){
			item = mList.get(position);
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		LayoutInflater mInflater = LayoutInflater.from(mContext);		
		if (convertView == null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item_unit_match, parent, false);
			viewHolder.layoutContent= (LinearLayout)convertView.findViewById(R.id.layoutContent);
			viewHolder.tvDateTime 	= (TextView)convertView.findViewById(R.id.tvDateTime);
			viewHolder.viewLine 	= convertView.findViewById(R.id.ivLine);
			viewHolder.ivVs			= (ImageView)convertView.findViewById(R.id.ivVs);
			viewHolder.ivHot		= (ImageView)convertView.findViewById(R.id.ivHot);
			viewHolder.ivTeam1 		= (CircularImage)convertView.findViewById(R.id.ivTeam1);
			viewHolder.ivTeam2 		= (CircularImage)convertView.findViewById(R.id.ivTeam2);
			viewHolder.tvTeam1Score	= (TextView)convertView.findViewById(R.id.tvTeam1Score);
			viewHolder.tvTeam1 		= (TextView)convertView.findViewById(R.id.tvTeam1Name);
			viewHolder.tvTeam2Score	= (TextView)convertView.findViewById(R.id.tvTeam2Score);
			viewHolder.tvTeam2		= (TextView)convertView.findViewById(R.id.tvTeam2Name);
			viewHolder.tvText1 		= (TextView)convertView.findViewById(R.id.tv1);
			viewHolder.tvText2 		= (TextView)convertView.findViewById(R.id.tv2);
			viewHolder.tvMatchName = (TextView)convertView.findViewById(R.id.tvMatchName);
			viewHolder.layoutTeam1	= (LinearLayout)convertView.findViewById(R.id.layoutTeam1);
			viewHolder.layoutTeam2	= (LinearLayout)convertView.findViewById(R.id.layoutTeam2);		
			// Both team blocks share this adapter as their listener. Which team was tapped is
			// carried by the tag set during binding, not by the view itself.
			viewHolder.layoutTeam1.setOnClickListener(this);
			viewHolder.layoutTeam2.setOnClickListener(this);
			
			convertView.setTag(viewHolder);
		} 
		else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		LeagueUnitMatchData item = getItem(position);
		if (item != null){
			// Header rows clear all three tags, so a tap on a recycled team block finds null and
			// does nothing. They also hide the match content and show only the date line.
			if (item.isTitle()){
				viewHolder.layoutTeam1.setTag(null);
				viewHolder.layoutTeam2.setTag(null);
				viewHolder.layoutContent.setTag(null);
				viewHolder.layoutContent.setVisibility(View.GONE);
				viewHolder.tvDateTime.setVisibility(View.VISIBLE);
				viewHolder.viewLine.setVisibility(View.GONE);
				// The header text is the month and day that TimeHelper derives from the item's
				// date timestamp.
				viewHolder.tvDateTime.setText(TimeHelper.GetMonthDay(TimeHelper.GetTimeByStamp(item.getDateTime())));
			}else{
				// Team ids are stored as tag objects, and onClick later parses their string form
				// back into a long.
				viewHolder.layoutTeam1.setTag(item.getTeam1Id());
				viewHolder.layoutTeam2.setTag(item.getTeam2Id());
				viewHolder.layoutContent.setTag(item);
				
				viewHolder.layoutContent.setVisibility(View.VISIBLE);
				viewHolder.tvDateTime.setVisibility(View.GONE);
				viewHolder.viewLine.setVisibility(View.VISIBLE);
				
				// isShowLine decides the divider for match rows, overriding the visible state set
				// just above. This way the line is drawn only for items that ask for it.
				if (item.isShowLine()){
					viewHolder.viewLine.setVisibility(View.VISIBLE);
				}else{
					viewHolder.viewLine.setVisibility(View.GONE);
				}
				// The hot badge is set in both directions so a recycled row never keeps the
				// previous match's badge.
				if (item.getIsHot() == true){
					viewHolder.ivHot.setVisibility(View.VISIBLE);
				}else{
					viewHolder.ivHot.setVisibility(View.GONE);
				}
				viewHolder.tvTeam1.setText(item.getTeam1Name());
				viewHolder.tvTeam2.setText(item.getTeam2Name());
				// Both badges fall back to the same default team drawable when no image can be
				// shown.
				listAdapterImageHelper.setImageViewBmp(viewHolder.ivTeam1, item.getTeam1Img(), R.drawable.photo_default_team1);
				listAdapterImageHelper.setImageViewBmp(viewHolder.ivTeam2, item.getTeam2Img(), R.drawable.photo_default_team1);
				// When both scores are zero or less, the match is shown as not yet played: dashes
				// replace the scores, the kickoff time and site fill the text lines, and the vs
				// badge hides. A result of 0 and 0 takes this branch, while 0 and 2 shows "0" and
				// "2" with the badge.
				if (item.getTeam1Score() <= 0 && item.getTeam2Score() <= 0){
					viewHolder.tvTeam1Score.setText("-");
					viewHolder.tvTeam2Score.setText("-");					
					viewHolder.tvText1.setVisibility(View.VISIBLE);
					viewHolder.tvText2.setVisibility(View.VISIBLE);
					viewHolder.tvText1.setText(TimeHelper.GetShortTimeStr(TimeHelper.GetTimeByStamp(item.getPlayTime())));
					viewHolder.tvText2.setText(item.getPlaySite());
					viewHolder.ivVs.setVisibility(View.GONE);
				}else{
					// Concatenating with an empty string turns the int score into text. Passing
					// the int directly to setText would make it be read as a string resource id.
					viewHolder.tvTeam1Score.setText(""+item.getTeam1Score());
					viewHolder.tvTeam2Score.setText(""+item.getTeam2Score());
					viewHolder.tvText1.setVisibility(View.GONE);
					viewHolder.tvText2.setVisibility(View.GONE);
					viewHolder.ivVs.setVisibility(View.VISIBLE);
				}
				// Every match row resets the round label, so recycled rows never keep a previous
				// match's group or round.
				viewHolder.tvMatchName.setText(getMatchName(item.getGrounpId(), item.getMatchKind()));
			}
		}
		return convertView;
	}
	
	/**
	 * A positive groupId takes precedence over matchKind. Values 1–18 map to groups A–R, e.g. 3
	 * gives "小组赛C组", while groups above 18 give only "小组赛". With groupId 0 or below, matchKind 2–9
	 * selects a knockout or placing round, and any other value gives an empty string.
	 */
	private String getMatchName(int groupId, int matchKind){
		String name = "";
		if (groupId > 0){
			name = "小组赛";
			switch (groupId) {
			case 1: name += "A组";	break;
			case 2: name += "B组";	break;
			case 3: name += "C组";	break;
			case 4: name += "D组";	break;
			case 5: name += "E组";	break;
			case 6: name += "F组";	break;
			case 7: name += "G组";	break;
			case 8: name += "H组";	break;
			case 9: name += "I组";	break;
			case 10: name += "J组";	break;
			case 11: name += "K组";	break;
			case 12: name += "L组";	break;
			case 13: name += "M组";	break;
			case 14: name += "N组";	break;
			case 15: name += "O组";	break;
			case 16: name += "P组";	break;
			case 17: name += "Q组";	break;
			case 18: name += "R组";	break;
			default: break;
			}
		}else{
			switch (matchKind) {
			case 2: name += "1/8决赛";	break;
			case 3: name += "1/4决赛";	break;
			case 4: name += "半决赛";	break;
			case 5: name += "决赛";		break;
			case 6: name += "5678排名赛";	break;
			case 7: name += "季军赛";		break;
			case 8: name += "56排名赛";	break;
			case 9: name += "78排名赛";	break;
			default: break;
			}
		}
		return name;
	}
	
	/**
	 * Holds every child view looked up at inflation, so rebinding a recycled row needs no further
	 * findViewById calls.
	 */
	private static class ViewHolder{
		LinearLayout 	layoutContent;
		TextView		tvDateTime;
		View			viewLine;
		ImageView		ivVs;
		CircularImage 	ivTeam1;
		CircularImage 	ivTeam2;
		TextView		tvTeam1Score;
		TextView 		tvTeam1;
		TextView		tvTeam2Score;
		TextView 		tvTeam2;
		TextView 		tvText1;
		TextView 		tvText2;
		TextView		tvMatchName;
		LinearLayout 	layoutTeam1;
		LinearLayout 	layoutTeam2;
		ImageView		ivHot;
	}

	@Override
	public void onClick(View view) {
		if (view.getTag() != null){
			// Only match rows carry a team id tag, and parsing its text gives the id back as a
			// long. The cast requires the constructor's context to be an Activity.
			long teamId = Long.parseLong(view.getTag().toString());
			JCore.GotoTeamMainPageActivity((Activity)mContext, teamId);
		}
	}
}
