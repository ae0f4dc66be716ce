/*
 * Feeds claim applicants to an Android list view, one row per MatchClaimCliData showing avatar,
 * name and comment. getView inflates a row only when no recycled view is offered, keeps its child
 * views in a ViewHolder stored as the row's tag, and rebinds data on every call. Tapping a row's
 * applicant area sends the user id stored in that area's tag to onClick, which opens that user's
 * main page.
 */
package com.velsavo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.core.JCore;
import com.velsavo.lib.ListAdapterImageHelper;
import com.velsavo.model.team.MatchClaimCliData;

import java.util.ArrayList;
import java.util.List;

public class ApplyClaimListAdapter extends BaseAdapter implements View.OnClickListener{
	private Context mContext = null;
	
	private List<MatchClaimCliData> mList = null;
	private ListAdapterImageHelper listAdapterImageHelper;
	
	/**
	 * A null list is replaced with an empty one so addData can always append. A non-null list is
	 * kept by reference, so later changes the caller makes to it show up in the adapter.
	 */
	public ApplyClaimListAdapter(Context context, List<MatchClaimCliData> list){
		this.mContext = context;
		listAdapterImageHelper = new ListAdapterImageHelper(mContext, ListAdapterImageHelper.imageSmallWidth);
		this.mList = list;
		if (mList == null)
			mList = new ArrayList<MatchClaimCliData>();
	}
	
	public void addData(MatchClaimCliData item){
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
	public MatchClaimCliData getItem(int position) {
		MatchClaimCliData item = null;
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
		if (convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_apply_claim, parent, false);
			viewHolder.ivPhoto 		= (ImageView)convertView.findViewById(R.id.ivHeader);
			viewHolder.tvName 		= (TextView)convertView.findViewById(R.id.tvName);
			viewHolder.tvComment 	= (TextView)convertView.findViewById(R.id.tvComment);
			viewHolder.layoutApplyer 	= (RelativeLayout)convertView.findViewById(R.id.layoutApplyer);
			
			// The adapter itself handles clicks, so the listener is attached once per inflated
			// row. The per-row user id travels in the tag set during binding.
			viewHolder.layoutApplyer.setOnClickListener(this);
			
			convertView.setTag(viewHolder);
		} 
		else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		MatchClaimCliData item = getItem(position);
		if (item != null){
			// The image helper draws the user's head picture, with the photo drawable as its
			// fallback.
			listAdapterImageHelper.setImageViewBmp(viewHolder.ivPhoto, item.getUserHead(), R.drawable.photo);
			viewHolder.tvComment.setText(item.getCommment());
			viewHolder.tvName.setText(item.getUserName());
			viewHolder.tvName.setTag(item);
			viewHolder.layoutApplyer.setTag(item.getUserId());
		}
		return convertView;
	}

	@Override
	public void onClick(View view) {
		if (view.getTag() != null){
			// The tag holds the user id set in getView, and parsing its string form gives the id
			// back as a long. The cast requires the constructor's context to be an Activity.
			long memberId = Long.parseLong(view.getTag().toString());
			JCore.gotoUserMainPage((Activity)mContext, memberId);
		}
	}
	
	private static class ViewHolder{
		RelativeLayout 	layoutApplyer;
		ImageView 		ivPhoto;
		TextView 		tvName;
		TextView 		tvComment;
	}
}
