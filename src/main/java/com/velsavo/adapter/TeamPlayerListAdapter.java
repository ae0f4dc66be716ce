/*
 * Lists a team's players with avatar and name. Clicking a player opens that user's page when the
 * user id is positive. getView inflates each row once and registers this adapter as the click
 * listener of the row's player layout. On each bind it stores the row item as that layout's tag,
 * and onClick reads the tag back. mContext is cast to Activity on click, so the adapter must be
 * constructed with an Activity.
 */
package com.velsavo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.core.JCore;
import com.velsavo.lib.ListAdapterImageHelper;
import com.velsavo.model.user.PlayerData;

import java.util.ArrayList;
import java.util.List;

public class TeamPlayerListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext = null;
	private List<PlayerData> mList = null;
	private ListAdapterImageHelper listAdapterImageHelper;

	public TeamPlayerListAdapter(Context context, List<PlayerData> list) {
		mContext = context;
		listAdapterImageHelper = new ListAdapterImageHelper(mContext, ListAdapterImageHelper.imageSmallWidth);
		mList = list;
		// A null list becomes an empty list so addData can append.
		if (mList == null)
			mList = new ArrayList<PlayerData>();
	}

	public void addData(PlayerData item) {
		// Appending does not redraw; the caller must call notifyDataSetChanged afterwards.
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
	public PlayerData getItem(int position) {
		PlayerData item = null;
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
					R.layout.item_team_player, parent, false);
			viewHolder.IvImageUrl = (ImageView) convertView.findViewById(R.id.ivPlayer);
			viewHolder.TvName = (TextView) convertView.findViewById(R.id.tvName);
			viewHolder.layoutPlayer = (LinearLayout) convertView.findViewById(R.id.layoutPlayer);
			viewHolder.layoutPlayer.setOnClickListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PlayerData item = getItem(position);
		// The name view's tag is set even when the item is null, which clears any item left from a
		// recycled row.
		viewHolder.TvName.setTag(item);
		if (item != null) {
			// The layout tag is only written for non-null items. onClick depends on this tag.
			viewHolder.layoutPlayer.setTag(item);
			viewHolder.TvName.setText(item.getUserName());
		 
			listAdapterImageHelper.setImageViewBmp(viewHolder.IvImageUrl,
					item.getImageUrl(), R.drawable.photo);		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView IvImageUrl;
		TextView TvName;
		LinearLayout layoutPlayer;
	}

	@Override
	public void onClick(View v) {
		// v is the player layout, and View.findViewById returns the view itself when its own id
		// matches, so this reads the layout's own tag.
		Object tag = v.findViewById(R.id.layoutPlayer).getTag();
		if(tag != null){
			PlayerData player  = (PlayerData) tag;
			// Only users with a positive id are opened; a zero or negative id is ignored.
			if( player != null && player.getUserId()>0){
				JCore.gotoUserMainPage((Activity)mContext,  player.getUserId());
			}
		}
	}
}
