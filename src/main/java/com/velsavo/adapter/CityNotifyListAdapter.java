/*
 * Renders area rows, each with a name and a selected or unselected icon. Items are plain mutable
 * holders. Neither addData nor a change to isSelect notifies the adapter, so callers must call
 * notifyDataSetChanged themselves.
 */
package com.velsavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市比赛通知的区域列表, 每行一个区及是否选中
 */
public class CityNotifyListAdapter extends BaseAdapter {
	public static class CityNotifyItem {
		public String areaName;
		public boolean isSelect;
	}

	private Context mContext;
	private List<CityNotifyItem> mList;

	public CityNotifyListAdapter(Context context, List<CityNotifyItem> list) {
		mContext = context;
		// A null list becomes an empty one, so getCount and addData never see null. A non-null
		// list is kept by reference, so outside changes appear on the next redraw.
		mList = list == null ? new ArrayList<CityNotifyItem>() : list;
	}

	public void addData(CityNotifyItem item) {
		mList.add(item);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public CityNotifyItem getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then reused. Both the text and the icon are reset on every
		// bind, so a recycled row never keeps the previous area's state.
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.citynotifyitem, parent, false);
		CityNotifyItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.tvArea)).setText(item.areaName);
		((ImageView) convertView.findViewById(R.id.ivSelect)).setImageResource(item.isSelect ? R.drawable.icon_select : R.drawable.icon_no_select);
		return convertView;
	}
}
