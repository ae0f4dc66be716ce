/*
 * Lists another team's players mixed with section header rows, and lets the user mark players
 * either for expulsion or as managers, with at most three managers. Items whose isTitle is true
 * show only a header; the others show duty, name and photo. setShowOperateExpel switches every
 * player row between the two modes and toggles the mark icon, onItemClick flips the mark on the
 * tapped row, and getOperateResult collects the marked players for a mode. The marks live on the
 * OtherPlayerItem objects, not the views, so they survive row recycling.
 */
package com.velsavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.R;
import com.velsavo.core.JCore;
import com.velsavo.lib.ListAdapterImageHelper;
import com.velsavo.model.user.OtherPlayerItem;
import com.velsavo.model.user.PlayerItem;

import java.util.ArrayList;
import java.util.List;

public class OtherPlayerListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Limit checked by checkManagerMax before another manager can be marked.
     */
    private static int ManagerMaxCount = 3;
    private Context mContext = null;
    private List<OtherPlayerItem> mList = null;
    private ListAdapterImageHelper listAdapterImageHelper;
    /**
     * Attached to each row's photo area when the row is inflated, so it must be set before rows
     * are built.
     */
    private View.OnClickListener onClickListener;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public OtherPlayerListAdapter(Context context, List<OtherPlayerItem> mList) {
        this.mContext = context;
        listAdapterImageHelper = new ListAdapterImageHelper(this.mContext, ListAdapterImageHelper.imageSmallWidth);
        this.mList = mList;
        if (this.mList == null) {
            this.mList = new ArrayList<OtherPlayerItem>();
        }
    }

    public void addData(OtherPlayerItem item) {
        mList.add(item);
    }

    /**
     * Updates only player rows, leaving headers as they are, then redraws so getView picks the
     * matching icons.
     */
    public void setShowOperateExpel(boolean showOperate, boolean operateExpel) {
        for (int i = 0; i < mList.size(); i++) {
            if(!mList.get(i).isTitle()) {
                mList.get(i).setOperateExpel(operateExpel);
                mList.get(i).setShowOperate(showOperate);
            }
        }
        this.notifyDataSetChanged();
    }

    public int getCount() {
        int size = 0;
        if (mList != null) {
            size = mList.size();
        }
        return size;
    }

    public OtherPlayerItem getItem(int position) {
        OtherPlayerItem item = null;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.otherplayeritem, parent, false);
            viewHolder.layoutContent = (LinearLayout) convertView.findViewById(R.id.layoutContent);
            viewHolder.layoutHeader = (RelativeLayout) convertView.findViewById(R.id.layoutHeader);
            viewHolder.IvImageUrl = (ImageView) convertView.findViewById(R.id.ivImg);
            viewHolder.IvOperate = (ImageView) convertView.findViewById(R.id.ivOperate);
            viewHolder.TvDuty = (TextView) convertView.findViewById(R.id.tvDuty);
            viewHolder.TvName = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.TvHeader = (TextView) convertView.findViewById(R.id.tvHeader);
            viewHolder.layoutImg = (LinearLayout)convertView.findViewById(R.id.layoutImg);
            // The photo area tag carries the user id (or null on headers) for this listener to
            // read.
            viewHolder.layoutImg.setOnClickListener(onClickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OtherPlayerItem item = getItem(position);
        // TvDuty always carries the current item, header or not.
        viewHolder.TvDuty.setTag(item);
        //填充数据
        if (item != null) {
            if (item.isTitle()) {
                viewHolder.layoutHeader.setVisibility(View.VISIBLE);
                viewHolder.TvHeader.setText(item.getHeader());
                viewHolder.layoutContent.setVisibility(View.GONE);
                // Headers clear the name and photo tags, so onItemClick and the photo listener
                // ignore taps on them.
                viewHolder.TvName.setTag(null);
                viewHolder.layoutImg.setTag(null);
            } else {
                // The photo area holds only the user id, unlike TvName, which holds the whole
                // item.
                viewHolder.layoutImg.setTag(item.getPlayerItem().getUserId());
                viewHolder.layoutHeader.setVisibility(View.GONE);
                viewHolder.TvDuty.setText(item.getPlayerItem().getDuty());
                viewHolder.TvName.setText(item.getPlayerItem().getName());
                viewHolder.TvName.setTag(item);
                listAdapterImageHelper.setImageViewBmp(viewHolder.IvImageUrl, item.getPlayerItem().getImgUrl(), R.drawable.photo);
                viewHolder.layoutContent.setVisibility(View.VISIBLE);
            }
            // Expel mode shows icon_x for a marked player and icon_x_gray otherwise; manager mode
            // shows icon_select or icon_no_select. When hidden, INVISIBLE keeps the icon's space
            // so row layout does not shift.
            if (item.isShowOperate()) {
                if (item.isOperateExpel()) {
                    if (item.isExpel()) {
                        viewHolder.IvOperate.setImageResource(R.drawable.icon_x);
                    } else {
                        viewHolder.IvOperate.setImageResource(R.drawable.icon_x_gray);
                    }
                } else {
                    if (item.isManager()) {
                        viewHolder.IvOperate.setImageResource(R.drawable.icon_select);
                    } else {
                        viewHolder.IvOperate.setImageResource(R.drawable.icon_no_select);
                    }
                }
                viewHolder.IvOperate.setVisibility(View.VISIBLE);
            } else {
                viewHolder.IvOperate.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout layoutContent;
        RelativeLayout layoutHeader;
        LinearLayout layoutImg;
        ImageView IvImageUrl;
        String imgPath;
        TextView TvDuty;
        TextView TvName;
        ImageView IvOperate;
        TextView TvHeader;
    }

    /**
     * Walks the player rows and returns those marked for the requested mode. Example: with
     * operateExpel true and two players whose isExpel is true, it returns just those two players'
     * PlayerItem, ignoring manager marks and headers.
     */
    public ArrayList<PlayerItem> getOperateResult(boolean operateExpel) {
        ArrayList<PlayerItem> results = new ArrayList<PlayerItem>();
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).isTitle()) {
                if (operateExpel) {
                    if (mList.get(i).isExpel()) {
                        results.add(mList.get(i).getPlayerItem());
                    }
                } else {
                    if (mList.get(i).isManager()) {
                        results.add(mList.get(i).getPlayerItem());
                    }
                }
            }
        }
        return results;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Finds the item through the name tag set in getView; headers set it to null, so their
        // taps do nothing.
        TextView tvName = (TextView)view.findViewById(R.id.tvName);
        if (tvName.getTag() != null) {
            OtherPlayerItem item = (OtherPlayerItem) tvName.getTag();
            if (item == null || item.isTitle()) {
                return;
            }
            // Expel marks can always be toggled; only manager marks have a limit.
            if (item.isOperateExpel()) {
                item.setExpel(!item.isExpel());
            } else {
                // The limit is checked only when adding a manager, so unmarking always works.
                // Example: with three managers marked, tapping a fourth player shows the tip and
                // returns, while tapping a marked one unmarks it.
                if (!item.isManager() && checkManagerMax()) {
                    JCore.showFlowTip(mContext, "最多选择3名管理员", Toast.LENGTH_SHORT);
                    return;
                }
                item.setManager(!item.isManager());
            }
            // Redraws so the changed mark shows in its icon.
            OtherPlayerListAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Counts manager marks among player rows and returns true once the count reaches
     * ManagerMaxCount, meaning no more may be added.
     */
    private boolean checkManagerMax() {
        int count = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).isTitle()) {
                if (mList.get(i).isManager()) {
                    count++;
                }
            }
        }
        if (count >= ManagerMaxCount) {
            return true;
        }
        return false;
    }
}
