/*
 * Lists team match messages, each showing the launching team, the accepting team, their avatars
 * and the match time. The Activity given to the constructor serves as the inflater context and the
 * image helper's context. A click listener supplied through setOnclickListener is attached to the
 * launcher name of each row as it is bound, and that view carries the row's item as its tag. The
 * listener must therefore be set before rows are bound, or it reaches them only when they are next
 * bound.
 */
package com.velsavo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.control.CircularImage;
import com.velsavo.lib.ListAdapterImageHelper;
import com.velsavo.lib.TimeHelper;
import com.velsavo.model.match.MatchMsgClientData;

import java.util.ArrayList;
import java.util.List;

public class TeamMatchMsgListAdapter extends BaseAdapter{

	private Activity mContext = null;
	private List<MatchMsgClientData> mList = null;
	private ListAdapterImageHelper adapterImageHelper;
	private View.OnClickListener listener;
  	public TeamMatchMsgListAdapter(Activity context, List<MatchMsgClientData> list){
  		mContext = context;
		mList = list;
		adapterImageHelper = new ListAdapterImageHelper(mContext, ListAdapterImageHelper.imageSmallWidth);
		// A null list becomes an empty list so addData can append.
		if(mList == null) mList = new ArrayList<MatchMsgClientData>();
			
  	}
	
  	//增加数据
  	public void  addData(MatchMsgClientData item)
	{
			// Appending does not refresh the view; the caller must call notifyDataSetChanged
			// afterwards.
			mList.add(item);
	}

	@Override
	public int getCount() {
		int count = 0;
		if(mList!=null) count = mList.size();
		return count;  
	}

	@Override
	public MatchMsgClientData getItem(int position) {
		MatchMsgClientData item = null;
		if(mList!=null) item = mList.get(position);
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The listener is only stored here and is applied to rows by getView.
	 */
	public void setOnclickListener(View.OnClickListener l){
		listener = l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is looked up before the view is prepared. The position must be below getCount,
		// or mList.get throws.
		MatchMsgClientData item = getItem(position);
		ViewHolder viewHolder = null;
		if(convertView ==null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.teammatchitem, parent, false);
			viewHolder.ivAccepte = (CircularImage) convertView.findViewById(R.id.ivAccept);
			viewHolder.ivLauncher = (CircularImage) convertView.findViewById(R.id.ivLauncher);
			viewHolder.tvLauncher = (TextView) convertView.findViewById(R.id.tvLauncher); 
			viewHolder.tvAccepte = (TextView) convertView.findViewById(R.id.tvAccept);  
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(item != null){
			viewHolder.tvLauncher.setTag(item);
			// The listener is set only when one exists, so a null listener leaves any listener
			// already on a recycled view in place.
			if(listener != null) viewHolder.tvLauncher.setOnClickListener(listener);
			// The play date stamp is first converted into a time value, then formatted as a
			// detailed time string.
			viewHolder.tvTime.setText(TimeHelper.GetDetailTimeStr(TimeHelper.GetTimeByStamp(item.getPlayDate())));
			viewHolder.tvLauncher.setText(item.getLaunchTeamName());
			viewHolder.tvAccepte.setText(item.getAcceptTeamName());
			adapterImageHelper.setImageViewBmp(viewHolder.ivAccepte, item.getAcceptTeamImageUrl(), R.drawable.photo);
			adapterImageHelper.setImageViewBmp(viewHolder.ivLauncher, item.getLaunchTeamImageUrl(), R.drawable.photo);
		}
		return convertView;
	
	}
	private static class ViewHolder {
		CircularImage ivAccepte;
		CircularImage ivLauncher;
		TextView tvLauncher;
		TextView tvAccepte;
		TextView tvTime;
	}

}
