/*
 * Shows the full league ranking for one statistic chosen by an item code from 1 to 7, with a share
 * button. onCreate reads the item, the league and its image from the extras, sets the heading from
 * getLabel and calls getData. The reply to request 7022 fills rankInfo, and setView then takes the
 * matching list through getPlayerDatas and gives it a rank number before handing it to the
 * adapter. The share dialog uses the label, the loaded league image and the share URL from
 * rankInfo.
 */
package com.velsavo.view.leaguematch;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.adapter.PlayerItemRecoedListAdaper;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.JShareManager;
import com.velsavo.core.StringManager;
import com.velsavo.lib.img.AsynImageLoader;
import com.velsavo.lib.img.ImageUtil;
import com.velsavo.model.leaguematch.LeaguePlayerRankInfo;
import com.velsavo.model.team.PlayerMatchCliData;
import com.velsavo.view.JBaseActivity;

import java.util.ArrayList;

public class PlayerItemExactRecordActivity extends JBaseActivity implements OnClickListener{

	/**
	 * Item code from the "type" extra; getLabel, getPlayerDatas and the list adapter all depend on
	 * it.
	 */
	private int itemType;
	private long leagueId;
	private String leagueTitle;
	private String leagueImgUrl;
	private Bitmap leagueBmp;
	private ListView lvPlayerRecord;
	private LeaguePlayerRankInfo rankInfo;
	private ImageView ivShare;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_player_exact);
		this.ivShare = (ImageView)this.findViewById(R.id.ivShare);
		this.ivShare.setOnClickListener(this);
		leagueTitle = this.getIntent().getExtras().getString("leagueTitle");
		leagueImgUrl = this.getIntent().getExtras().getString("leagueImgUrl");
		AsynImageLoader asyn = new AsynImageLoader(); 
		leagueBmp = asyn.loadImageAsyn(this, leagueImgUrl, new AsynImageLoader.ImageCallback() {
	        public void loadImage(String path, Bitmap bitmap) { 
	        	leagueBmp = bitmap;
				JCacheManager.saveBitmap(PlayerItemExactRecordActivity.this, path, bitmap);
	        } 
	    }, true);
		// Keys match those sent by LeaguePlayerRankActivity.gotoPlayerItemRecord.
		itemType = this.getIntent().getExtras().getInt("type");
		leagueId = this.getIntent().getExtras().getLong("leagueId");
		
		((TextView)this.findViewById(R.id.tvLabel)).setText(getLabel());
		
		this.findViewById(R.id.ivBack).setOnClickListener(this);
		
		this.lvPlayerRecord = (ListView)this.findViewById(R.id.lvPlayers);
		getData();
	}
	
	private void getData(){
		// Sends "leagueId,itemType", for example "15,3"; the overview screen sends the same
		// request code with item 0.
		HttpManager.RequestData(7022,
	    		leagueId+","+itemType, false, new IJHttpCallBack() {
	        @Override
	        public void callBack(String jsonAction) {
	        	rankInfo = JSON.parseObject(jsonAction, LeaguePlayerRankInfo.class);
	        	setView();
	        }
		}, true, this);
	}

	private String getLabel(){
		// A code outside 1 to 7 gives an empty heading.
		return itemType ==1 ? "得分排行榜":
			itemType ==2 ? "助攻排行榜":
			itemType ==3 ? "盖帽排行榜":
			itemType ==4 ? "篮板排行榜":
			itemType ==5 ? "三分排行榜":
			itemType ==6 ? "命中率排行榜":
			itemType ==7 ? "抢断排行榜":"";
	}
	private void setView(){
		if (!StringManager.isNullOrEmpty(rankInfo.getShareUrl())){
			ivShare.setVisibility(View.VISIBLE);
		}
		// Rows are cleared before the new adapter is set, so a repeated reply does not mix old and
		// new rows.
		this.lvPlayerRecord.removeAllViewsInLayout();
		ArrayList<PlayerMatchCliData> datas = getPlayerDatas();
		
		PlayerItemRecoedListAdaper adapter = new PlayerItemRecoedListAdaper(this, null, itemType);
		for(int i=0;i<datas.size();i++)
		{
			// Rank comes from list position, first entry 1, and is written into each entry before
			// it goes to the adapter.
			datas.get(i).setRank(i+1);
			adapter.addData(datas.get(i));
		}
		this.lvPlayerRecord.setAdapter(adapter);
	}
	
	private ArrayList<PlayerMatchCliData> getPlayerDatas(){
		
		// Maps the item code to the list in rankInfo with the same codes as getLabel; a code
		// outside 1 to 7 returns null.
		return itemType ==1 ? rankInfo.getScoreRank():
			itemType ==2 ? rankInfo.getZhuGongRank():
			itemType ==3 ? rankInfo.getGaiMaoRank():
			itemType ==4 ? rankInfo.getLanBanRank():
			itemType ==5 ? rankInfo.getSanFenRank():
			itemType ==6 ? rankInfo.getTouLanRank():
			itemType ==7 ? rankInfo.getQiangDuanRank():null;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.ivBack)
		{
			this.finish();
		}else if(id == R.id.ivShare){
			// The title joins the league title with the same label shown as the heading.
			String title = leagueTitle + " 个人"+getLabel();
			String imgUrl = leagueImgUrl;
			// Same scaling as the overview screen: height*200/width in integer arithmetic, and no
			// thumbnail before the league image has loaded.
			Bitmap bitmap = leagueBmp == null ? null : ImageUtil.zoomBitmap(leagueBmp, 200, leagueBmp.getHeight() * 200 / leagueBmp.getWidth());
			JShareManager shareManager = new JShareManager(this, title, "用视频和数据记录您的生涯--桔子篮球", rankInfo.getShareUrl(), imgUrl, bitmap);
			shareManager.showDialog();
		}
	}
}
