/*
 * Shows account records as list rows with a description, a formatted time and a signed amount, and
 * colours each row by whether money went out or came in. Rows are inflated once and recycled
 * through a ViewHolder stored in the view's tag. Each getView call rebinds the text and background
 * from the item at that position.
 */
package com.velsavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.lib.TimeHelper;
import com.velsavo.model.ConsuCliData;

import java.util.ArrayList;
import java.util.List;

public class ConsuCliDataListAdapter extends BaseAdapter {
	private Context mContext = null;
	
	private List<ConsuCliData> consuCliDataList = null;
	
	/**
	 * A null list becomes an empty one so addData can append. Otherwise the caller's list is used
	 * by reference.
	 */
	public ConsuCliDataListAdapter(Context context, List<ConsuCliData> consuCliDataList_){
		this.mContext = context;
		this.consuCliDataList = consuCliDataList_;
		if (consuCliDataList == null)
			consuCliDataList = new ArrayList<ConsuCliData>();
	}
	
	public void addData(ConsuCliData item) {
		consuCliDataList.add(item);
	}

	/**
	 * Replaces the data by reference. A null list reads as empty through getCount, and getItem
	 * then returns null.
	 */
	public void setDataList(List<ConsuCliData> consuCliDataList_) {
		this.consuCliDataList = consuCliDataList_;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if (consuCliDataList != null){
			count = consuCliDataList.size();
		}
		return count;
	}

	@Override
	public ConsuCliData getItem(int position) {
		ConsuCliData item = null;
		if (consuCliDataList != null){
			item = consuCliDataList.get(position);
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
		if (convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.consuclidatalistem, parent, false);
			viewHolder.TvContent = (TextView)convertView.findViewById(R.id.tvContent);
			viewHolder.TvDate 	 = (TextView)convertView.findViewById(R.id.tvDate);
			viewHolder.TvNum 	 = (TextView)convertView.findViewById(R.id.tvNum);
			viewHolder.ivListItemBg  = (RelativeLayout)convertView.findViewById(R.id.ivAccountListItemBg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		ConsuCliData item = getItem(position);
		if (item != null){
			viewHolder.TvContent.setText(item.getName());
			// The item's timestamp is formatted through TimeHelper with a year-month-day
			// hour:minute pattern.
			viewHolder.TvDate.setText(TimeHelper.getFormatWithTimeStamp("%Y-%m-%d %H:%M", item.getTime()));
			// Both branches set the sign and the background, so a recycled row never keeps the
			// other kind's look. For example, an outgoing amount of 30 reads -30 and an incoming
			// one reads +30.
			if (item.getIsOut()) {//消费
				viewHolder.TvNum.setText("-" + item.getNum());
				viewHolder.ivListItemBg.setBackgroundResource(R.drawable.mine_account_list_expend);
			} else {//充值
				viewHolder.TvNum.setText("+" + item.getNum());
				viewHolder.ivListItemBg.setBackgroundResource(R.drawable.mine_account_list_income);
			}
		}
		return convertView;
	}
	
	private static class ViewHolder{
		TextView 		TvContent;
		TextView 		TvDate;
		TextView 		TvNum;
		RelativeLayout 	ivListItemBg;
	}
}
