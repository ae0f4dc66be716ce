/*
 * Binds a list of UserLastMatchData to rows inflated from list_item_user_match_record, where each
 * row holds a JHScrollView2 of stat columns. Rows marked as title show column headings on a light
 * grey background with the divider lines visible. Other rows show the play record values, or zeros
 * when there is no record, followed by the play time and opponent. Each newly inflated row's
 * scroll view is stored in hScrolls with this adapter as its listener, so a scroll in one row is
 * applied to every stored row and the columns stay aligned.
 */
package com.velsavo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.control.JHScrollView2;
import com.velsavo.control.ScrollViewListener;
import com.velsavo.lib.ListAdapterImageHelper;
import com.velsavo.lib.TimeHelper;
import com.velsavo.model.user.UserLastMatchData;

import java.util.ArrayList;
import java.util.List;

public class UserMatchRecordListAdapter extends BaseAdapter implements ScrollViewListener {	//适配器
	private Context mContext = null;
	private List<UserLastMatchData> mList = null;
	private ListAdapterImageHelper listAdapterImageHelper;
	/**
	 * Holds every JHScrollView2 this adapter has inflated, in creation order; getView adds one
	 * entry per new row view and nothing removes them.
	 */
	private ArrayList<JHScrollView2> hScrolls;  
	
	/**
	 * The given list is kept by reference, not copied, so the caller and the adapter share its
	 * contents; a null list becomes an empty one so later calls can use mList directly.
	 */
	public UserMatchRecordListAdapter(Context context, List<UserLastMatchData> list) {
		mContext = context;
		listAdapterImageHelper = new ListAdapterImageHelper(mContext, ListAdapterImageHelper.imageSmallWidth);
		mList = list;
		hScrolls = new ArrayList<JHScrollView2> ();
		if(mList == null) {	
			mList = new ArrayList<UserLastMatchData>();
		}
	}
	
	/**
	 * Appends without calling notifyDataSetChanged, so the caller must call it for the new row to
	 * appear.
	 */
	public void addData(UserLastMatchData item) {
		mList.add(item);
	}

	@Override
	public int getCount() {
		int count = 0;
		if (mList != null) {
			count = mList.size();
		}
		return count;
	}

	@Override
	public UserLastMatchData getItem(int position) {
		UserLastMatchData item = null;
		if (mList != null) {
			item = mList.get(position);
		}
		return item;
	}

	/**
	 * The position serves as the id, so an id matches the same item only while the list order
	 * stays the same.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a freshly inflated row wires up its scroll view and holder; a recycled convertView
		// reuses both through its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_user_match_record, parent, false);
			final JHScrollView2 hScrollView = (JHScrollView2)convertView.findViewById(R.id.hScroll);
			// With the adapter as listener, a scroll in this row reaches onScrollChanged and
			// spreads to the other rows.
			hScrollView.setOnScrollViewListener(this);;  
	        // From here on hScrolls has at least one entry, so the get(0) in the posted task
	        // always finds a view.
	        hScrolls.add(hScrollView);
	        // Once laid out, a new row takes the offset the other rows already have.
	        hScrollView.post(new Runnable() { public void run() { hScrollView.scrollTo(hScrolls.get(0).getScrollX(), 0); } });
	        
			viewHolder.layoutParent = (LinearLayout) convertView.findViewById(R.id.layoutParent);
			viewHolder.tvFg = (TextView) convertView.findViewById(R.id.tvFg);
			viewHolder.tvFq = (TextView) convertView.findViewById(R.id.tvFq);
			viewHolder.tvGm = (TextView) convertView.findViewById(R.id.tvGm);
			viewHolder.tvLb = (TextView) convertView.findViewById(R.id.tvLb);
			viewHolder.tvOpponent = (TextView) convertView.findViewById(R.id.tvOpponent);
			viewHolder.tvPlayTime = (TextView) convertView.findViewById(R.id.tvPlayTime);
			viewHolder.tvQd = (TextView) convertView.findViewById(R.id.tvQd);
			viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
			viewHolder.tvSf = (TextView) convertView.findViewById(R.id.tvSf);
			viewHolder.tvSw = (TextView) convertView.findViewById(R.id.tvSw);
			viewHolder.tvTl = (TextView) convertView.findViewById(R.id.tvTl);
			viewHolder.tvZg = (TextView) convertView.findViewById(R.id.tvZg);
			viewHolder.line1 = convertView.findViewById(R.id.viewLine1);
			viewHolder.line2 = convertView.findViewById(R.id.viewLine2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches below set all twelve texts, the background and both line visibilities, so
		// a recycled view keeps nothing from its previous item.
		UserLastMatchData item = getItem(position);
		if (item != null) {
			// A header row puts column names into the same TextViews that hold values in other
			// rows, and only here are the two divider views shown.
			if(item.isTitle()) {
				viewHolder.line1.setVisibility(View.VISIBLE);
				viewHolder.line2.setVisibility(View.VISIBLE);
				viewHolder.layoutParent.setBackgroundColor(0xffebf0f0);	//浅灰色
				viewHolder.tvFg.setText("犯规");
				viewHolder.tvSw.setText("失误");
				viewHolder.tvTl.setText("投篮");
				viewHolder.tvSf.setText("三分");
				viewHolder.tvFq.setText("罚球");
				viewHolder.tvScore.setText("得分");
				viewHolder.tvLb.setText("篮板");
				viewHolder.tvZg.setText("助攻");
				viewHolder.tvQd.setText("抢断");
				viewHolder.tvPlayTime.setText("时间");
				viewHolder.tvOpponent.setText("对手");
				viewHolder.tvGm.setText("盖帽");
			} else {
				viewHolder.line1.setVisibility(View.INVISIBLE);
				viewHolder.line2.setVisibility(View.INVISIBLE);
				viewHolder.layoutParent.setBackgroundColor(Color.WHITE);
				if(item.getPlayRecord() != null) {
					viewHolder.tvFg.setText(item.getPlayRecord().getFg()+ "");
					viewHolder.tvSw.setText(item.getPlayRecord().getSw()+ "");
					// Paired stats are written as first value, slash, second value; for example, 5
					// and 9 give "5/9".
					viewHolder.tvTl.setText(item.getPlayRecord().getTl()+ "/"+ item.getPlayRecord().getTls());
					viewHolder.tvSf.setText(item.getPlayRecord().getSf()+ "/"+ item.getPlayRecord().getSfs());
					viewHolder.tvFq.setText(item.getPlayRecord().getFq()+ "/"+ item.getPlayRecord().getFqs());
					viewHolder.tvScore.setText(item.getPlayRecord().getScore()+ "");
					viewHolder.tvLb.setText(item.getPlayRecord().getLb()+ "");
					viewHolder.tvZg.setText(item.getPlayRecord().getZg()+ "");
					viewHolder.tvQd.setText(item.getPlayRecord().getQd()+ "");
					viewHolder.tvGm.setText(item.getPlayRecord().getGm()+ "");
				} else {
					// With no play record every stat reads zero, and the paired columns keep the
					// same x/y shape.
					viewHolder.tvFg.setText("0");
					viewHolder.tvSw.setText("0");
					viewHolder.tvTl.setText("0/0");
					viewHolder.tvSf.setText("0/0");
					viewHolder.tvFq.setText(	"0/0");
					viewHolder.tvScore.setText("0");
					viewHolder.tvLb.setText("0");
					viewHolder.tvZg.setText("0");
					viewHolder.tvQd.setText("0");
					viewHolder.tvGm.setText("0");
				}
				// The play time is converted by GetTimeByStamp and the result is then formatted by
				// GetYearDay.
				viewHolder.tvPlayTime.setText(
						TimeHelper.GetYearDay(TimeHelper.GetTimeByStamp(item.getPlayTime()))
						);
				viewHolder.tvOpponent.setText(item.getOpponentTeamName());
			}
		}
		return convertView;
	}
	 
	/**
	 * Applies the reported offset to every stored row, the one that scrolled included, so all rows
	 * show the same columns.
	 */
	@Override  
    public void onScrollChanged(JHScrollView2 scrollView, int x, int y, int oldx, int oldy) {  
        for (int i = 0; i < hScrolls.size(); i++) {
        	hScrolls.get(i).scrollTo(x, y); 
        } 
  } 
	
	/**
	 * Holds the views looked up once when a row is inflated; it is stored as the row's tag for
	 * reuse.
	 */
	private static class ViewHolder {
		LinearLayout layoutParent;
		TextView tvFg, tvFq, tvGm;
		TextView tvLb, tvOpponent, tvPlayTime;
		TextView tvQd, tvScore, tvSf;
		TextView tvSw, tvTl, tvZg;
		View line1, line2;
	}
}
