/*
 * Feeds a sectioned list of player stat rows to PinnedHeaderListView. Rows come from mDatas, and
 * sections are described by two parallel lists: mFriendsSections holds each header and
 * mFriendsPositions holds the row where that section starts. getSectionForPosition and
 * getPositionForSection convert between rows and sections, and both the inline header in getView
 * and the floating header in getPinnedHeaderState and configurePinnedHeader depend on them. Each
 * inflated row carries a horizontal JHScrollView2 kept in hScrolls, and onScrollChanged moves
 * every one of them to the same offset so all rows scroll their stat columns together.
 */
package com.velsavo.control.PinnedHeaderListView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.control.JHScrollView2;
import com.velsavo.control.ScrollViewListener;
import com.velsavo.lib.ListAdapterImageHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PinnedHeaderListViewAdapter extends BaseAdapter implements SectionIndexer,
		PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener, ScrollViewListener {
    /**
     * Header for each section; index i pairs with index i of mFriendsPositions, so both lists must
     * have the same length.
     */
    private List<PlayerRecordHeaderItem> mFriendsSections;
    /**
     * Start row of each section, which must be in ascending order because getSectionForPosition
     * binary-searches it.
     */
    private List<Integer> mFriendsPositions;
    /**
     * All rows, including column-title rows (isTitle); getCount is its length.
     */
    private PlayerRecordContentItem[] mDatas;
    private LayoutInflater inflater;
    
    //点击事件
    private View.OnClickListener clickListener;
    
    /**
     * Every row scroll view created by getView, in creation order; entries are added and never
     * removed, and the first one gives the offset that new rows copy.
     */
    private ArrayList<JHScrollView2> hScrolls;
    private ListAdapterImageHelper imgHelper;
    
    /**
     * Row for which getPinnedHeaderState returns 0 early; -1 means none.
     */
    private int mLocationPosition = -1;
	
	public PinnedHeaderListViewAdapter(Context context, PlayerRecordContentItem[] datas, List<PlayerRecordHeaderItem> friendsSections,
			 List<Integer> friendsPositions) {
		inflater = LayoutInflater.from(context);
		
		mDatas = datas;
		mFriendsSections = friendsSections;
		mFriendsPositions = friendsPositions;
		hScrolls = new ArrayList<JHScrollView2>();
		imgHelper = new ListAdapterImageHelper(context, ListAdapterImageHelper.imageSmallWidth);
	}
	
	@Override
	public int getCount() {
		return mDatas.length;
	}

	@Override
	public Object getItem(int position) {
		return mDatas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
    	
		// Listeners are wired only when a row is inflated, and recycled rows keep what they got
		// then. setOnclickListener must therefore be called before the list builds its first rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_match_record, null);
			//add scroll change listener
			final JHScrollView2 hScroll = (JHScrollView2)convertView.findViewById(R.id.hScroll);
			hScroll.setOnScrollViewListener(this);
			hScrolls.add(hScroll);
			// Once laid out, a new row takes the offset the other rows already have.
			hScroll.post(new Runnable() { public void run() { hScroll.scrollTo(hScrolls.get(0).getScrollX(), 0); } });
			
			LinearLayout layoutOperate = (LinearLayout)convertView.findViewById(R.id.layoutOperate);
			layoutOperate.setOnClickListener(clickListener);
		}
		
		LinearLayout mHeaderParent = (LinearLayout) convertView.findViewById(R.id.layoutHeader);
        PlayerRecordContentItem item = mDatas[position];
        
        // The inline header shows only on a section's first row. With starts [0, 5, 9], row 5 is
        // in section 1, which starts at 5, so the header shows; row 6 hides it.
        if (getPositionForSection(section) == position) {
            mHeaderParent.setVisibility(View.VISIBLE);
            setHeaderViewData(convertView, mFriendsSections.get(section));
        } else {
            mHeaderParent.setVisibility(View.GONE);
        }
        
        ((TextView)(convertView.findViewById(R.id.tvPlayer))).setText(item.leftTxt);
        
        LinearLayout layoutOperate = (LinearLayout)convertView.findViewById(R.id.layoutOperate);
        // A title row shows fixed column labels, hides the photo, number and claim icon, and
        // clears the tag so the click listener receives no item.
        if(item.isTitle){	//列表标题行
        	layoutOperate.setTag(null);
        	
        	((TextView)(convertView.findViewById(R.id.tvPlayer))).setText("球员");
			((ImageView)(convertView.findViewById(R.id.ivPlayer))).setVisibility(View.GONE);
			((TextView)(convertView.findViewById(R.id.tvNum))).setVisibility(View.GONE);
			((ImageView)(convertView.findViewById(R.id.ivClaim))).setVisibility(View.GONE);
			((TextView)(convertView.findViewById(R.id.tvScore))).setText("得分");
			((TextView)(convertView.findViewById(R.id.tvLb))).setText("篮板");
			((TextView)(convertView.findViewById(R.id.tvZg))).setText("助攻");
			((TextView)(convertView.findViewById(R.id.tvTl))).setText("投篮");
			((TextView)(convertView.findViewById(R.id.tvSf))).setText("三分");
			((TextView)(convertView.findViewById(R.id.tvFq))).setText("罚球");
			((TextView)(convertView.findViewById(R.id.tvQd))).setText("抢断");
			((TextView)(convertView.findViewById(R.id.tvGm))).setText("盖帽");
			((TextView)(convertView.findViewById(R.id.tvSw))).setText("失误");
			((TextView)(convertView.findViewById(R.id.tvFg))).setText("犯规");
			
			((LinearLayout)(convertView.findViewById(R.id.layoutLeft))).setGravity(Gravity.CENTER);
		}else{
			((LinearLayout)(convertView.findViewById(R.id.layoutLeft))).setGravity(Gravity.LEFT);
			// The click listener reads this tag to learn which row's item was tapped.
			layoutOperate.setTag(item);
			
			((TextView)(convertView.findViewById(R.id.tvPlayer))).setText(item.leftTxt);
			ImageView iv = (ImageView)(convertView.findViewById(R.id.ivPlayer));
			iv.setVisibility(View.VISIBLE);
			imgHelper.setImageViewBmp(iv, item.leftImgUrl, R.drawable.photo);
			((ImageView)(convertView.findViewById(R.id.ivClaim))).setVisibility(View.VISIBLE);
			((TextView)(convertView.findViewById(R.id.tvNum))).setVisibility(View.VISIBLE);
			
			((TextView)(convertView.findViewById(R.id.tvScore))).setText(item.scroeTxt);
			((TextView)(convertView.findViewById(R.id.tvNum))).setText(item.numTxt);
			((TextView)(convertView.findViewById(R.id.tvLb))).setText(item.lbTxt);
			((TextView)(convertView.findViewById(R.id.tvZg))).setText(item.zgTxt);
			((TextView)(convertView.findViewById(R.id.tvTl))).setText(item.tlTxt);
			((TextView)(convertView.findViewById(R.id.tvSf))).setText(item.sfTxt);
			((TextView)(convertView.findViewById(R.id.tvFq))).setText(item.fqTxt);
			((TextView)(convertView.findViewById(R.id.tvQd))).setText(item.qdTxt);
			((TextView)(convertView.findViewById(R.id.tvGm))).setText(item.gmTxt);
			((TextView)(convertView.findViewById(R.id.tvSw))).setText(item.swTxt);
			((TextView)(convertView.findViewById(R.id.tvFg))).setText(item.fgTxt);
			
			// Helper rows show the claim icon in place of the player photo.
			if(item.isHelper){
				convertView.findViewById(R.id.ivPlayer).setVisibility(View.GONE);
				convertView.findViewById(R.id.ivClaim).setVisibility(View.VISIBLE);
			}else
				convertView.findViewById(R.id.ivClaim).setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	public void setOnclickListener(View.OnClickListener listener){
		this.clickListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Passes the first visible row so the list can reposition its floating header.
		if (view instanceof PinnedHeaderListView) 
        {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
	}

	/**
	 * Returns 0 for a negative position or for the row held in mLocationPosition, 2 for the last
	 * row of a section that has a following section, and 1 otherwise. With starts [0, 5, 9], row 4
	 * is in section 0 and the next start is 5; since 4 == 5 - 1, the result is 2. Row 10 is in
	 * section 2, and there is no section 3, so getPositionForSection gives -1 and the result is 1.
	 */
	@Override
	public int getPinnedHeaderState(int position) {
        if (position < 0) 
        {
            return 0;
        }

        if (mLocationPosition != -1 && mLocationPosition == position) 
        {
            return 0;
        }

        mLocationPosition = -1;
        
        int section = getSectionForPosition(position);
        int nextSectionPosition = getPositionForSection(section + 1);
        //last row of a section
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) 
        {
            return 2;
        }

        return 1;
	}
    
	//设置头部视图数据
	private void setHeaderViewData(View view, PlayerRecordHeaderItem headerData) {
		TextView tView = (TextView)view.findViewById(R.id.tvLeft);
		tView.setText(headerData.headerTxt);
	}

	/**
	 * Copies the header text of the section that contains position into the floating header view;
	 * alpha is not used. The position must fall inside a section, because getSectionForPosition
	 * returns -1 otherwise and the array lookup would then fail.
	 */
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) 
    {
        int section = getSectionForPosition(position);
        PlayerRecordHeaderItem headerItem = (PlayerRecordHeaderItem) getSections()[section];
        
        setHeaderViewData(header, headerItem);
	}

	@Override
	public Object[] getSections() {
		return mFriendsSections.toArray();
	}

	@Override
	public int getPositionForSection(int section) 
    {
        // Out-of-range sections give -1, which getPinnedHeaderState uses to detect that there is
        // no next section.
        if (section < 0 || section >= mFriendsSections.size()) 
        {
            return -1;
        }

        return mFriendsPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) 
    {
        if (position < 0 || position >= getCount()) 
        {
            return -1;
        }

        // On a miss, binarySearch returns -(insertion point) - 1, and -index - 2 turns that into
        // the section starting before position. With starts [0, 5, 9] and position 7, the
        // insertion point is 2, so index is -3 and -(-3) - 2 = 1. An exact hit such as position 5
        // returns 1 directly.
        int index = Arrays.binarySearch(mFriendsPositions.toArray(), position);
        
        return index >= 0 ? index : -index - 2;
	}

	@Override
	public void onScrollChanged(JHScrollView2 scrollView, int x, int y,
			int oldx, int oldy) {
		// This includes the row that reported the scroll, which is already at x.
		for(int i=0; i<hScrolls.size(); i++)
			hScrolls.get(i).scrollTo(x, y);
	}
	
	/**
	 * One list row; when isTitle is set, getView ignores the text fields and shows fixed column
	 * labels.
	 */
	public static class PlayerRecordContentItem
	{
		public long id;
		public boolean isTitle;	//是否是标题行
		public boolean isHelper;
		
		//-----------球员资料
		public String leftImgUrl;
		public String leftTxt;
		
		//---------战绩----------------
		public String scroeTxt;
		public String numTxt;
		public String lbTxt;
		public String zgTxt;
		public String tlTxt;
		public String sfTxt;
		public String fqTxt;
		public String qdTxt;
		public String gmTxt;
		public String swTxt;
		public String fgTxt;
	}
	
	public static class PlayerRecordHeaderItem
	{
		public String headerTxt;
		
		public PlayerRecordHeaderItem(String header){
			this.headerTxt = header;
		}
	}
}
