package com.velsavo.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsavo.R;

import java.util.ArrayList;

/**
 * 简单文字列表适配器, 每行一个 R.id.tvItem
 */
public class SimpleListAdapter extends BaseAdapter {
	private Context context;
	/** 文字对齐方式 */
	private int gravity;
	private ArrayList<SimpleItem> itemList = new ArrayList<SimpleItem>();

	public SimpleListAdapter(Context context, int gravity) {
		this.context = context;
		this.gravity = gravity;
	}

	/**
	 * 添加一项
	 * @param item
	 */
	public void addData(SimpleItem item) {
		itemList.add(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public SimpleItem getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_simple_list, parent, false);
		}
		SimpleItem item = itemList.get(position);
		TextView tvItem = (TextView) convertView.findViewById(R.id.tvItem);
		tvItem.setGravity(gravity);
		tvItem.setText(item.getItemName());
		tvItem.setTextColor(item.getItemTextColor());
		tvItem.setBackgroundColor(item.getItemBkColor());
		return convertView;
	}
}
