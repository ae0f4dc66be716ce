/*
 * Binds a list of PlayerMatchCliData records to rows of the item_team_player_record layout. Most
 * counters are shown as per-appearance averages, and the three shooting fields are shown as
 * made/attempted pairs. The constructor fixes the data list and whether the appearance-count
 * column shows, and addData appends to that same list. getView reads the list through getItem and
 * reuses recycled rows through a ViewHolder stored in the row's tag. Rows whose appearance count
 * is zero get fixed zero text instead of averages.
 */
package com.velsavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.lib.JMathManager;
import com.velsavo.lib.ListAdapterImageHelper;
import com.velsavo.model.team.PlayerMatchCliData;

import java.util.ArrayList;
import java.util.List;

public class TeamPlayerRecordListAdapter extends BaseAdapter {
	private Context mContext = null;	// 上下文

	private List<PlayerMatchCliData> mList = null;
	private ListAdapterImageHelper listAdapterImageHelper;
	
	/**
	 * Set only in the constructor and applied only when a row is first inflated, so recycled rows
	 * keep the visibility chosen then.
	 */
	private boolean showJoinCount;	// 是否显示参赛次数 
	
	/**
	 * Caches the row's TextViews on the row view's tag so a recycled row skips the findViewById
	 * lookups.
	 */
	private static class ViewHolder {
		// 当前列表元素内包含的各项目
		TextView TvFanGui;
		TextView TvFaQiuPercent;
		TextView TvGaiMao;
		TextView TvJoinCount;
		TextView TvLanban;
		TextView TvQiangDuan;
		TextView TvSanFenPercent;
		TextView TvScore;
		TextView TvShiWu;
		TextView TvTouLanPercent;
		TextView TvZhuGong;
	}

	/**
	 * 构造函数，传入列表数据
	 */
	public TeamPlayerRecordListAdapter(Context context, List<PlayerMatchCliData> list, boolean showJoinCount) {
		this.showJoinCount = showJoinCount;
		this.mContext = context;
		listAdapterImageHelper = new ListAdapterImageHelper(mContext, ListAdapterImageHelper.imageSmallWidth);
		// The caller's list is kept by reference, so changes made to it from outside appear on the
		// next redraw. A null list becomes an empty one so that size() and add() can always be
		// called.
		this.mList = list;
		if (this.mList == null) {
			this.mList = new ArrayList<PlayerMatchCliData>();
		}
	}

	/**
	 * 向列表中添加数据
	 */
	public void addData(PlayerMatchCliData item) {
		// Does not call notifyDataSetChanged; the caller must do so for the new row to appear.
		this.mList.add(item);
	}

	/**
	 * 获取数据列表的列表元素个数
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
	 */
	@Override
	public PlayerMatchCliData getItem(int position) {
		PlayerMatchCliData item = null;
		if (mList != null) {
			// Position must lie in 0..size-1, otherwise List.get throws IndexOutOfBoundsException.
			item = mList.get(position);
		}
		return item;
	}

	/**
	 * 获取当前列表指定位置的列表元素数据在数据列表中的索引值
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取当前列表指定位置的列表元素View引用
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_team_player_record, parent, false);
			viewHolder.TvFanGui = (TextView)convertView.findViewById(R.id.tvFanGui);
			viewHolder.TvFaQiuPercent = (TextView)convertView.findViewById(R.id.tvFaQiuPercent);
			viewHolder.TvGaiMao = (TextView)convertView.findViewById(R.id.tvGaiMao);
			viewHolder.TvJoinCount = (TextView)convertView.findViewById(R.id.tvJoinCount);
			// Only the first inflation sets this visibility; later calls that reuse the row skip
			// this branch.
			if (showJoinCount) {
				viewHolder.TvJoinCount.setVisibility(View.VISIBLE);
			} else {
				viewHolder.TvJoinCount.setVisibility(View.GONE);
			}
			viewHolder.TvLanban = (TextView)convertView.findViewById(R.id.tvLanban);
			viewHolder.TvQiangDuan = (TextView)convertView.findViewById(R.id.tvQiangDuan);
			viewHolder.TvSanFenPercent = (TextView)convertView.findViewById(R.id.tvSanFenPercent);
			viewHolder.TvScore = (TextView)convertView.findViewById(R.id.tvScore);
			viewHolder.TvShiWu = (TextView)convertView.findViewById(R.id.tvShiWu);
			viewHolder.TvTouLanPercent = (TextView)convertView.findViewById(R.id.tvTouLanPercent);
			viewHolder.TvZhuGong = (TextView)convertView.findViewById(R.id.tvZhuGong);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		PlayerMatchCliData item = getItem(position);
		if (item != null) {
			// Each total is divided by the appearance count jc, and the 1.0 factor forces floating
			// division: fg 25 with jc 10 gives 2.5 rather than 2, which JMathManager.getDouble
			// then formats with the "#.0" pattern. The shooting fields stay raw, as in 3/8, with
			// no ratio computed.
			if (item.getJc() > 0) {	// 参赛次数大于0时正常显示平均数据
				viewHolder.TvFanGui.setText(String.valueOf(JMathManager.getDouble(item.getFg() * 1.0 / item.getJc(), "#.0")));
				viewHolder.TvFaQiuPercent.setText(item.getFq() + "/" + item.getFqs());
				viewHolder.TvGaiMao.setText(String.valueOf(JMathManager.getDouble(item.getGm() * 1.0 / item.getJc(), "#.0")));
				viewHolder.TvJoinCount.setText(String.valueOf(item.getJc()));
				viewHolder.TvLanban.setText(String.valueOf(JMathManager.getDouble(item.getLb() * 1.0 / item.getJc(), "#.0")));
				viewHolder.TvQiangDuan.setText(String.valueOf(JMathManager.getDouble(item.getQd() * 1.0 / item.getJc(), "#.0")));
				viewHolder.TvSanFenPercent.setText(item.getSf() + "/" + item.getSfs());
				viewHolder.TvScore.setText(String.valueOf(JMathManager.getDouble(item.getScore() * 1.0 / item.getJc(), "#.0")));
				viewHolder.TvShiWu.setText(String.valueOf(JMathManager.getDouble(item.getSw() * 1.0 / item.getJc(), "#.0")));
				viewHolder.TvTouLanPercent.setText(item.getTl() + "/" + item.getTls());
				viewHolder.TvZhuGong.setText(String.valueOf(JMathManager.getDouble(item.getZg() * 1.0 / item.getJc(), "#.0")));
			} else {	// 参赛次数等于0时所有项目均显示为零
				viewHolder.TvFanGui.setText("0.0");
				viewHolder.TvFaQiuPercent.setText("0/0");
				viewHolder.TvGaiMao.setText("0.0");
				viewHolder.TvJoinCount.setText("0");
				viewHolder.TvLanban.setText("0.0");
				viewHolder.TvQiangDuan.setText("0.0");
				viewHolder.TvSanFenPercent.setText("0/0");
				viewHolder.TvScore.setText("0.0");
				viewHolder.TvShiWu.setText("0.0");
				viewHolder.TvTouLanPercent.setText("0/0");
				viewHolder.TvZhuGong.setText("0.0");
			}
		}
		return convertView;
	}
}
