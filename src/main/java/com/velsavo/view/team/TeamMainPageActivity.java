/*
 * Shows one team's page: onCreate reads the team id from the "data" extra and requests its
 * details, and the callback parses them into webTeamData, fills the header, works out the user's
 * role and opens the info tab. Dragging, reported either through scrollXY or raw touch events,
 * goes through updateMainView, which moves layoutMain vertically between minY and its resting Y,
 * swaps the title bar style past beginChangeY and stretches the background image when pulled down.
 * On release a Timer posts to timerHandler on the main thread, which steps the layout back up 8
 * pixels at a time until it rests again. onClick routes every tap, from the page and from the
 * menu, join and share dialogs, to the team actions.
 */
package com.velsavo.view.team;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.control.IJAbsoluteListener;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJDialogOkNoResult;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JBroadCastManager;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.JCore;
import com.velsavo.core.JDialogInfo;
import com.velsavo.core.JShareManager;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.PhoneManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.lib.DisplayHelper;
import com.velsavo.lib.IBroadcastReceiver;
import com.velsavo.lib.JBroadcastReceiver;
import com.velsavo.lib.img.AsynImageLoader;
import com.velsavo.lib.img.ImageUtil;
import com.velsavo.lib.img.JImageLoaderHelper;
import com.velsavo.model.team.ClientTeamMsgData;
import com.velsavo.model.team.TeamPhotoCliData;
import com.velsavo.model.team.TeamPlayerEnum;
import com.velsavo.model.team.WebTeamData;
import com.velsavo.model.user.PlayerData;
import com.velsavo.view.JBaseActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * IJAbsoluteListener's scrollXY and onHandUp feed the same drag and release logic that
 * onTouchEvent uses for touches on the activity itself.
 */
@SuppressLint("HandlerLeak")
public class TeamMainPageActivity extends JBaseActivity implements View.OnClickListener,IJAbsoluteListener,IBroadcastReceiver  {
	
	/**
	 * Role of the current user in this team; stays PasserBy unless setPlayerStatus finds the
	 * user's id among the players. It chooses the menu layout and is passed to FragmentTeamPhoto.
	 */
	private int playerStatus = TeamPlayerEnum.PasserBy;
	
	private LinearLayout layoutJoin,layoutLeave,layoutEdit,layoutDismiss,layoutInvite,layoutShare,layoutCancel;
	/**
	 * Dialogs are kept so onClick can dismiss the one whose row was tapped; each field is replaced
	 * whenever its dialog is shown again.
	 */
	private AlertDialog dialogJoin;
	private EditText etComment;
	private AlertDialog dialogMenu;
	private AlertDialog dialogSharePlace;
	
	private RelativeLayout wxFriendLayout;
	private RelativeLayout wxLayout;
	private RelativeLayout qqLayout;
	/**
	 * Team head bitmap once loaded; the WeChat shares send it, while the QQ share sends
	 * shareIconUrl instead.
	 */
	private Bitmap bmpTeamHead;
	private String shareIconUrl;
	
	private WebTeamData webTeamData;
	/**
	 * Unregistered and cleared in finish whenever it is set.
	 */
	private JBroadcastReceiver jReceiver;
	
	private AbsoluteLayout layoutMain;
	private ImageView ivTeamBk,ivImg,ivMenu,ivBack;
	private RelativeLayout layoutMsg;
	private RelativeLayout layoutTakePhone;
	private TextView labelTeamInfo;
	private TextView labelTeamPhoto;
	private TextView tvTeamName,tvTeamName2,tvTeamAddr;
	private View vLine;
	private RelativeLayout layoutTitile;
	private AbsoluteLayout layoutParent;
	/**
	 * X the tab underline last animated to; the next animation starts from here.
	 */
	private float lineCurX;
	/**
	 * True while the header has its expanded look; updateMainView flips it when the layout crosses
	 * beginChangeY, so changeTitle runs once per crossing.
	 */
	private boolean canToUp;
	
	private FragmentTeamInfo fragmentTeamInfo;
	private FragmentTeamPhoto fragmentTeamPhoto;
	private FragmentManager fragmentManager;

	/**
	 * Vertical limits for layoutMain, filled in onCreate: above beginChangeY the title bar
	 * switches style, and minY is the highest the layout may rise.
	 */
	private int beginChangeY = 0;
	private int minY = 0;
	/**
	 * True while the snap-back timer runs; scrollXY ignores drags meanwhile and releases do not
	 * start a second timer.
	 */
	private boolean recovering = false;
	/**
	 * Resting Y of layoutMain; a larger Y means the header is pulled down and the background is
	 * stretched.
	 */
	private float layoutMainInitY;
	private int teamBkInitH;
	/**
	 * Added to layoutMain's Y to get the stretched background height.
	 */
	private int roundHalfH;
	private Timer timer;
	private TimerTask timerTask;
	
	/**
	 * Last finger Y; each move event uses the difference from it and then replaces it.
	 */
	private float downY;
	private String teamHead;
	private String teamBk;
	private String teamPhone;
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	
	/**
	 * Width handed to ImageUtil.getBitmapFromLocalPath for both camera and gallery pictures.
	 */
	private int imgNewW=300;
	
	
	/**
	 * Matches the logged-in id against every player; a positive id is required, so otherwise the
	 * role stays PasserBy. If the id matched more than once, the last match would win.
	 */
	private void setPlayerStatus() {
		long myId = UserInfoManager.getUserId(this);
		if(myId > 0){
			for(int i=0;i<webTeamData.getPlayerDatas().size();i++){
				if(myId == webTeamData.getPlayerDatas().get(i).getUserId()){
					if(webTeamData.getPlayerDatas().get(i).getIsLeader())
						playerStatus = TeamPlayerEnum.Leader;
					else
						playerStatus = TeamPlayerEnum.PrimaryPlayer;
				}
			}
		}
	}
	
	/**
	 * true gives the collapsed look, with the title background, the team name shown and the
	 * background image hidden; false restores the transparent bar over the visible background.
	 */
	private void changeTitle(boolean toUp){
		if(toUp){
			tvTeamName.setVisibility(View.VISIBLE);
			ivBack.setImageResource(R.drawable.icon_toleft);
			ivMenu.setImageResource(R.drawable.icon_menu_transparent);
			layoutTitile.setBackgroundResource(R.drawable.titlebk);
			ivTeamBk.setVisibility(View.INVISIBLE);
		}else{
			tvTeamName.setVisibility(View.INVISIBLE);
			ivBack.setImageResource(R.drawable.icon_back_gray);
			ivMenu.setImageResource(R.drawable.icon_menu_gray);
			layoutTitile.setBackgroundColor(Color.TRANSPARENT);
			ivTeamBk.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parts are built from the team's data once it has come, so none is restored from a saved state.
		super.onCreate(null);
		canToUp = true;
		setContentView(R.layout.activity_team_main_page);
		layoutParent = (AbsoluteLayout)findViewById(R.id.layoutParent);
		layoutParent.getLayoutParams().height = 100000;
		labelTeamInfo = (TextView)findViewById(R.id.labelTeamInfo);
		labelTeamInfo.setOnClickListener(this);
		labelTeamPhoto = (TextView)findViewById(R.id.labelTeamPhoto);
		labelTeamPhoto.setOnClickListener(this);
		vLine = findViewById(R.id.vLine);
		layoutTitile = (RelativeLayout)findViewById(R.id.layout_title);
		ivTeamBk = (ImageView)findViewById(R.id.ivTeamBk);
		ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		ivMenu = (ImageView)findViewById(R.id.ivMenu);
		ivMenu.setOnClickListener(this);
		ivImg = (ImageView)findViewById(R.id.ivImg);
		tvTeamName = (TextView)findViewById(R.id.tvTeamName);
		tvTeamName2 = (TextView)findViewById(R.id.tvTeamName2);
		tvTeamAddr = (TextView)findViewById(R.id.tvTeamAddr);
		layoutMain = (AbsoluteLayout)findViewById(R.id.layout_main);
		layoutTakePhone = (RelativeLayout)findViewById(R.id.layoutTakePhone);
		layoutTakePhone.setOnClickListener(this);
		layoutMsg = (RelativeLayout)findViewById(R.id.layoutMsg);
		layoutMsg.setOnClickListener(this);

		// For example, if the conversions give 525, 126, 180, 60 and 64 px, the layout may rise to
		// -525, rests at 126, and the title switches once it goes above -64.
		minY = -DisplayHelper.dip2px(this, 525);
		layoutMainInitY = DisplayHelper.dip2px(this, 126);
		teamBkInitH = DisplayHelper.dip2px(this, 180);
		roundHalfH = DisplayHelper.dip2px(this, 60);
		beginChangeY = -DisplayHelper.dip2px(this, 64);
		// Starts the underline under the info tab; moveLine animates from this X.
		lineCurX = labelTeamInfo.getX();
		vLine.setX(lineCurX);
		
		// The team id arrives as a long under "data"; the page stays empty until
		// getTeamDetailData's callback runs.
		Bundle extra = getIntent().getExtras();
		long id = extra.getLong("data");
		
		fragmentManager = getFragmentManager();
		getTeamDetailData(id);
	}

	@Override
	public void finish() {
		if(jReceiver != null){
			jReceiver.unRegisterReceiver();
			jReceiver = null;
		}
		super.finish();
	}
	
	@SuppressLint("NewApi")
	private void moveLine(int index){
		float toX = 0f;
		if(index == 0){
			toX = labelTeamInfo.getX();
		}else if(index == 1){
			toX = labelTeamPhoto.getX();
		}
		TranslateAnimation animation = new TranslateAnimation(lineCurX, toX, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(200);
        vLine.startAnimation(animation);
        lineCurX = toX;
	}
	
	/**
	 * Colors the chosen tab orange and the other gray, then swaps the fragment and slides the
	 * underline.
	 */
	private void selectLabel(int index){
		if(index == 0){
			labelTeamInfo.setTextColor(0xFFEA7500);
			labelTeamPhoto.setTextColor(0xFF808080);
		}else{
			labelTeamInfo.setTextColor(0xFF808080);
			labelTeamPhoto.setTextColor(0xFFEA7500);
		}
		setTabSelection(index);
		moveLine(index);
	}
	
	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {
		if (fragmentTeamInfo != null) 
			transaction.hide(fragmentTeamInfo);
		if (fragmentTeamPhoto != null) 
			transaction.hide(fragmentTeamPhoto);
	}

	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:{
			if (fragmentTeamInfo == null) {
				fragmentTeamInfo = new FragmentTeamInfo(webTeamData);
				transaction.add(R.id.content, fragmentTeamInfo);
			} else 
				transaction.show(fragmentTeamInfo);
			break;
		}
		case 1:{
			if (fragmentTeamPhoto == null) {
				fragmentTeamPhoto = new FragmentTeamPhoto(webTeamData,playerStatus);
				transaction.add(R.id.content, fragmentTeamPhoto);
			} else 
				transaction.show(fragmentTeamPhoto);
			break;
		}
		}
		transaction.commit();
	}
	
	/**
	 * Fires every 5 ms from the start; the task runs on the Timer's own thread, so it only posts
	 * an empty message and timerHandler moves the views on the main thread.
	 */
	public void startTimer(){
		timer = new Timer();
		timerTask = new TimerTask(){
			public void run() {
				timerHandler.sendMessage(new Message());
			}
		};
        timer.schedule(timerTask, 0, 5);
	}
	
	public void stopTimer() {
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
		if(timerTask!=null){
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	private void getTeamDetailData(long teamId) {
		// Requests the team detail by id; the callback parses the JSON reply into webTeamData and
		// then, in order, builds the share text, fills the header, sets the role and opens the
		// info tab.
		HttpManager.RequestData(40021,String.valueOf(teamId),true,new IJHttpCallBack() {
			public void callBack(String jsonAction){
				webTeamData = JSON.parseObject(jsonAction,WebTeamData.class);
				shareTitle="我们是"+webTeamData.getTeamName()+",求围观";
				shareContent="桔子篮球，订场约战好帮手";
				shareUrl=webTeamData.getShareUrl();
				shareIconUrl=webTeamData.getTeamHead();
				teamPhone = webTeamData.getTeamPhone();
				setView();
				setPlayerStatus();
				
				// This builds fragmentTeamInfo, which updateMainView calls into once it exists.
				selectLabel(0);
			}
		},true,this);
	}
	
	@SuppressLint("NewApi")
	private void setView(){
	
		teamHead = webTeamData.getTeamHead();
		teamBk = webTeamData.getTeamBk();
		if(teamHead!=null && !teamHead.isEmpty()){
			
			// A head value wrapped in double quotes is a JSON string and is parsed to drop the
			// quotes.
			if(teamHead!=null && teamHead.startsWith("\"")){
				teamHead = JSON.parseObject(teamHead, String.class);
			}
			//先判断本地是否有缓存了，优先加载
			Bitmap bmp = JImageLoaderHelper.getLoader().loadImageAsyn(this, teamHead, new AsynImageLoader.ImageCallback() {
				@Override
				public void loadImage(String path, Bitmap bitmap) {
					// Runs when the load finishes later; keeps the bitmap for WeChat sharing and
					// saves it to the cache under its path.
					ivImg.setImageBitmap(bitmap);
					bmpTeamHead= bitmap;
					JCacheManager.saveBitmap(TeamMainPageActivity.this, path, bitmap);
				}
			//启用本地缓存，有的话先拿缓存
			},true);
			// A bitmap returned at once is shown without waiting for the callback.
			if(bmp!= null){
				ivImg.setImageBitmap(bmp);
				bmpTeamHead= bmp;
			}
			ArrayList<TeamPhotoCliData> teamPhotos=webTeamData.getTeamImages();
			if(teamBk == null || teamBk.isEmpty()){
				//如果背景图是空的，那么默认使用队伍图片中的第一张(如果有的话使用，没的话使用头像)
				if(teamPhotos!=null&&teamPhotos.size()>0){
					teamBk=teamPhotos.get(0).getUrl();
				}else{
					teamBk=teamHead;
				}
			}
			// Unlike the head, the background is loaded with the flag false and is not saved
			// through JCacheManager.
			bmp = JImageLoaderHelper.getLoader().loadImageAsyn(this, teamBk, new AsynImageLoader.ImageCallback() {
				@Override
				public void loadImage(String path, Bitmap bitmap) {
					ivTeamBk.setImageBitmap(bitmap);
				}
			},false);
			if(bmp!= null){
				ivTeamBk.setImageBitmap(bmp);
			}
			tvTeamName.setText(webTeamData.getTeamName());
			tvTeamName2.setText(webTeamData.getTeamName());
			// City and area are joined with one space.
			tvTeamAddr.setText(webTeamData.getTeamCity()+" "+webTeamData.getTeamArea());
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void scrollXY(int x, int y, int rX, int rY) {
		if(!recovering){
			int offY = (int)(rY / 1.2);
			updateMainView(offY);
		}
	}

	@SuppressLint("NewApi")
	private void updateMainView(int offY){
		//滑动条在布局中的移动
		if(!canToUp){
		}
		float layoutY = layoutMain.getY();
		// Crossing above beginChangeY switches to the collapsed title once; e.g. from Y -60 with
		// offY 10 the layout goes to -70, above -64, so changeTitle(true) runs and canToUp turns
		// false.
		if(layoutY - offY < beginChangeY){//如果滑动后的位置将小于开始改变位置
			if(canToUp)
				changeTitle(true);
			canToUp = false;
			layoutY -= offY;
		}else
			layoutY -= offY;
		// Only a downward move restores the expanded look, and only once the new Y is greater than
		// beginChangeY.
		if(!canToUp && offY<0){
			if(layoutY > beginChangeY){
				if(!canToUp){
					canToUp = true;
					changeTitle(false);
				}
			}
		}
		// Past minY the layout is pinned and the same offset goes to the info fragment's
		// moveListY.
		if(layoutY < minY){
			layoutY = minY;
			if(fragmentTeamInfo != null) fragmentTeamInfo.moveListY(offY);
		}
		// While moving down, a true result from moveListY sets the layout to minY.
		if(offY<0 && fragmentTeamInfo != null && fragmentTeamInfo.moveListY(offY))
			layoutY = minY;
		layoutMain.setY(layoutY);
		//图片的放大
		ViewGroup.LayoutParams para = ivTeamBk.getLayoutParams();
		// At or above the resting Y the background height is left unchanged.
		if(layoutMain.getY() <= layoutMainInitY){
			
		}else{
			// When pulled down the background grows with the layout: e.g. with 126, 60 and 180 px,
			// Y 200 gives a height of 260; it never drops below teamBkInitH.
			int imgH = (int)(layoutMain.getY()+roundHalfH);
			if(imgH < teamBkInitH)
				para.height = teamBkInitH;
			else
				para.height = imgH;
			ivTeamBk.setLayoutParams(para);
		}
	}
	
	/**
	 * Created with the activity on the main thread, so its messages run there. Each tick moves the
	 * layout up by 8; when fewer than 8 remain it moves the exact rest, e.g. from 133 to 126 with
	 * offset 7, then stops the timer, resets the background height and clears recovering.
	 */
	private Handler timerHandler = new Handler(){
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			float nowY = layoutMain.getY();
			if(nowY - 8< layoutMainInitY){
				updateMainView((int)(nowY - layoutMainInitY));
				stopTimer();
				ViewGroup.LayoutParams para = ivTeamBk.getLayoutParams();
				para.height = teamBkInitH;
				ivTeamBk.setLayoutParams(para);
				recovering = false;
			}else
				updateMainView(8);
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onHandUp() {
		if(!recovering){
			if(layoutMain.getY() <= layoutMainInitY){
				
			}else{
				recovering = true;
				startTimer();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.labelTeamInfo == id){
			selectLabel(0);
		}else if(R.id.labelTeamPhoto == id){
			selectLabel(1);
		}else if(R.id.ivBack == id){
			finish();
		}else if(R.id.ivMenu == id){
			showMenu();
		}else if(R.id.layout_edit == id){
			dialogMenu.dismiss();
			editInfo();
		}else if(R.id.layout_join == id){
			dialogMenu.dismiss();
			if(!JCore.tryShowLogin(TeamMainPageActivity.this))//如果已登陆
			showJoinTeamDialog();
		}else if(R.id.layout_leave == id){
			dialogMenu.dismiss();
			leaveTeam();
		}else if(R.id.layout_invite == id){
			dialogMenu.dismiss();
			invitePlayer();
		}else if(R.id.layout_dismiss == id){
			dialogMenu.dismiss();
			dismissTeam();
		}else if(R.id.layout_share==id){
			dialogMenu.dismiss();
			showShareWindow(); 
		}else if(R.id.layout_cancel == id){
			dialogMenu.dismiss();
		}else if(R.id.wxFriendLayout == id){
			dialogSharePlace.dismiss();
			// The two WeChat entries differ only in the last argument, 1 here and 0 below.
			JShareManager.share2WeiXin(this, shareTitle, shareContent, shareUrl, bmpTeamHead, 1);
		}else if(R.id.wxLayout == id){
			dialogSharePlace.dismiss();
			JShareManager.share2WeiXin(this, shareTitle, shareContent, shareUrl, bmpTeamHead, 0);
		}else if(R.id.qqLayout == id){
			dialogSharePlace.dismiss();
			// QQ gets the icon URL rather than the bitmap.
			JShareManager.share2QQ(this, shareTitle, shareContent, shareUrl,shareIconUrl);
			
		}else if(R.id.btnCancel == id){
			dialogJoin.dismiss();
		}else if(R.id.btnOk == id){
			dialogJoin.dismiss();
			joinTeam();
		}else if(R.id.layoutTakePhone == id){
			new PhoneManager().takePhone(this, teamPhone);
		}else if(R.id.layoutMsg == id){
			gotoIm();
			
		}
	}
	
	/**
	 * Opens chat with the team leader; without loaded data or a leader, a tip asks the user to
	 * re-enter the page.
	 */
	private void gotoIm() {
		PlayerData playerData = getTeamLeader();
		if(playerData == null){
			JCore.showFlowTip(TeamMainPageActivity.this, "信息异常，请重新进入该页面", Toast.LENGTH_SHORT);
		}else{
			JCore.gotoIm(TeamMainPageActivity.this, playerData.getUserId(), playerData.getImageUrl(), playerData.getUserName());
		}
	}
	
	/**
	 * Returns the first player flagged as leader, or null when data is not loaded or nobody is
	 * flagged.
	 */
	private PlayerData getTeamLeader(){
		if(webTeamData == null) return null;
		for(int i=0;i<webTeamData.getPlayerDatas().size();i++){
			if(webTeamData.getPlayerDatas().get(i).getIsLeader())
				return webTeamData.getPlayerDatas().get(i);
		}
		return null;
	}

	/**
	 * Asks for confirmation first; only OK sends request 1113 with the team id, and its success
	 * callback closes the page and broadcasts ActionRefreshMyTeam.
	 */
	private void dismissTeam() {
		new JWindowManager().showDialogOkNO(this,"您确定解散队伍-"+webTeamData.getTeamName(),new IJDialogOkNoResult(){
			public void onResult(boolean isOk){
				if(isOk){
					HttpManager.RequestData(1113, webTeamData.getTeamId() + "", false, new IJHttpCallBack(){
						public void callBack(String jsonAction){
							JCore.showFlowTip(TeamMainPageActivity.this,"队伍已解散",Toast.LENGTH_SHORT);
							TeamMainPageActivity.this.finish();
							JBroadCastManager.sendBroadCast(TeamMainPageActivity.this, "ActionRefreshMyTeam", null);
						}
					},true,TeamMainPageActivity.this);
				}
			}
		});
	}

	/**
	 * Passes the whole WebTeamData as a Serializable under "data".
	 */
	private void invitePlayer() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("data",webTeamData);
		JWindowManager.showActivity(this,MainInvitePlayerActivity.class,bundle);
	}

	/**
	 * Opens CreateTeamActivity prefilled with the team's fields, one key per field.
	 */
	private void editInfo() {
		Bundle bundle = new Bundle();
		bundle.putLong("teamId",webTeamData.getTeamId());
		bundle.putString("imgUrl", webTeamData.getTeamHead());
		bundle.putString("teamName", webTeamData.getTeamName());
		bundle.putString("teamPhone", webTeamData.getTeamPhone());
		bundle.putString("teamComment", webTeamData.getComment());
		bundle.putString("teamHome", webTeamData.getTeamHome());
		bundle.putString("province", webTeamData.getTeamProvince());
		bundle.putString("city", webTeamData.getTeamCity());
		bundle.putString("area", webTeamData.getTeamArea());
		JWindowManager.showActivity(this,CreateTeamActivity.class,bundle);
	}

	/**
	 * Keeps the dialog and its comment box so joinTeam, reached from btnOk, can read the text
	 * after the dialog closes.
	 */
	private void showJoinTeamDialog() {
		JDialogInfo d = JWindowManager.showDialog(this, R.layout.dialog_join_team, Gravity.CENTER);
		dialogJoin = d.getDialog();
		View dialogView = d.getView();
		Button btn = (Button)dialogView.findViewById(R.id.btnCancel);
		btn.setOnClickListener(this);
		btn = (Button)dialogView.findViewById(R.id.btnOk);
		btn.setOnClickListener(this);
		etComment = (EditText)dialogView.findViewById(R.id.etComment);
	}
	
	/**
	 * Sends the trimmed comment and team id as a ClientTeamMsgData with request 1121; success only
	 * shows a tip and the page stays open.
	 */
	private void joinTeam(){
		String comment = etComment.getText().toString().trim();
		ClientTeamMsgData d = new ClientTeamMsgData();
		d.setComment(comment);
		d.setTargetTeamId(webTeamData.getTeamId());
		HttpManager.RequestData(1121, d, false, new IJHttpCallBack(){
			public void callBack(String jsonAction) {
				JCore.showFlowTip(TeamMainPageActivity.this,"申请入队成功",Toast.LENGTH_SHORT);
			}
		}, true, this);
	}

	/**
	 * Leaves without confirmation: request 1115 with the team id, then closes the page and
	 * broadcasts ActionRefreshMyTeam just as dismissTeam does.
	 */
	private void leaveTeam(){
		HttpManager.RequestData(1115, webTeamData.getTeamId() + "", false, new IJHttpCallBack(){
			public void callBack(String jsonAction) {
				JCore.showFlowTip(TeamMainPageActivity.this,"已退出队伍 " +webTeamData.getTeamName(),Toast.LENGTH_SHORT);
				TeamMainPageActivity.this.finish();
				JBroadCastManager.sendBroadCast(TeamMainPageActivity.this, "ActionRefreshMyTeam", null);
			}
		}, true, this);
	}
	
	private void showMenu(){
		if(webTeamData == null) return;	// the menu fits the user's role and acts on the team: both come with the data
		// Leader, primary player and passer-by each get their own layout, e.g. a user whose id
		// matched nobody gets dialog_team_passerby.
		int layoutId = R.layout.dialog_team_passerby;
		if(playerStatus==TeamPlayerEnum.Leader )
			layoutId = R.layout.dialog_team_leader;
		else if(playerStatus==TeamPlayerEnum.PrimaryPlayer)
			layoutId = R.layout.dialog_team_primaryplayer;
		JDialogInfo d = JWindowManager.showDialog(this, layoutId, Gravity.CENTER);
		dialogMenu = d.getDialog();
		View dialogView = d.getView();
		// Rows absent from the chosen layout come back null and are skipped; share and cancel are
		// bound unchecked, so every menu layout must contain them.
		layoutJoin = (LinearLayout)dialogView.findViewById(R.id.layout_join);
		if(layoutJoin != null)
			layoutJoin.setOnClickListener(this);
		layoutLeave = (LinearLayout)dialogView.findViewById(R.id.layout_leave);
		if(layoutLeave != null)
			layoutLeave.setOnClickListener(this);
		layoutEdit = (LinearLayout)dialogView.findViewById(R.id.layout_edit);
		if(layoutEdit != null)
			layoutEdit.setOnClickListener(this);
		layoutInvite = (LinearLayout)dialogView.findViewById(R.id.layout_invite);
		if(layoutInvite != null)
			layoutInvite.setOnClickListener(this);
		layoutDismiss = (LinearLayout)dialogView.findViewById(R.id.layout_dismiss);
		if(layoutDismiss != null)
			layoutDismiss.setOnClickListener(this);
		layoutShare = (LinearLayout)dialogView.findViewById(R.id.layout_share);
		layoutShare.setOnClickListener(this);
		layoutCancel = (LinearLayout)dialogView.findViewById(R.id.layout_cancel);
		layoutCancel.setOnClickListener(this);
	}
	
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		
		Bitmap bmp = null;
		if (resultCode == RESULT_OK && requestCode == 2){//之前的画面传回来的resultCode是ok时
			bmp = ImageUtil.getBitmapFromLocalPath(this, fragmentTeamPhoto.curUploadImgLocalUrl, imgNewW);
		}else if(resultCode == RESULT_OK && requestCode == 4){         
			if(data != null) {
				// Request 4 resolves the returned content URI to a file path through the DATA
				// column. A pick with no row or no such column is dropped.
				Uri uri = data.getData();
     	        String[] proj = { MediaStore.Images.Media.DATA };
          	    Cursor actualimagecursor = managedQuery(uri,proj,null,null,null);
          	    int actual_image_column_index = actualimagecursor == null ? -1 : actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
          	    if(actual_image_column_index < 0 || !actualimagecursor.moveToFirst()) return;
         	    String img_path = actualimagecursor.getString(actual_image_column_index); 
         	    
		        bmp = ImageUtil.getBitmapFromLocalPath(this, img_path,imgNewW);
			}
		}
		// Only a picture taken or picked is uploaded; a cancelled camera or picker sends nothing.
		if(bmp != null) fragmentTeamPhoto.setPhoto(bmp);

        // The base handler runs after the upload, except when a pick is dropped at the early
        // return.
        super.onActivityResult(requestCode, resultCode, data); 
    } 
	
	@SuppressLint("InflateParams")
	private void showShareWindow(){
		JDialogInfo d = JWindowManager.showDialog(this, R.layout.dialog_share_layout, Gravity.BOTTOM);
		dialogSharePlace = d.getDialog();
		View dialogView = d.getView();
		
		wxLayout = (RelativeLayout)dialogView.findViewById(R.id.wxLayout);
		wxLayout.setOnClickListener(this);
		wxFriendLayout = (RelativeLayout)dialogView.findViewById(R.id.wxFriendLayout);
		wxFriendLayout.setOnClickListener(this);
		qqLayout = (RelativeLayout)dialogView.findViewById(R.id.qqLayout);
		qqLayout.setOnClickListener(this);
	}

	@Override
	public void onReceive(String actionName, Object data) {
	}
	/**
	 * Replaces teamBk and loads it as setView loads the background: a ready bitmap is shown at
	 * once, otherwise the callback sets it.
	 */
	private void changeBk(String url){
		teamBk=url;
		Bitmap bmp = JImageLoaderHelper.getLoader().loadImageAsyn(this, teamBk, new AsynImageLoader.ImageCallback() {
			@Override
			public void loadImage(String path, Bitmap bitmap) {
				ivTeamBk.setImageBitmap(bitmap);
			}
		},false);
		if(bmp!= null){
			ivTeamBk.setImageBitmap(bmp);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		if(action == MotionEvent.ACTION_DOWN) {//手指头按在屏幕上时放的代码
			downY = event.getY();
		}else if(action == MotionEvent.ACTION_POINTER_1_DOWN){
			downY = event.getY();
		}else if(action == MotionEvent.ACTION_MOVE) {//手指头再在屏幕上滑动
			// A finger moving up 20 px, from 300 to 280, gives offY 20 and raises the layout by
			// 20; downY then advances so each move applies only its own delta.
			float tmpY = event.getY();
			updateMainView(-(int)(tmpY-downY));
			downY = tmpY;
		}else if(action == MotionEvent.ACTION_UP){
			if(!recovering){
				if(layoutMain.getY() <= layoutMainInitY){
					
				}else{
					recovering = true;
					startTimer();
				}
			}
		}
		return super.onTouchEvent(event);
	}
	
}
