/*
 * Lists TickCliData entries in rows of the ticketlistem layout, writing each entry's number into
 * the row's tvNum view. The list can be replaced with setDataList or appended to with addData, and
 * neither call notifies the list view, so the caller must call notifyDataSetChanged afterwards.
 */
package com.velsavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.model.TickCliData;

import java.util.ArrayList;
import java.util.List;

public class TickCliDataListAdapter extends BaseAdapter {
	private Context mContext = null;		// 上下文

	private List<TickCliData> tickCliDataList = null;

	/**
	 * Holds the row's two TextViews on the row's tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		// 当前列表元素内包含的各项目
		TextView TvDate;
		TextView TvNum;
	}

	/**
	 * 构造函数，传入列表数据
	 * 
	 * @param list
	 */
	public TickCliDataListAdapter(Context context, List<TickCliData> list) {
		mContext = context;
		this.tickCliDataList = list;
		if (tickCliDataList == null) {
			tickCliDataList = new ArrayList<TickCliData>();
		}
	}

	/**
	 * 向列表中添加数据
	 * 
	 * @param item
	 */
	public void addData(TickCliData item) {
		tickCliDataList.add(item);
	}

	/**
	 * Unlike the constructor, this keeps a null list as given. getCount then returns 0 and getItem
	 * returns null, but addData would throw NullPointerException.
	 */
	public void setDataList(List<TickCliData> tickCliDataList) {
		this.tickCliDataList = tickCliDataList;
	}

	/**
	 * 获取数据列表的列表元素个数
	 * 
	 * @return 返回该列表元素个数
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (tickCliDataList != null) {
			count = tickCliDataList.size();
		}
		return count;
	}

	/**
	 * 获取当前列表指定位置的列表元素数据
	 * 
	 * @return 返回指定索引的列表元素数据
	 */
	@Override
	public TickCliData getItem(int position) {
		TickCliData item = null;
		if (tickCliDataList != null) {
			item = tickCliDataList.get(position);
		}
		return item;
	}

	/**
	 * 获取当前列表指定位置的列表元素数据在数据列表中的索引值
	 * 
	 * @return 返回position
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取当前列表指定位置的列表元素View引用
	 * 
	 * @return 返回当前列表指定位置的列表元素View引用
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ticketlistem, parent, false);
			viewHolder.TvDate = (TextView) convertView.findViewById(R.id.tvDate);
			viewHolder.TvNum = (TextView) convertView.findViewById(R.id.tvNum);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Position must lie within the current list, otherwise List.get throws
		// IndexOutOfBoundsException.
		TickCliData item = getItem(position);

		if (item != null) {

			// Appending "" turns the value into a String, so setText receives text rather than an
			// int that it would read as a resource id.
			viewHolder.TvNum.setText(item.getNum() + "");

		}

		return convertView;
	}
}
