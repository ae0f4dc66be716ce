/*
 * Binds player ranking rows into a list, showing each row's rank, name, team, per-game averages
 * and one highlighted statistic that the constructor's ItemType selects. getView inflates a row
 * once, caches its views in a ViewHolder, and on every bind fills them from getItem. It also
 * stores the team id on the team layout and the row item on the player layout as tags. The two
 * click handlers read those tags back to open the team page or the user page. Both handlers cast
 * mContext to Activity, so the adapter must be built with an Activity.
 */
package com.velsavo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.control.CircularImage;
import com.velsavo.core.JCore;
import com.velsavo.lib.JMathManager;
import com.velsavo.lib.ListAdapterImageHelper;
import com.velsavo.model.team.PlayerMatchCliData;

import java.util.ArrayList;
import java.util.List;

public class PlayerItemRecoedListAdaper extends BaseAdapter implements View.OnClickListener{
	private Context mContext = null;
	private List<PlayerMatchCliData> mList = null;
	private ListAdapterImageHelper listAdapterImageHelper;
	/**
	 * Selects the statistic shown in tvData: 1 score, 2 zg, 3 gm, 4 lb, 5 sf, 6 tlp as a
	 * percentage, 7 qd. Any other value never writes tvData, so a recycled row keeps whatever text
	 * it had before.
	 */
	private int ItemType = 0;
	public PlayerItemRecoedListAdaper(Context context, List<PlayerMatchCliData> list, int ItemType){
		this.ItemType = ItemType;
		mContext = context;
		listAdapterImageHelper = new ListAdapterImageHelper(mContext, ListAdapterImageHelper.imageSmallWidth);
		mList = list;
		// A null list becomes an empty one, so addData can append without a null check.
		if(mList == null) mList = new ArrayList<PlayerMatchCliData>();
	}
	
	/**
	 * Nothing is redrawn here; the caller must call notifyDataSetChanged after appending.
	 */
	public void addData(PlayerMatchCliData item){
		mList.add(item);
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if(mList!=null) count = mList.size();
		return count;
	}
	
	public PlayerMatchCliData getItem(int position){
		PlayerMatchCliData item = null;
		if(mList != null) item = mList.get(position);
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView==null) {
			viewHolder = new ViewHolder();
			// Listeners are attached only once, at inflation. Per-row data reaches them through
			// the tags set on each bind, so a recycled view always acts on its current row.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.view_league_player_rank, parent, false);
			viewHolder.layoutTeam = (LinearLayout) convertView.findViewById(R.id.layoutTeam);
			viewHolder.layoutTeam.setOnClickListener(onClickTeam);
			viewHolder.tvRank = (TextView) convertView.findViewById(R.id.tvRank);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			viewHolder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
			viewHolder.tvData = (TextView) convertView.findViewById(R.id.tvData);
			viewHolder.ivTeam = (CircularImage) convertView.findViewById(R.id.ivTeam);
			viewHolder.ivUserHeader = (ImageView) convertView.findViewById(R.id.ivImg);
			viewHolder.layoutPlayer = (LinearLayout) convertView.findViewById(R.id.layoutPlayer);
			viewHolder.layoutPlayer.setOnClickListener(this);
			viewHolder.tvTeamName = (TextView) convertView.findViewById(R.id.tvTeamName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A position outside the list makes mList.get throw, so getView relies on position staying
		// below getCount.
		PlayerMatchCliData item = getItem(position);
		if(item != null){
			viewHolder.layoutTeam.setTag(item.getTeamId());
			viewHolder.tvRank.setText(item.getRank() +"");
			
			// Only rows with a positive user id get the avatar, the "name(RName)" label and a
			// click tag. Other rows clear the tag, so a recycled view cannot open the previous
			// row's user.
			if(item.getUserId() >0){
				viewHolder.ivUserHeader.setVisibility(View.VISIBLE);
				viewHolder.tvName.setText(item.getName()+"("+item.getRName()+")");
				viewHolder.layoutPlayer.setTag(item);
				listAdapterImageHelper.setImageViewBmp(viewHolder.ivUserHeader,item.getHead(), R.drawable.photo);
			} else {
				viewHolder.layoutPlayer.setTag(null);
				viewHolder.tvName.setText(item.getRName());
				viewHolder.ivUserHeader.setVisibility(View.GONE);
			}
			
			viewHolder.tvTeamName.setText(item.getTName());
			// Each average divides a total by getJc() in double arithmetic. For example, 7 points
			// over 2 games gives 3.5, shown as "3.5分". A getJc() of 0 makes the division produce
			// Infinity or NaN rather than throwing.
			String scroeInfo = JMathManager.getDouble(item.getScore()*1.0/item.getJc(), "#.0") + "分";
			String lbInfo = JMathManager.getDouble(item.getLb()*1.0/item.getJc(), "#.0") + "板";
			String zgInfo = JMathManager.getDouble(item.getZg()*1.0/item.getJc(), "#.0") + "助";
			listAdapterImageHelper.setImageViewBmp(viewHolder.ivTeam, item.getTeamHead(), R.drawable.photo_default_team1);
			viewHolder.tvInfo.setText(scroeInfo+lbInfo+zgInfo);
			if(ItemType == 3){
				// The formatted value is cast to float and printed through string concatenation.
				// For example, 3.5 prints as "3.5".
				float f = (float) JMathManager.getDouble(item.getGm()*1.0/item.getJc(), "#.0");
				viewHolder.tvData.setText(f+"");
			}else if(ItemType == 4){
				float f = (float) JMathManager.getDouble(item.getLb()*1.0/item.getJc(), "#.0");
				viewHolder.tvData.setText(f+"");
			}else if(ItemType == 5){
				float f = (float) JMathManager.getDouble(item.getSf()*1.0/item.getJc(), "#.0");
				viewHolder.tvData.setText(f+"");
			}else if(ItemType == 1){
				float f = (float) JMathManager.getDouble(item.getScore()*1.0/item.getJc(), "#.0");
				viewHolder.tvData.setText(f+"");
			}else if(ItemType == 2){
				float f = (float) JMathManager.getDouble(item.getZg()*1.0/item.getJc(), "#.0");
				viewHolder.tvData.setText(f+"");
			}else if(ItemType == 6){
				// tlp is treated as a fraction: it is formatted to two places, multiplied by 100
				// and formatted again. The (int) cast then drops any remainder. For example, 0.5
				// becomes 50 and is shown as "50%".
				float f = (int) JMathManager.getDouble(JMathManager.getDouble(item.getTlp(), "#.00")*100, "#.00");
				int i = (int) f;
				viewHolder.tvData.setText(i+"%");
			}else if(ItemType == 7){
				float f = (float) JMathManager.getDouble(item.getQd()*1.0/item.getJc(), "#.0");
				viewHolder.tvData.setText(f+"");
			}
		}

		return convertView;
	}
	
	
	private static class ViewHolder {
		LinearLayout layoutTeam;
		LinearLayout layoutPlayer;
		TextView tvRank;
		TextView tvName;
		TextView tvInfo;
		TextView tvData;
		CircularImage ivTeam;
		ImageView ivUserHeader;
		TextView tvTeamName;
	}
	
	/**
	 * Opens the team page for the team id that getView stored as the tag. The tag is parsed
	 * through its string form into a long, and a null tag is ignored.
	 */
	private View.OnClickListener onClickTeam = new View.OnClickListener(){
		public void onClick(View v) {
			if(v.getTag() != null){
				long id = Long.parseLong(v.getTag().toString());
				JCore.GotoTeamMainPageActivity((Activity)mContext, id);
			}
		}
	};

	/**
	 * The tag is the row item for player rows, or null for rows without a user. This means only
	 * rows with a positive user id navigate.
	 */
	@Override
	public void onClick(View v) {
		PlayerMatchCliData player  = (PlayerMatchCliData) v.getTag();
		if( player != null){
			JCore.gotoUserMainPage((Activity)mContext,  player.getUserId());
		}
	}

}
