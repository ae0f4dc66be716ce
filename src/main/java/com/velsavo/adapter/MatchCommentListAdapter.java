/*
 * Shows a list of match comments, each row with the commenter's photo, name, comment text and how
 * long ago it was posted, and opens the commenter's user page when the person area is tapped. The
 * constructor swaps a null list for an empty one, addData appends to that same list, and getView
 * fills rows through getItem. addData does not redraw, so callers call notifyDataSetChanged
 * afterwards. getView stores each row's comment on the person layout's tag, and onClick reads it
 * back to find the user id.
 */
package com.velsavo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.core.JCore;
import com.velsavo.lib.ListAdapterImageHelper;
import com.velsavo.lib.TimeHelper;
import com.velsavo.model.leaguematch.MatchCommentCliData;

import java.util.ArrayList;
import java.util.List;

public class MatchCommentListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Used to inflate rows and cast to Activity in onClick, so it must be an Activity whenever the
     * person area can be tapped.
     */
    private Context mContext = null;
    private List<MatchCommentCliData> mList = null;
    private ListAdapterImageHelper listAdapterImageHelper;

    public MatchCommentListAdapter(Context context, List<MatchCommentCliData> mList) {
        this.mContext = context;
        // Loads row photos at the helper's small image width.
        listAdapterImageHelper = new ListAdapterImageHelper(this.mContext, ListAdapterImageHelper.imageSmallWidth);
        this.mList = mList;
        // A null list is replaced here, so addData and getItem never dereference null.
        if (this.mList == null) {
            this.mList = new ArrayList<MatchCommentCliData>();
        }
    }
    
    public void addData(MatchCommentCliData item) {
        mList.add(item);
    }

    public int getCount() {
        int size = 0;
        if (mList != null) {
            size = mList.size();
        }
        return size;
    }

    public MatchCommentCliData getItem(int position) {
        MatchCommentCliData item = null;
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
        
        // Reuses the holder stored on a recycled row so findViewById runs only once per inflated
        // view.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_match_comment, parent, false);
            viewHolder.ivPhoto = (ImageView)convertView.findViewById(R.id.ivPerson);
            viewHolder.tvName = (TextView)convertView.findViewById(R.id.tvName);
            viewHolder.tvComment = (TextView)convertView.findViewById(R.id.tvComment);
            viewHolder.tvTime = (TextView)convertView.findViewById(R.id.tvTime);
            viewHolder.layoutPerson = (RelativeLayout)convertView.findViewById(R.id.layoutPersion);
            // Attached only when a row is inflated; recycled rows keep this adapter as their
            // listener.
            viewHolder.layoutPerson.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        MatchCommentCliData item = getItem(position);
        //填充数据
        if(item != null){
            // Rewritten on every bind so a recycled row opens the page of its current commenter,
            // not an earlier one.
            viewHolder.layoutPerson.setTag(item);
            // R.drawable.photo is the default image given to the helper for this row's photo.
            listAdapterImageHelper.setImageViewBmp(viewHolder.ivPhoto, item.getUserHead(), R.drawable.photo);
            viewHolder.tvComment.setText(item.getComment());
            viewHolder.tvName.setText(item.getUserName());
            // The raw comment time goes through TimeHelper to become an interval string rather
            // than a date.
            viewHolder.tvTime.setText(TimeHelper.getTimeIntervalStr(item.getCommentTime()));
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        if(view.getTag() != null) {
            MatchCommentCliData cliData = (MatchCommentCliData) view.getTag();
            // The cast needs mContext to be an Activity; the user id comes from the comment stored
            // in the tag.
            JCore.gotoUserMainPage((Activity) mContext, cliData.getUserId());
        }
    }

    private static class ViewHolder {
        ImageView ivPhoto;
        TextView tvName;
        TextView tvComment;
        TextView tvTime;
        RelativeLayout layoutPerson;
    }

}
