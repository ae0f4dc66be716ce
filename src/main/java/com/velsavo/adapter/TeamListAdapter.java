/*
 * Shows teams as rows holding an avatar, the team's area and its name. getView inflates each row
 * once and caches its views in a ViewHolder, and every bind rewrites all three views. Items are
 * appended through addData, which does not refresh the view, so callers follow it with
 * notifyDataSetChanged.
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
import com.velsavo.model.team.TeamItem;

import java.util.ArrayList;
import java.util.List;

public class TeamListAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<TeamItem> mList = null;
	private ListAdapterImageHelper adapterImageHelper;

	public TeamListAdapter(Context context, List<TeamItem> list) {
		mContext = context;
		adapterImageHelper = new ListAdapterImageHelper(mContext, ListAdapterImageHelper.imageSmallWidth);
		mList = list;
		// A null list is replaced with an empty one so addData always has a list to append to.
		if (mList == null)
			mList = new ArrayList<TeamItem>();
	}

	public void addData(TeamItem item) {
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
	public TeamItem getItem(int position) {
		TeamItem item = null;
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
					R.layout.teamitem, parent, false);
			viewHolder.IvImageUrl = (CircularImage) convertView.findViewById(R.id.ivImg);
			viewHolder.TvArea = (TextView) convertView
					.findViewById(R.id.tvTeamArea);
			viewHolder.TvTeamName = (TextView) convertView
					.findViewById(R.id.tvTeamName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TeamItem item = getItem(position);
		if (item != null) {
			viewHolder.TvArea.setText(item.getArea());
			viewHolder.TvTeamName.setText(item.getTeamName());
			// The team id is boxed as a Long and attached to the name view. Any code holding that
			// view can recover which team the row shows.
			viewHolder.TvTeamName.setTag(Long.valueOf(item.getTeamId()));
			// The avatar URL is loaded through the shared helper, which is given
			// photo_default_team1 as its fallback drawable.
			adapterImageHelper.setImageViewBmp(viewHolder.IvImageUrl, item.getTeamImgUrl(), R.drawable.photo_default_team1);
		}
		return convertView;
	}

	private static class ViewHolder {
		CircularImage IvImageUrl;
		TextView TvTeamName;
		TextView TvArea;
	}
}
