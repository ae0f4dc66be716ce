/*
 * Shows team requests, each with a team image, a user image, names, comment, time, a tip text, and
 * agree and refuse buttons. One OnClickListener, given through setOnclickListener, is attached to
 * both buttons. Each button carries the row's TeamReqItem as its tag, so the listener can tell
 * which request was clicked, and the button id tells which action was chosen. Images load through
 * ListAdapterImageHelper with R.drawable.photo passed as the default.
 */
package com.velsavo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.lib.ListAdapterImageHelper;
import com.velsavo.model.team.TeamReqItem;

import java.util.ArrayList;
import java.util.List;

public class TeamReqListAdapter extends BaseAdapter {
	private Activity mContext = null;		// 上下文

	private List<TeamReqItem> mList = null;
	private ListAdapterImageHelper adapterImageHelper;
	
	/**
	 * Shared by every row's agree and refuse buttons.
	 */
	private OnClickListener listener;

	private static class ViewHolder {
		// 当前列表元素内包含的各项目
		ImageView ivTeam;
		ImageView ivUser;
		TextView tvComment;
		TextView tvUserName;
		TextView tvTeamName;
		TextView tvTime;
		TextView tvTip;
		TextView btnAgree;
		TextView btnRefuse;
	}

	/**
	 * 构造函数，传入列表数据
	 * 
	 * @param list
	 */
	public TeamReqListAdapter(Activity context, List<TeamReqItem> list) {
		mContext = context;
		this.mList = list;
		adapterImageHelper = new ListAdapterImageHelper(mContext, ListAdapterImageHelper.imageSmallWidth);
		if (mList == null) {
			mList = new ArrayList<TeamReqItem>();
		}
	}

	/**
	 * 向列表中添加数据
	 * 
	 * @param item
	 */
	public void addData(TeamReqItem item) {
		mList.add(item);
	}

	/**
	 * 获取数据列表的列表元素个数
	 * 
	 * @return 返回该列表元素个数
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (mList != null) {
			count = mList.size();
		}
		return count;
	}

	/**
	 * 获取当前列表指定位置的列表元素数据
	 * 
	 * @return 返回指定索引的列表元素数据
	 */
	@Override
	public TeamReqItem getItem(int position) {
		TeamReqItem item = null;
		if (mList != null) {
			item = mList.get(position);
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
	 * Must be called before the list first builds rows, because the listener is attached to the
	 * buttons only when a row view is inflated.
	 */
	public void setOnclickListener(OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 获取当前列表指定位置的列表元素View引用
	 * 
	 * @return 返回当前列表指定位置的列表元素View引用
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Fetched before inflation because the new row's buttons are tagged with it right away.
		TeamReqItem item = getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.teamrequestitem, parent, false);
			viewHolder.ivTeam = (ImageView) convertView.findViewById(R.id.ivTeam);
			viewHolder.ivUser = (ImageView) convertView.findViewById(R.id.ivPlayer);
			viewHolder.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
			viewHolder.tvTeamName = (TextView) convertView.findViewById(R.id.tvTeamName);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			viewHolder.tvTip = (TextView) convertView.findViewById(R.id.tvTip);
			viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
			viewHolder.btnAgree = (TextView) convertView.findViewById(R.id.btnAgree);
			viewHolder.btnAgree.setOnClickListener(listener);
			viewHolder.btnAgree.setTag(item);
			// Sets the same ids findViewById just matched, so a shared listener can switch on
			// getId() to tell agree from refuse.
			viewHolder.btnAgree.setId(R.id.btnAgree);
			viewHolder.btnRefuse = (TextView) convertView.findViewById(R.id.btnRefuse);
			viewHolder.btnRefuse.setOnClickListener(listener);
			viewHolder.btnRefuse.setTag(item);
			viewHolder.btnRefuse.setId(R.id.btnRefuse);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Re-tagging a recycled row is required; otherwise its buttons would still carry the
			// request that row showed before, and the click would act on the wrong item.
			viewHolder.btnAgree.setTag(item);
			viewHolder.btnRefuse.setTag(item);
		}

		if (item != null) {
			viewHolder.tvComment.setText(item.getComment());
			viewHolder.tvTeamName.setText(item.getTeamName());
			viewHolder.tvTime.setText(item.getTime());
			viewHolder.tvTip.setText(item.getTip());
			viewHolder.tvUserName.setText(item.getUserName());
			
			adapterImageHelper.setImageViewBmp(viewHolder.ivTeam, item.getTeamImgUrl(), R.drawable.photo);
			adapterImageHelper.setImageViewBmp(viewHolder.ivUser, item.getUserImgUrl(), R.drawable.photo);
		}

		return convertView;
	}
}
