/*
 * Player list built on a reused team member row layout, showing avatar, name and duty. Avatars
 * load through a ListAdapterImageHelper at the small image width, with the default photo as
 * placeholder. The name view and the avatar area are both tagged with the player's user id, so one
 * shared click listener can tell which player was tapped.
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
import com.velsavo.lib.ListAdapterImageHelper;
import com.velsavo.model.user.PlayerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 球员列表: 头像、名字、职务。名字和头像区的 tag 为用户 id。
 */
public class PlayerListAdapter extends BaseAdapter {
	private Context mContext;
	private List<PlayerItem> mList;
	private ListAdapterImageHelper adapterImageHelper;
	private View.OnClickListener onClickListener;

	public PlayerListAdapter(Context context, List<PlayerItem> list) {
		mContext = context;
		adapterImageHelper = new ListAdapterImageHelper(mContext, ListAdapterImageHelper.imageSmallWidth);
		// A null list becomes an empty one. Otherwise the caller's list is shared, and addData
		// appends to it.
		mList = list == null ? new ArrayList<PlayerItem>() : list;
	}

	public void addData(PlayerItem item) {
		mList.add(item);
	}

	/**
	 * 头像点击, 须在列表绘制前设置
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		// The listener is attached only when a row is first inflated. Rows created before this
		// call keep the earlier, possibly null, listener.
		this.onClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public PlayerItem getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.otherplayeritem, parent, false);
			// 复用队员行布局: 不要标题和操作图标
			convertView.findViewById(R.id.layoutHeader).setVisibility(View.GONE);
			convertView.findViewById(R.id.ivOperate).setVisibility(View.INVISIBLE);
			// The listener is bound once per inflated row. Which player was tapped comes from the
			// tag set on each bind below, not from the listener itself.
			convertView.findViewById(R.id.layoutImg).setOnClickListener(onClickListener);
		}
		PlayerItem item = getItem(position);
		TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		tvName.setText(item.getName());
		// Tags are refreshed on every bind because recycled rows move between positions.
		tvName.setTag(item.getUserId());
		convertView.findViewById(R.id.layoutImg).setTag(item.getUserId());
		((TextView) convertView.findViewById(R.id.tvDuty)).setText(item.getDuty());
		adapterImageHelper.setImageViewBmp((ImageView) convertView.findViewById(R.id.ivImg), item.getImgUrl(), R.drawable.photo);
		return convertView;
	}
}
