/*
 * Shows a player's profile page for the user id passed as the long extra "data". onCreate binds
 * the views and a receiver, then sends request 1011; its reply is kept in userMainPageData and
 * setView draws the averages, a percentage ring, the header, recent matches and leagues from it.
 * Most click handlers read that stored reply, so they act on data from the last response. On the
 * user's own page the avatar can be replaced: the photo helper returns a bitmap in
 * onActivityResult, which is shown and then uploaded with request 1006.
 */
package com.velsavo.view.user;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.adapter.UserMatchRecordListAdapter;
import com.velsavo.control.RoundView;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCore;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.StringManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.lib.GetPhotoHelper;
import com.velsavo.lib.IBroadcastReceiver;
import com.velsavo.lib.JBroadcastReceiver;
import com.velsavo.lib.JMathManager;
import com.velsavo.lib.img.ImageUtil;
import com.velsavo.lib.img.JImageLoaderHelper;
import com.velsavo.model.image.ImageData;
import com.velsavo.model.leaguematch.LeagueMatchBaseData;
import com.velsavo.model.login.UserClientData;
import com.velsavo.model.user.UserLastMatchData;
import com.velsavo.model.user.UserMainPageData;
import com.velsavo.view.JBaseActivity;
import com.velsavo.view.myaccount.ModifyUserInfo;

import java.util.ArrayList;

public class PlayerPageActivity extends JBaseActivity implements View.OnClickListener{
	//组件
	private ImageView ivBack;
	private ImageView ivUser,ivSex;
	private RoundView viewRound;
	private TextView tvTlp;
	private LinearLayout layoutIm,layoutLeague,layoutTeam,layoutSet;	
	private ListView lvLastJoinMatchs;
	//工具变量
	private JBroadcastReceiver jBroadcastReceiver;
	private GetPhotoHelper getPhotoHelper;
	private LayoutInflater mInflater;
	//数据变量
	private long userId;
	/**
	 * Null until the 1011 reply arrives; set once per request and read by setView and onClick.
	 */
	private UserMainPageData userMainPageData;
	
	@Override
	protected void onDestroy() {
		// Releases the receiver registered in onCreate once the page is destroyed, however it ends.
		if(jBroadcastReceiver!=null)jBroadcastReceiver.unRegisterReceiver();
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_page);
		mInflater = LayoutInflater.from(this);
		userId=getIntent().getExtras().getLong("data");
		lvLastJoinMatchs=(ListView)findViewById(R.id.lvLastMatch);
		layoutIm=(LinearLayout)findViewById(R.id.layoutIm);
		layoutSet=(LinearLayout)findViewById(R.id.layoutSet);
		ivUser=(ImageView)findViewById(R.id.ivUser);
		ivSex=(ImageView)findViewById(R.id.ivSex);
		layoutTeam=(LinearLayout)findViewById(R.id.layoutTeam);
		findViewById(R.id.layoutMoreMatch).setOnClickListener(this);
		findViewById(R.id.ivShare).setOnClickListener(this);
		findViewById(R.id.layoutTeam).setOnClickListener(this);
		findViewById(R.id.layoutLifeRecord).setOnClickListener(this);
		layoutLeague=(LinearLayout)findViewById(R.id.layoutLeague);
		layoutTeam.setOnClickListener(this);
		layoutSet.setOnClickListener(this);
		layoutIm.setOnClickListener(this);
		ivBack=(ImageView)findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		tvTlp=(TextView)findViewById(R.id.tvTlp);
		viewRound=(RoundView)findViewById(R.id.viewRound);
        // The ring's scale is 0 to 100, so the whole-number percentage from setView can be used as
        // progress directly.
        viewRound.setMax(100);
		ArrayList<String> actionNameList=new ArrayList<String>(){{add("ActionUserClientData");}};
		// On the user's own page, a change of the stored current-user data redraws the header from
		// that local copy rather than from a new page request.
		jBroadcastReceiver=new JBroadcastReceiver(PlayerPageActivity.this,actionNameList,new IBroadcastReceiver(){
			@Override
			public void onReceive(String actionName, Object data) {
				if(actionName.equals("ActionUserClientData") && userId==UserInfoManager.getUserId(PlayerPageActivity.this)){
					updateViewByUserData(UserInfoManager.getUserClientData(PlayerPageActivity.this));
				}
			}
		});
		getUserMainPageData();
	}
	
	/**
	 * Fills the header from one user record and does nothing for null. An empty signature gets a
	 * fixed placeholder; otherwise three spaces are appended. The info line is duty (if any) plus
	 * spaces, then height and weight, e.g. no duty, 180 and 75 gives "180cm   75kg".
	 */
	private void updateViewByUserData(UserClientData data){
		if(data!=null){
			if(data.getIsMan())ivSex.setImageResource(R.drawable.sex_male);
			else ivSex.setImageResource(R.drawable.sex_female);
			JImageLoaderHelper.getLoader().showImageAsyn(PlayerPageActivity.this, ivUser,data.getImageUrl(), R.drawable.photo,true);
			((TextView) findViewById(R.id.tvName)).setText(data.getUserName());
			((TextView) findViewById(R.id.tvAddr)).setText(data.getCity()+" "+data.getArea());
			String duty="";
			if(!StringManager.isNullOrEmpty(data.getDuty()))duty=data.getDuty()+"   ";
			String s="";
			if(StringManager.isNullOrEmpty(data.getPs()))s="该用户很懒，什么都没有留下~";
			else s=data.getPs()+"   ";
			((TextView) findViewById(R.id.tvSign)).setText(s);
			((TextView) findViewById(R.id.tvInfo)).setText(duty+data.getHeight()+"cm   "+data.getWeight()+"kg");		
		}
	}
	
	/**
	 * Sends the page's user id as text; the parsed reply replaces any earlier one before the page
	 * is redrawn.
	 */
	private void getUserMainPageData(){
		HttpManager.RequestData(1011, userId+"", false, new IJHttpCallBack(){

			@Override
			public void callBack(String jsonAction) {
				userMainPageData=JSON.parseObject(jsonAction, UserMainPageData.class);
				setView();
			}}, true, PlayerPageActivity.this);
	}
	
	/**
	 * With no recent matches only the "more" text and arrow are hidden. Otherwise the list is
	 * shown and one title row, flagged true, is put before the records, each flagged false, so 3
	 * matches make 4 adapter rows.
	 */
	private void setLastJoinMatch(){
		lvLastJoinMatchs.removeAllViewsInLayout();
		if(userMainPageData.getLastJoinMatchs()==null || userMainPageData.getLastJoinMatchs().size()<=0){
            findViewById(R.id.tvMore).setVisibility(View.GONE);
            findViewById(R.id.ivRight).setVisibility(View.GONE);
		}else{
			findViewById(R.id.lvLastMatch).setVisibility(View.VISIBLE);
			findViewById(R.id.layoutNoLastMatch).setVisibility(View.GONE);
			UserMatchRecordListAdapter adapter=new UserMatchRecordListAdapter(this,null);
			UserLastMatchData d=new UserLastMatchData();
			d.setTitle(true);
			adapter.addData(d);
			for(int i=0;i<userMainPageData.getLastJoinMatchs().size();i++){
				UserLastMatchData data=userMainPageData.getLastJoinMatchs().get(i);
				// The flag is set on the reply's own objects, which the adapter then receives.
				data.setTitle(false);
				adapter.addData(data);
			}
			lvLastJoinMatchs.setAdapter(adapter);
		}
	}
	
	/**
	 * Averages need at least one game (jc), since each is a total divided by jc. E.g. score 87
	 * over 10 games gives 8.7. tlp is rounded to two decimals, scaled by 100, rounded again and
	 * cut to int, so 0.46 becomes 46.
	 */
	private void setView(){
		if(userMainPageData.getDataRecoed().getJc()>0){
			int value= (int) JMathManager.getDouble(JMathManager.getDouble(userMainPageData.getDataRecoed().getTlp(),"#.00")*100,"#.00");
			float scoreP= (float) JMathManager.getDouble(1.0 * userMainPageData.getDataRecoed().getScore() / userMainPageData.getDataRecoed().getJc(), "#.0");
			float lbP= (float) JMathManager.getDouble(1.0*userMainPageData.getDataRecoed().getLb()/userMainPageData.getDataRecoed().getJc(), "#.0");
			float zgP= (float) JMathManager.getDouble(1.0*userMainPageData.getDataRecoed().getZg()/userMainPageData.getDataRecoed().getJc(), "#.0");
			float gmP= (float) JMathManager.getDouble(1.0*userMainPageData.getDataRecoed().getGm()/userMainPageData.getDataRecoed().getJc(), "#.0");
			((TextView) findViewById(R.id.tvScore)).setText(scoreP + "");
			((TextView) findViewById(R.id.tvLb)).setText(lbP + "");
			((TextView) findViewById(R.id.tvGm)).setText(gmP + "");
			((TextView) findViewById(R.id.tvZg)).setText(zgP + "");
			((TextView) findViewById(R.id.tvTlp)).setText(value+"%");
			// Counts from 0 up to the percentage over one second, updating both the label and the
			// ring each frame, so both end at the same value set above.
			ValueAnimator animator = ValueAnimator.ofInt(0, value);
	        animator.setDuration(1000);
	        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
	            @Override
	            public void onAnimationUpdate(ValueAnimator animation) {
	                int value = (Integer) animation.getAnimatedValue();
	                tvTlp.setText(value+"%");
	                viewRound.setProgress(value);
	            }
	        });
	        animator.start();
		}else{
			((TextView) findViewById(R.id.tvScore)).setText("-");
			((TextView) findViewById(R.id.tvLb)).setText("-");
			((TextView) findViewById(R.id.tvGm)).setText("-");
			((TextView) findViewById(R.id.tvZg)).setText("-");
			((TextView) findViewById(R.id.tvTlp)).setText("-");
		}
		updateViewByUserData(userMainPageData.getUserData());
		// Own page: the avatar becomes tappable and settings appear. Another user's page: share is
		// hidden while message and team entries are shown.
		if(userMainPageData.getIsYourself()){
			ivUser.setOnClickListener(this);
			layoutSet.setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.ivShare).setVisibility(View.GONE);
			layoutIm.setVisibility(View.VISIBLE);
			layoutTeam.setVisibility(View.VISIBLE);
		}
		// Called after the header so the lists are rebuilt from the same reply.
		setLastJoinMatch();
		setLeagueList();
	}
	
	/**
	 * Inflates one row per joined league, attaching it to the container. Each row is tagged with
	 * its league data and uses this activity as its listener, so onClick's last branch can open
	 * it.
	 */
	private void setLeagueList(){
		layoutLeague.removeAllViewsInLayout();
		if(!(userMainPageData.getJoinLeagueDatas()==null || userMainPageData.getJoinLeagueDatas().size()<=0)){
			findViewById(R.id.layoutLeague).setVisibility(View.VISIBLE);
			findViewById(R.id.layoutNoLeague).setVisibility(View.GONE);
			for(int i=0;i<userMainPageData.getJoinLeagueDatas().size();i++){
				View view=mInflater.inflate(R.layout.list_item_user_league, layoutLeague, false);
				((TextView)view.findViewById(R.id.tvLeagueName)).setText(userMainPageData.getJoinLeagueDatas().get(i).getName());
				ImageView iView=(ImageView)view.findViewById(R.id.ivImg);
				JImageLoaderHelper.getLoader().showImageAsyn(PlayerPageActivity.this,iView,userMainPageData.getJoinLeagueDatas().get(i).getLogoUrl(),R.drawable.photo_default_team1,true);
				layoutLeague.addView(view);
				view.setTag(userMainPageData.getJoinLeagueDatas().get(i));
				view.setOnClickListener(this);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		// The branches for message, more matches, life record, share and team all read
		// userMainPageData.
		if(id==R.id.layoutIm){//私信
			JCore.gotoIm(this, userMainPageData.getUserData().getUserId(), userMainPageData.getUserData().getImageUrl(), userMainPageData.getUserData().getUserName());
		}else if(id==R.id.layoutMoreMatch){//点击更多比赛记录
			Bundle bundle=new Bundle();
			bundle.putLong("data", userMainPageData.getUserData().getUserId());
			JWindowManager.showActivity(PlayerPageActivity.this, UserLastJoinMatchActivity.class, bundle);
		}else if(id==R.id.layoutLifeRecord){//查看总战绩
			Bundle bundle=new Bundle();
			bundle.putSerializable("data", userMainPageData.getDataRecoed());
			JWindowManager.showActivity(PlayerPageActivity.this, UserLifeRecordActivity.class, bundle);
		}else if(id==R.id.ivBack){//返回
			finish();
		}else if(id==R.id.layoutSet){//设置
			JWindowManager.showActivity(PlayerPageActivity.this, ModifyUserInfo.class, null);
		}else if(id==R.id.ivShare){//晒数据
			Bundle bundle=new Bundle();
			bundle.putString("name", userMainPageData.getUserData().getUserName());
			bundle.putString("imgUrl", userMainPageData.getUserData().getImageUrl());
			bundle.putString("lb", ((TextView)findViewById(R.id.tvLb)).getText().toString());
			bundle.putString("zg", ((TextView)findViewById(R.id.tvZg)).getText().toString());
			bundle.putString("gm", ((TextView)findViewById(R.id.tvGm)).getText().toString());
			bundle.putString("score", ((TextView)findViewById(R.id.tvScore)).getText().toString());
			bundle.putString("tlp", ((TextView)findViewById(R.id.tvTlp)).getText().toString());
			bundle.putInt("tlpVal", viewRound.getProgress());
			JWindowManager.showActivity(PlayerPageActivity.this, PlayerPlayRecordShareActivity.class, bundle);
		}else if(id==R.id.layoutTeam){//队伍
			Bundle bundle=new Bundle();
			bundle.putLong("data", userMainPageData.getUserData().getUserId());
			JWindowManager.showActivity(PlayerPageActivity.this, OtherUserTeamActivity.class, bundle);
		}
        else if(id==R.id.ivUser){//修改头像
            // A new helper each tap; onActivityResult asks this same instance for the picked
            // photo.
            getPhotoHelper = new GetPhotoHelper(this);
            getPhotoHelper.show();
        }
        else{
			// Any other click comes from a league row built in setLeagueList, whose tag holds that
			// league's data.
			Object object = v.getTag();
			LeagueMatchBaseData baseData=(LeagueMatchBaseData)object;
			if(object!=null)JCore.gotoLeagueInfo(this, baseData.getLeagueMatchId(), baseData.getName(),baseData.getPosterUrl());
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bmp = getPhotoHelper == null ? null : getPhotoHelper.onPhotoResult(requestCode, resultCode, data);
        // The new avatar is shown locally first, then uploaded. A cancelled pick, a null bitmap or
        // an answer to a page rebuilt since it asked (no helper) changes nothing.
        if (resultCode == RESULT_OK && bmp != null) {
            ivUser.setImageBitmap(bmp);
            getBmpServerUrl(bmp);
            ImageUtil.bitmapToBase64(bmp);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the bitmap as Base64 with the logged-in user's id as image id, type 1 and a fixed
     * file name. The avatar tap is set up only on the user's own page, so this is the same user as
     * the page.
     */
    private void getBmpServerUrl(Bitmap bmp){
        ImageData imageData=new ImageData();
        imageData.setImageId(UserInfoManager.getUserId(this));
        String imgBase64= ImageUtil.bitmapToBase64(bmp);
        imageData.setImage(imgBase64);
        imageData.setFileName("jzlq.jpg");
        imageData.setUpdateNow(true);
        imageData.setImageType(1);
        // The reply body is ignored; success only shows a short "saved" tip.
        HttpManager.RequestData(1006, imageData, false, new IJHttpCallBack(){
            @Override
            public void callBack(String jsonAction) {
                JCore.showFlowTip(PlayerPageActivity.this, "已保存", Toast.LENGTH_SHORT);
            }
        },true, PlayerPageActivity.this);
    }
}
