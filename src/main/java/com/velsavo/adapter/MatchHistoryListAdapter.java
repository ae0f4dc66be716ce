/*
 * Shows past matches as rows that pair the launching team's name and image with the accepting
 * team's name and image. The constructor replaces a null list with an empty one, and addData
 * appends to it without redrawing, so callers call notifyDataSetChanged afterwards. getView
 * inflates a row once, keeps its views in a ViewHolder on the row's tag, then rebinds text, images
 * and tags on each call.
 */
package com.velsavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.control.CircularImage;
import com.velsavo.lib.ListAdapterImageHelper;
import com.velsavo.model.match.WaitPlayMatchData;

import java.util.ArrayList;
import java.util.List;

public class MatchHistoryListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext = null;
    private List<WaitPlayMatchData> mList = null;
    /**
     * Loads both team images at the helper's small image width.
     */
    private ListAdapterImageHelper adapterImageHelper;

    public MatchHistoryListAdapter(Context context, List<WaitPlayMatchData> mList) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.matchhistoryitem, parent, false);
            
            // Both team images use CircularImage, so the layout's image ids must point to that
            // view type.
            viewHolder.IvImageUrl = (CircularImage)convertView.findViewById(R.id.ivTeamImg);
            viewHolder.TvTeamName = (TextView)convertView.findViewById(R.id.tvTeamName);
            viewHolder.IvAcceptImageUrl = (CircularImage)convertView.findViewById(R.id.ivAcceptTeamImg);
            viewHolder.TvAcceptTeamName = (TextView)convertView.findViewById(R.id.tvAcceptTeamName);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        WaitPlayMatchData item = getItem(position);
        // Set before the null check, so a null item also clears the tag a recycled row may still
        // carry.
        viewHolder.TvTeamName.setTag(item);
        //填充数据
        if(item != null){
            viewHolder.TvTeamName.setText(item.getLaunchTeamName());
            // photo_default_team1 is the default image passed to the helper for either team.
            adapterImageHelper.setImageViewBmp(viewHolder.IvImageUrl, item.getLaunchTeamImageUrl(), R.drawable.photo_default_team1);
            viewHolder.TvAcceptTeamName.setText(item.getAcceptTeamName());
            // The name view carries the accepting team's id, while TvTeamName carries the whole
            // match item.
            viewHolder.TvAcceptTeamName.setTag(item.getAcceptTeamId());
            adapterImageHelper.setImageViewBmp(viewHolder.IvAcceptImageUrl, item.getAcceptTeamImageUrl(), R.drawable.photo_default_team1);

        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
    }

    private static class ViewHolder {
        CircularImage IvImageUrl;
        TextView TvTeamName;
        CircularImage IvAcceptImageUrl;
        TextView TvAcceptTeamName;
    }

}
