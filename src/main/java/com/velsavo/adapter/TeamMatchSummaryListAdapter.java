/*
 * Shows past match records, each with two teams' avatars, names and scores, plus the match name
 * and play date. getView inflates a row once and caches its eight views in a ViewHolder, then
 * fills them from the record on every bind. Items are appended through addData, which leaves the
 * redraw to the caller through notifyDataSetChanged. The record itself is attached to the match
 * name view as a tag.
 */
package com.velsavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.control.CircularImage;
import com.velsavo.lib.ListAdapterImageHelper;
import com.velsavo.lib.TimeHelper;
import com.velsavo.model.team.MatchRecordCliData;

import java.util.ArrayList;
import java.util.List;

public class TeamMatchSummaryListAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<MatchRecordCliData> mList = null;
	private ListAdapterImageHelper listAdapterImageHelper;

	public TeamMatchSummaryListAdapter(Context context, List<MatchRecordCliData> list) {
		mContext = context;
		listAdapterImageHelper = new ListAdapterImageHelper(mContext, ListAdapterImageHelper.imageSmallWidth);
		mList = list;
		// An empty list stands in for a null one so addData can append.
		if (mList == null)
			mList = new ArrayList<MatchRecordCliData>();
	}

	public void addData(MatchRecordCliData item) {
		mList.add(item);
	}

	@Override
	public int getCount() {
		int count = 0;
		if (mList != null)
			count = mList.size();
		return count;
	}

	@Override
	public MatchRecordCliData getItem(int position) {
		MatchRecordCliData item = null;
		if (mList != null)
			item = mList.get(position);
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_team_match_summary, parent, false);
			viewHolder.IvTeam1 = (CircularImage) convertView.findViewById(R.id.ivTeam1);
			viewHolder.IvTeam2 = (CircularImage) convertView.findViewById(R.id.ivTeam2);
			viewHolder.TvTeam1 = (TextView) convertView.findViewById(R.id.tvTeam1);
			viewHolder.TvTeam2 = (TextView) convertView.findViewById(R.id.tvTeam2);
			viewHolder.TvTeamScore1 = (TextView) convertView.findViewById(R.id.tvTeam1Score);
			viewHolder.TvTeamScore2 = (TextView) convertView.findViewById(R.id.tvTeam2Score);
			viewHolder.TvName = (TextView) convertView.findViewById(R.id.tvMatchName);
			viewHolder.TvTime = (TextView) convertView.findViewById(R.id.tvMatchTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MatchRecordCliData item = getItem(position);
		if (item != null) {
			// getTeam1Record and getTeam2Record are dereferenced without checks, so each record
			// must carry both team records or binding throws a NullPointerException.
			listAdapterImageHelper.setImageViewBmp(viewHolder.IvTeam1, item
					.getTeam1Record().getTeamHead(), R.drawable.photo_default_team1);
			listAdapterImageHelper.setImageViewBmp(viewHolder.IvTeam2, item
					.getTeam2Record().getTeamHead(), R.drawable.photo_default_team1);
			viewHolder.TvTeam1.setText(item.getTeam1Record().getTeamName());
			viewHolder.TvTeam2.setText(item.getTeam2Record().getTeamName());
			// Scores are converted to text by concatenation. For example, a score of 88 is shown
			// as "88".
			viewHolder.TvTeamScore1.setText(item.getTeam1Record().getScore() + "");
			viewHolder.TvTeamScore2.setText(item.getTeam2Record().getScore() + "");
			// The play time stamp is converted into a time value and then formatted as a year and
			// day string.
			viewHolder.TvTime.setText(TimeHelper.GetYearDay(TimeHelper.GetTimeByStamp(item.getPlayTime())));
			viewHolder.TvName.setText(item.getMatchName());
			// The tag lets code that receives the match name view recover the whole record for
			// that row.
			viewHolder.TvName.setTag(item);
		}
		return convertView;
	}

	private static class ViewHolder {
		CircularImage IvTeam1;
		CircularImage IvTeam2;
		TextView TvName;
		TextView TvTeam1;
		TextView TvTeam2;
		TextView TvTeamScore1;
		TextView TvTeamScore2;
		TextView TvTime;
	}

}
