/*
 * Team activity list that borrows the request row layout and hides its team image, team name, tip
 * and both action buttons. Each bind fills in the user name, comment and time. It then loads the
 * user's avatar through the small-width image helper, falling back to the default photo.
 */
package com.velsavo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.lib.ListAdapterImageHelper;
import com.velsavo.model.team.TeamAttenItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 球队动态列表: 用户头像、名字、内容、时间 (请求列表的行布局, 去掉球队和按钮部分)
 */
public class TeamAttenListAdapter extends BaseAdapter {
	private Activity mContext;
	private List<TeamAttenItem> mList;
	private ListAdapterImageHelper adapterImageHelper;

	public TeamAttenListAdapter(Activity context, List<TeamAttenItem> list) {
		mContext = context;
		adapterImageHelper = new ListAdapterImageHelper(mContext, ListAdapterImageHelper.imageSmallWidth);
		// A null list becomes an empty one. A non-null list is shared with the caller, and addData
		// appends to it.
		mList = list == null ? new ArrayList<TeamAttenItem>() : list;
	}

	public void addData(TeamAttenItem item) {
		mList.add(item);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public TeamAttenItem getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.teamrequestitem, parent, false);
			// These views are hidden only on inflation. getView never shows them again, so
			// recycled rows stay stripped as well.
			int[] unused = { R.id.ivTeam, R.id.tvTeamName, R.id.tvTip, R.id.btnAgree, R.id.btnRefuse };
			for (int id : unused)
				convertView.findViewById(id).setVisibility(View.GONE);
		}
		TeamAttenItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.tvComment)).setText(item.getComment());
		((TextView) convertView.findViewById(R.id.tvTime)).setText(item.getTime());
		((TextView) convertView.findViewById(R.id.tvUserName)).setText(item.getUserName());
		// The avatar is the only image set, because the team image was hidden when the row was
		// inflated.
		adapterImageHelper.setImageViewBmp((ImageView) convertView.findViewById(R.id.ivPlayer), item.getUserImgUrl(), R.drawable.photo);
		return convertView;
	}
}
