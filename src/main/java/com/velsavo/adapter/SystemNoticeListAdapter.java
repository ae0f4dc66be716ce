/*
 * Lists system notices, each showing its content text and a time formatted from its stamp. The
 * list can be extended with addData or replaced with setDataList. Neither method refreshes the
 * view, so callers follow them with notifyDataSetChanged. getView reuses inflated rows through a
 * ViewHolder stored as the row's tag.
 */
package com.velsavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.lib.TimeHelper;
import com.velsavo.model.NotifyClientData;

import java.util.ArrayList;
import java.util.List;

public class SystemNoticeListAdapter extends BaseAdapter{

	private Context mContext = null;

	private List<NotifyClientData> systemNoticeList = null;

	public SystemNoticeListAdapter(Context context,
			List<NotifyClientData> systemNoticeList_) {
		
		mContext = context;
		systemNoticeList = systemNoticeList_;
		// Substituting an empty list keeps addData usable when the constructor receives null.
		if (systemNoticeList == null) {
			systemNoticeList = new ArrayList<NotifyClientData>();
		}
	}

	// 增加数据
	public void addData(NotifyClientData item) {
		systemNoticeList.add(item);
	}
//设置数据
	public void setDataList(List<NotifyClientData> systemNoticeList_){
		// The given list is stored as is. After a null is set, getCount returns 0 and getItem
		// returns null, but addData would throw a NullPointerException.
		systemNoticeList = systemNoticeList_;
	}
	

	@Override
	public int getCount() {
		int count = 0;
		if (systemNoticeList != null)
			count = systemNoticeList.size();
		return count;
	}

	@Override
	public NotifyClientData getItem(int position) {
		NotifyClientData item = null;
		if (systemNoticeList != null)
			item = systemNoticeList.get(position);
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
					R.layout.systemnoticelistem, parent, false);
			viewHolder.TvContent = (TextView) convertView
					.findViewById(R.id.tvContent);
			viewHolder.TvDate = (TextView) convertView
					.findViewById(R.id.tvDate);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getItem reads straight from the list, so the position must be below getCount.
		NotifyClientData item = getItem(position);
		if (item != null) {
			viewHolder.TvContent.setText(item.getContent());
			// The strftime-style pattern asks for month, day, hour and minute, applied to the
			// notice's stamp.
			viewHolder.TvDate.setText(TimeHelper.getFormatWithTimeStamp("%m-%d %H:%M", item.getStamp()));
			
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView TvContent;
		TextView TvDate;
	}
}
