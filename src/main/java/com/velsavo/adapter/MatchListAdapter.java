/*
 * Binds matches waiting to be played into rows showing team image, area, team name, play time,
 * place, comment, cost and a challenge button. The constructor replaces a null list with an empty
 * one, and addData appends without redrawing. getView wires one shared listener to four clickable
 * views when a row is inflated and, on every call, tags those views with the current match. The
 * listener then finds the match through the tapped view's tag.
 */
package com.velsavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.control.CircularImage;
import com.velsavo.lib.ListAdapterImageHelper;
import com.velsavo.lib.TimeHelper;
import com.velsavo.model.match.WaitPlayMatchData;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists matches waiting to be played. Taps on the team image, share icon, info area and challenge
 * button go to the listener from setOnclickListener.
 */
public class MatchListAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<WaitPlayMatchData> mList = null;
    private ListAdapterImageHelper adapterImageHelper;
    /**
     * One listener shared by every clickable view; it tells the taps apart by the view it
     * receives.
     */
    private View.OnClickListener listener;

    public MatchListAdapter(Context context, List<WaitPlayMatchData> mList) {
        this.mContext = context;
        adapterImageHelper = new ListAdapterImageHelper(this.mContext, ListAdapterImageHelper.imageSmallWidth);
        this.mList = mList;
        if (this.mList == null) {
            this.mList = new ArrayList<WaitPlayMatchData>();
        }
    }
    
    public void addData(WaitPlayMatchData item) {
        mList.add(item);
    }

    public int getCount() {
        int size = 0;
        if (mList != null) {
            size = mList.size();
        }
        return size;
    }

    public WaitPlayMatchData getItem(int position) {
        WaitPlayMatchData item = null;
        if (mList != null) {
            item = mList.get(position);
        }
        return item;
    }

    public long getItemId(int position) {
        return position;
    }


    /**
     * Applied only to rows inflated after this call, so it must run before the list first builds
     * its rows.
     */
    public void setOnclickListener(View.OnClickListener onclickListener)
    {
        this.listener = onclickListener;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before the branch so the tags below can be set on both new and recycled rows.
        WaitPlayMatchData item = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.matchitem, parent, false);
            viewHolder.IvImageUrl = (CircularImage)convertView.findViewById(R.id.ivImg);
            viewHolder.layoutImg = (LinearLayout)convertView.findViewById(R.id.layoutImg);
            // Same listener for the image area, share icon, challenge button and info area.
            viewHolder.layoutImg.setOnClickListener(listener);
            viewHolder.TvArea = (TextView)convertView.findViewById(R.id.tvTeamArea);
            viewHolder.TvTeamName = (TextView)convertView.findViewById(R.id.tvTeamName);
            viewHolder.TvPlayDate = (TextView)convertView.findViewById(R.id.tvPlayDate);
            viewHolder.TvPlace = (TextView)convertView.findViewById(R.id.tvPlaceName);
            viewHolder.TvComment = (TextView)convertView.findViewById(R.id.tvComment);
            viewHolder.tvRmb = (TextView)convertView.findViewById(R.id.rmb);
            viewHolder.TvAAPay = (TextView)convertView.findViewById(R.id.tvAAPay);
            viewHolder.BtnShare = (ImageView)convertView.findViewById(R.id.btnShare);
            viewHolder.BtnShare.setOnClickListener(listener);
            viewHolder.BtnBeg = (Button)convertView.findViewById(R.id.btnBeg);
            viewHolder.BtnBeg.setOnClickListener(listener);
            viewHolder.layoutInfo = (LinearLayout)convertView.findViewById(R.id.layoutInfo);
            viewHolder.layoutInfo.setOnClickListener(listener);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Tags are rebound on each call, outside the null check, so recycled rows never point the
        // listener at a previous match.
        viewHolder.BtnShare.setTag(item);
        viewHolder.BtnBeg.setTag(item);
        viewHolder.layoutInfo.setTag(item);
        viewHolder.TvTeamName.setTag(item);
        viewHolder.layoutImg.setTag(item);

        //填充数据
        if(item != null){
            adapterImageHelper.setImageViewBmp(viewHolder.IvImageUrl, item.getLaunchTeamImageUrl(), R.drawable.photo_default_team1);
            viewHolder.TvArea.setText(item.getArea());
            viewHolder.TvTeamName.setText(item.getLaunchTeamName());
            // The play time stamp is turned into a time by GetTimeByStamp, then formatted with its
            // day by GetDetailTimeStrWithDay.
            viewHolder.TvPlayDate.setText(TimeHelper.GetDetailTimeStrWithDay(TimeHelper.GetTimeByStamp(item.getPlayTime())));
            viewHolder.TvPlace.setText(item.getPlaceName());
            viewHolder.TvComment.setText(item.getComment());
            // Any positive cost is shown as a number with the rmb label visible; otherwise the
            // free label is shown and rmb is hidden. Example: getAAPay() of 30 shows "30" plus
            // rmb, while 0 shows "免费" with rmb gone.
            if (item.getAAPay() > 0) {
                viewHolder.TvAAPay.setText(item.getAAPay() + "");
                viewHolder.tvRmb.setVisibility(View.VISIBLE);
            } else {
                viewHolder.TvAAPay.setText("免费");
                viewHolder.tvRmb.setVisibility(View.GONE);
            }
            // If the current user launched the match the button reads "取消", otherwise "应战"; the
            // listener receives the same match either way.
            if (item.getIsYouLaunch()) {
                viewHolder.BtnBeg.setText("取消");
            } else {
                viewHolder.BtnBeg.setText("应战");
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        CircularImage IvImageUrl;
        LinearLayout layoutImg;
        TextView TvArea;
        TextView TvTeamName;
        TextView TvPlayDate;
        TextView TvPlace;
        TextView TvComment;
        TextView tvRmb;
        TextView TvAAPay;
        ImageView BtnShare;
        Button BtnBeg;
        TextView TvCancel;
        LinearLayout layoutInfo;
    }

}
