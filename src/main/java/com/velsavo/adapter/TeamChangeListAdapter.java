/*
 * Team change list drawn on the request row layout with the agree and refuse buttons hidden.
 * Unlike the activity list, it keeps the team image, team name and tip, and it renders the comment
 * as HTML. Both the team logo and the user avatar load through the small-width image helper, with
 * the default photo as placeholder.
 */
package com.velsavo.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.lib.ListAdapterImageHelper;
import com.velsavo.model.team.TeamReqItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 队伍变动列表: 与请求列表同一行布局, 只是没有同意/拒绝按钮
 */
public class TeamChangeListAdapter extends BaseAdapter {
	private Activity mContext;
	private List<TeamReqItem> mList;
	private ListAdapterImageHelper adapterImageHelper;

	public TeamChangeListAdapter(Activity context, List<TeamReqItem> list) {
		mContext = context;
		adapterImageHelper = new ListAdapterImageHelper(mContext, ListAdapterImageHelper.imageSmallWidth);
		// A null list becomes an empty one. A non-null list is shared with the caller, and addData
		// appends to it.
		mList = list == null ? new ArrayList<TeamReqItem>() : list;
	}

	public void addData(TeamReqItem item) {
		mList.add(item);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public TeamReqItem getItem(int position) {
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
			// The buttons are hidden at inflation only. Nothing here shows them again, so reused
			// rows keep them hidden.
			convertView.findViewById(R.id.btnAgree).setVisibility(View.GONE);
			convertView.findViewById(R.id.btnRefuse).setVisibility(View.GONE);
		}
		// The comment below goes through Html.fromHtml, so markup in it is shown as styling rather
		// than as literal tags.
		TeamReqItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.tvComment)).setText(Html.fromHtml(item.getComment()));
		((TextView) convertView.findViewById(R.id.tvTeamName)).setText(item.getTeamName());
		((TextView) convertView.findViewById(R.id.tvTime)).setText(item.getTime());
		((TextView) convertView.findViewById(R.id.tvTip)).setText(item.getTip());
		((TextView) convertView.findViewById(R.id.tvUserName)).setText(item.getUserName());
		// Each row carries two images, team and user, and each falls back to the default photo on
		// its own.
		adapterImageHelper.setImageViewBmp((ImageView) convertView.findViewById(R.id.ivTeam), item.getTeamImgUrl(), R.drawable.photo);
		adapterImageHelper.setImageViewBmp((ImageView) convertView.findViewById(R.id.ivPlayer), item.getUserImgUrl(), R.drawable.photo);
		return convertView;
	}
}
