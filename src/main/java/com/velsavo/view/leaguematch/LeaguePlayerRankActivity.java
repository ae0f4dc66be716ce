/*
 * Shows a league's player leaderboards, one LinearLayout section per statistic, and lets the user
 * open a player, a team, the full list for one statistic, or a share dialog. onCreate reads the
 * league from the intent extras, starts loading the league image, binds the views and calls
 * getData. The reply to request 7022 is parsed into rankInfo, and setView then fills every section
 * through setLayoutData. The image bitmap, rankInfo and the title and URL fields are shared with
 * onClick, which uses them for sharing and for opening PlayerItemExactRecordActivity.
 */
package com.velsavo.view.leaguematch;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.control.CircularImage;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.JCore;
import com.velsavo.core.JShareManager;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.StringManager;
import com.velsavo.lib.JMathManager;
import com.velsavo.lib.img.AsynImageLoader;
import com.velsavo.lib.img.ImageUtil;
import com.velsavo.lib.img.JImageLoaderHelper;
import com.velsavo.model.leaguematch.LeaguePlayerRankInfo;
import com.velsavo.model.team.PlayerMatchCliData;
import com.velsavo.view.JBaseActivity;

import java.util.ArrayList;

public class LeaguePlayerRankActivity extends JBaseActivity implements OnClickListener {
	private long leagueId;
	private String leagueTitle;
	private String leagueImgUrl;
	/**
	 * Set in onCreate from the value loadImageAsyn returns, and replaced by its callback when a
	 * load finishes; the share branch of onClick checks it for null.
	 */
	private Bitmap leagueBmp;
	
	private LayoutInflater mInflater;
	
	private ImageView ivShare;
	private LinearLayout layoutScore;
	private LinearLayout layoutZhuGong;
	private LinearLayout layoutGaiMao;
	private LinearLayout layoutQiangDuan;
	private LinearLayout layoutLanBan;
	private LinearLayout layoutSanFen;
	private LinearLayout layoutTouLan;
	
	/**
	 * Stays null until the getData reply arrives; setView and the share branch read it.
	 */
	private LeaguePlayerRankInfo rankInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_league_player_rank);
		// The caller must supply leagueTitle, leagueImgUrl and the league id under "data", because
		// getExtras() is used without a null check.
		leagueTitle = this.getIntent().getExtras().getString("leagueTitle");
		leagueImgUrl = this.getIntent().getExtras().getString("leagueImgUrl");
		AsynImageLoader asyn = new AsynImageLoader(); 
		// The callback stores the loaded bitmap for the share thumbnail and also saves it through
		// JCacheManager under its path.
		leagueBmp = asyn.loadImageAsyn(this, leagueImgUrl, new AsynImageLoader.ImageCallback() {
	        public void loadImage(String path, Bitmap bitmap) { 
	        	leagueBmp = bitmap;
				JCacheManager.saveBitmap(LeaguePlayerRankActivity.this, path, bitmap);
	        } 
	    }, true);
		
		leagueId = this.getIntent().getExtras().getLong("data");
		this.findViewById(R.id.ivBack).setOnClickListener(this);
		
		// Each "look" header opens the full ranking for its statistic; onClick maps these ids to
		// item codes.
		this.findViewById(R.id.layoutLookGaiMao).setOnClickListener(this);
		this.findViewById(R.id.layoutLookZhuGong).setOnClickListener(this);
		this.findViewById(R.id.layoutLookQiangDuan).setOnClickListener(this);
		this.findViewById(R.id.layoutLookScore).setOnClickListener(this);
		this.findViewById(R.id.layoutLookSanFen).setOnClickListener(this);
		this.findViewById(R.id.layoutLookLanBan).setOnClickListener(this);
		this.findViewById(R.id.layoutLookTouLan).setOnClickListener(this);
		
		ivShare = (ImageView) this.findViewById(R.id.ivShare);
		ivShare.setOnClickListener(this);
		
		this.mInflater = LayoutInflater.from(this);
		this.layoutScore = (LinearLayout) this.findViewById(R.id.layoutScore);
		this.layoutSanFen = (LinearLayout) this.findViewById(R.id.layoutSanFen);
		this.layoutGaiMao = (LinearLayout) this.findViewById(R.id.layoutGaiMao);
		this.layoutZhuGong = (LinearLayout) this.findViewById(R.id.layoutZhuGong);
		this.layoutTouLan = (LinearLayout) this.findViewById(R.id.layoutTouLan);
		this.layoutLanBan = (LinearLayout) this.findViewById(R.id.layoutLanBan);
		this.layoutQiangDuan = (LinearLayout) this.findViewById(R.id.layoutQiangDuan);
		
		// Called last, because setView writes into the layouts and the share icon bound above.
		getData();
	}
	private void getData(){
		// Sends the league id with item 0, for example "15,0"; PlayerItemExactRecordActivity sends
		// the same request code with an item from 1 to 7 in place of 0.
		HttpManager.RequestData(7022,
	    		leagueId+",0", false, new IJHttpCallBack() {
	        @Override
	        public void callBack(String jsonAction) {
	        	rankInfo = JSON.parseObject(jsonAction, LeaguePlayerRankInfo.class);
	        	setView();
	        }
		}, true, this);
	}
	private void setView(){
		// The share icon is made visible only when the reply carries a share URL, so the share
		// branch is reached only with one set.
		if (!StringManager.isNullOrEmpty(rankInfo.getShareUrl())){
			ivShare.setVisibility(View.VISIBLE);
		}

		setLayoutData(layoutScore, rankInfo.getScoreRank());
		setLayoutData(layoutLanBan, rankInfo.getLanBanRank());
		setLayoutData(layoutSanFen, rankInfo.getSanFenRank());
		setLayoutData(layoutZhuGong, rankInfo.getZhuGongRank());
		setLayoutData(layoutTouLan, rankInfo.getTouLanRank());
		setLayoutData(layoutGaiMao, rankInfo.getGaiMaoRank());
		
		setLayoutData(layoutQiangDuan, rankInfo.getQiangDuanRank());
	}
	
	/**
	 * Rebuilds one section from a ranked list: a row per entry with rank, player or registered
	 * name, team, a per-game summary line, and one figure chosen by which section this is.
	 */
	private void setLayoutData(LinearLayout layout, ArrayList<PlayerMatchCliData> datas){
		// Clearing first means a later call replaces the rows instead of adding to them.
		layout.removeAllViewsInLayout();
		// List order is taken as the ranking: entry i is labelled i+1, so the first entry shows 1.
		for(int i=0;i<datas.size();i++)
		{
			// Inflated with attachToRoot false so the row gets the section's layout params; it is
			// added at the end of the loop.
			View view=mInflater.inflate(R.layout.view_league_player_rank, layout, false);
			((TextView)view.findViewById(R.id.tvRank)).setText(i+1+"");
			ImageView iView = ((ImageView)view.findViewById(R.id.ivImg));
			// Only entries with a positive user id get a clickable player area (tagged with the
			// entry for onClick), a name of the form name(RName) and a head image; other entries
			// show only RName and hide the image.
			if (datas.get(i).getUserId()>0){
				iView.setVisibility(View.VISIBLE);
				view.findViewById(R.id.layoutPlayer).setOnClickListener(this);
				view.findViewById(R.id.layoutPlayer).setTag(datas.get(i));
				((TextView)view.findViewById(R.id.tvName)).setText(datas.get(i).getName() + "(" + datas.get(i).getRName() + ")");
				JImageLoaderHelper.getLoader().showImageAsyn(this, iView, 
						datas.get(i).getHead(), R.drawable.photo, true);
			}else {
				((TextView)view.findViewById(R.id.tvName)).setText(datas.get(i).getRName());
				iView.setVisibility(View.GONE);
			}
			// The team area is tagged with the team id, which onClickTeam reads back, and it is
			// clickable for every row.
			view.findViewById(R.id.layoutTeam).setOnClickListener(onClickTeam);
			view.findViewById(R.id.layoutTeam).setTag(datas.get(i).getTeamId());
			((TextView)view.findViewById(R.id.tvTeamName)).setText(datas.get(i).getTName());
			CircularImage ivTeam = (CircularImage)view.findViewById(R.id.ivTeam);
			JImageLoaderHelper.getLoader().showImageAsyn(this, ivTeam, 
					datas.get(i).getTeamHead(), R.drawable.photo_default_team1, true);
			
			// The summary line holds per-game averages (score, Lb and Zg each divided by Jc), each
			// rounded with the "#.0" pattern and followed by its unit character; for example, a
			// score of 90 over a Jc of 4 gives 22.5.
			String scroeInfo = JMathManager.getDouble(1.0*datas.get(i).getScore() / datas.get(i).getJc(), "#.0") + "分";
			String lbInfo = JMathManager.getDouble(1.0*datas.get(i).getLb() / datas.get(i).getJc(), "#.0") + "板";
			String zgInfo = JMathManager.getDouble(1.0*datas.get(i).getZg() / datas.get(i).getJc(), "#.0") + "助";
			
			((TextView)view.findViewById(R.id.tvInfo)).setText(scroeInfo+lbInfo+zgInfo);
			
			// The section is chosen by reference identity of the passed layout, so each layout
			// field must still hold the view assigned in onCreate.
			if (layout == layoutGaiMao){
				float value = (float)JMathManager.getDouble(1.0*datas.get(i).getGm() / datas.get(i).getJc(), "#.0");
				((TextView)view.findViewById(R.id.tvData)).setText(value+"");
			}else if (layout == layoutLanBan){
				float value = (float)JMathManager.getDouble(1.0*datas.get(i).getLb() / datas.get(i).getJc(), "#.0");
				((TextView)view.findViewById(R.id.tvData)).setText(value+"");
			}else if (layout == layoutSanFen){
				float value = (float)JMathManager.getDouble(1.0*datas.get(i).getSf() / datas.get(i).getJc(), "#.0");
				((TextView)view.findViewById(R.id.tvData)).setText(value+"");
			}else if (layout == layoutScore){
				float value = (float)JMathManager.getDouble(1.0*datas.get(i).getScore() / datas.get(i).getJc(), "#.0");
				((TextView)view.findViewById(R.id.tvData)).setText(value+"");
			}else if (layout == layoutZhuGong){
				float value = (float)JMathManager.getDouble(1.0*datas.get(i).getZg() / datas.get(i).getJc(), "#.0");
				((TextView)view.findViewById(R.id.tvData)).setText(value+"");
			}else if (layout == layoutTouLan){
				// Tlp is rounded to two decimals, multiplied by 100 and truncated to an int, so a
				// Tlp that rounds to 0.46 is shown as "46%".
				float value = (int)JMathManager.getDouble(
						JMathManager.getDouble(datas.get(i).getTlp(),"#.00") 
						* 100, "#.00");
				((TextView)view.findViewById(R.id.tvData)).setText((int)value + "%");
			}else if (layout == layoutQiangDuan){
				float value = (float)JMathManager.getDouble(1.0*datas.get(i).getQd() / datas.get(i).getJc(), "#.0");
				((TextView)view.findViewById(R.id.tvData)).setText(value+"");
			}
			layout.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Player rows reach this method as well, through their layoutPlayer click listener, and
		// are handled by the final branch.
		if(id == R.id.ivBack)
		{
			this.finish();
		}else if(id == R.id.ivShare){
			String title = leagueTitle + " 数据排名";
			String imgUrl = leagueImgUrl;
			// The second size is height*200/width in integer arithmetic, e.g. a 400x300 image
			// gives 150. Before the league image has loaded, the share goes without a thumbnail.
			Bitmap bitmap = leagueBmp == null ? null : ImageUtil.zoomBitmap(leagueBmp, 200, leagueBmp.getHeight() * 200 / leagueBmp.getWidth());
			JShareManager shareManager = new JShareManager(this, title, "用视频和数据记录您的生涯--桔子篮球", rankInfo.getShareUrl(), imgUrl, bitmap);
			shareManager.showDialog();
		}else if(id == R.id.layoutLookGaiMao){
			gotoPlayerItemRecord(3);
		}else if(id == R.id.layoutLookZhuGong){
			gotoPlayerItemRecord(2);
		}else if(id == R.id.layoutLookScore){
			gotoPlayerItemRecord(1);
		}else if(id == R.id.layoutLookTouLan){
			gotoPlayerItemRecord(6);
		}else if(id == R.id.layoutLookLanBan){
			gotoPlayerItemRecord(4);
		}else if(id == R.id.layoutLookSanFen){
			gotoPlayerItemRecord(5);
		}else if(id == R.id.layoutLookQiangDuan){
			gotoPlayerItemRecord(7);
		}else{
			// Any other view handled here is a layoutPlayer area, whose tag was set to its
			// PlayerMatchCliData in setLayoutData.
			PlayerMatchCliData player = (PlayerMatchCliData) v.getTag();
			if (player!=null)
				JCore.gotoUserMainPage(this,player.getUserId());
		}
	}
	
	/****************************************
	 * 跳转到单项排名--1得分\2助攻\3盖帽\4篮板\5三分\6投篮\7抢断
	 * @param itemType
	 ****************************************/
	private void gotoPlayerItemRecord(int itemType){
		// These keys are the ones PlayerItemExactRecordActivity reads in onCreate; renaming one on
		// either side breaks the detail screen.
		Bundle bundle = new Bundle();
		bundle.putInt("type", itemType);
		bundle.putLong("leagueId", leagueId);
		bundle.putString("leagueTitle", leagueTitle);
		bundle.putString("leagueImgUrl", leagueImgUrl);
		JWindowManager.showActivity(this, PlayerItemExactRecordActivity.class, bundle);
	}
	
	/**
	 * Kept separate from the activity's onClick because team areas carry a team id tag, not a
	 * player entry.
	 */
	private OnClickListener onClickTeam = new OnClickListener(){
		@Override
		public void onClick(View v) {
			if (v.getTag() !=null){
				// The tag is the boxed long set in setLayoutData, so converting it to a string and
				// parsing it back gives the same id.
				long teamId = Long.parseLong(v.getTag().toString());
				JCore.GotoTeamMainPageActivity(LeaguePlayerRankActivity.this, teamId);
			}
		}
	};
}
