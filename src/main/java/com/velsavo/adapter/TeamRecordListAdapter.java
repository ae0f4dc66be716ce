/*
 * Renders a comparison list in which each row has a left value, a middle label and a right value,
 * plus optional horizontal bars whose lengths compare the two numbers. Rows come from the caller
 * as ItemData. Title rows get a tinted background, black middle text and hidden side texts. The
 * constructor needs the context to be an Activity so it can take one third of the display width as
 * the full bar length. getView scales the smaller side against that length through setLineWidth,
 * which also picks the highlight or grey colour.
 */
package com.velsavo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.lib.ListAdapterImageHelper;

import java.util.ArrayList;
import java.util.List;

public class TeamRecordListAdapter extends BaseAdapter {
    private Context mContext = null;    // 上下文
    private List<ItemData> mList = null;
    private ListAdapterImageHelper adapterImageHelper;
    
    /**
     * Full bar length in pixels, given to the larger of the two values.
     */
    private float lineWidth = 0.0f;

    public static class ViewHolder {
        // 当前列表元素内包含的各项目
    	public LinearLayout LayoutParent;
        public View Container, LineLeft, LineRight;
        public TextView TvLeft, TvRight, TvMid;
        public LinearLayout LayouLine;
    }

    /**
     * LeftVal and RightVal only drive bar lengths, while LeftValStr and RightValStr are the texts
     * shown, so the numbers and their displayed form are set independently.
     */
    public static class ItemData {
        public boolean IsTitle, IsShowLine;
        public float LeftVal, RightVal;
        public String LeftValStr, RightValStr, MidTxt;

        public ItemData(boolean isTitle, float lVal, float rVal, String lValStr, String rValStr, String mTxt, boolean showLine) {
            IsTitle = isTitle;
            LeftVal = lVal;
            RightVal = rVal;
            MidTxt = mTxt;
            IsShowLine = showLine;
            LeftValStr = lValStr;
            RightValStr = rValStr;
        }
    }

    /**
     * 构造函数，传入列表数据
     *
     * @param list
     */
    public TeamRecordListAdapter(Context context, List<ItemData> list) {
        mContext = context;
        adapterImageHelper = new ListAdapterImageHelper(mContext, ListAdapterImageHelper.imageSmallWidth);
        mList = list;
        if (mList == null) {
            mList = new ArrayList<ItemData>();
        }
        // The cast throws ClassCastException if the context is not an Activity. getWidth() / 3 is
        // integer division done before the float assignment, so a width of 1080 gives 360 and 1081
        // also gives 360.
        lineWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth() / 3;
    }

    /**
     * 向列表中添加数据
     *
     * @param item
     */
    public void addData(ItemData item) {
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
    public ItemData getItem(int position) {
    	ItemData item = null;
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
     * 获取当前列表指定位置的列表元素View引用
     *
     * @return 返回当前列表指定位置的列表元素View引用
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemData item = getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_team_record, parent, false);
            // Container is the inflated row itself, so the background colour set below covers the
            // whole row.
            viewHolder.Container = convertView;
            viewHolder.LayoutParent = (LinearLayout)convertView.findViewById(R.id.layoutParent);
            viewHolder.LineLeft = convertView.findViewById(R.id.lineLeft);
            viewHolder.LineRight = convertView.findViewById(R.id.lineRight);
            viewHolder.TvLeft = (TextView) convertView.findViewById(R.id.tvLeft);
            viewHolder.TvRight = (TextView) convertView.findViewById(R.id.tvRight);
            viewHolder.TvMid = (TextView) convertView.findViewById(R.id.tvMiddle);
            viewHolder.LayouLine = (LinearLayout) convertView.findViewById(R.id.layoutLine);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (item != null) {
            // Both branches set the same four properties, so a recycled row that switches between
            // title and normal style keeps none of its old colours or visibility.
            if (item.IsTitle) {
                viewHolder.Container.setBackgroundColor(0xffedf1f4);
                viewHolder.TvMid.setTextColor(Color.BLACK);
                viewHolder.TvRight.setVisibility(View.GONE);
                viewHolder.TvLeft.setVisibility(View.GONE);
                viewHolder.LayouLine.setVisibility(View.GONE);
            } else {
                viewHolder.Container.setBackgroundColor(Color.WHITE);
                viewHolder.TvMid.setTextColor(0xff808080);
                viewHolder.TvRight.setVisibility(View.VISIBLE);
                viewHolder.TvLeft.setVisibility(View.VISIBLE);
                viewHolder.LayouLine.setVisibility(View.VISIBLE);
            }
            
            // The larger value gets the full lineWidth and the highlight colour, and the smaller
            // one is scaled against it and greyed. For example, lineWidth 360 with left 30 and
            // right 20 gives left 360 and right 360 * 20 / 30 = 240.
            if (item.IsShowLine) {
                if (item.LeftVal > item.RightVal) {
                    setLineWidth(viewHolder.LineLeft, lineWidth, true);
                    setLineWidth(viewHolder.LineRight, lineWidth * item.RightVal / item.LeftVal, false);
                } else if (item.LeftVal < item.RightVal) {
                    setLineWidth(viewHolder.LineRight, lineWidth, true);
                    setLineWidth(viewHolder.LineLeft, lineWidth * item.LeftVal / item.RightVal, false);
                } else {
                	// For equal values, two zeros give two zero-width grey bars, and any other
                	// equal pair gives two full highlighted bars.
                	if (item.LeftVal == 0) {
                		setLineWidth(viewHolder.LineRight, 0, false);
                		setLineWidth(viewHolder.LineLeft, 0, false);
                	} else {
                		setLineWidth(viewHolder.LineRight, lineWidth, true);
                		setLineWidth(viewHolder.LineLeft, lineWidth, true);
                	}
                }
                // This runs after the title branch, so IsShowLine decides the bar area's
                // visibility even for title rows.
                viewHolder.LayouLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.LayouLine.setVisibility(View.GONE);
            }
            viewHolder.TvLeft.setText(item.LeftValStr);
            viewHolder.TvRight.setText(item.RightValStr);
            viewHolder.TvMid.setText(item.MidTxt);
        }

        return convertView;
    }

    /**
     * 设置比分柱形图
     *
     * @param line
     * @param w
     * @param isWin true：常规效果　false：暗灰色
     */
    private void setLineWidth(View line, float w, boolean isWin) {
        // Reuses the LayoutParams the bar already has from the inflated layout. The float width is
        // truncated to whole pixels, so 239.9 becomes 239.
        ViewGroup.LayoutParams lParams = line.getLayoutParams();
        lParams.width = (int) w;
        line.setLayoutParams(lParams);

        //设置比分柱形图背景颜色
        if (isWin) {
        	line.setBackgroundColor(0xffe15616);	// 常规效果
        } else {
        	line.setBackgroundColor(0xffd7dadd);	// 暗灰色
        }
    }
}
