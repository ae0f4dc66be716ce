/*
 * Shows one match record: the match id comes from the launching extras, an HTTP request fetches
 * the record, and its callback fills in team headers, an optional video player, section and summed
 * team stat rows with comparison bars, the signed-in user's own line, praise counts and the
 * comment count. The parsed matchRecord is shared state that every fill method and most click
 * branches read, so they depend on that callback (or the ActionMatchRecord broadcast) having run
 * first. Praising a team sends a request and redraws the praise bar from the returned pair of
 * counts. The player's full-screen toggle swaps between a portrait strip and a landscape player,
 * with canScroll locking the scroll view meanwhile. Sharing opens a bottom dialog whose three
 * targets build a title from the team names and scores.
 */
package com.velsavo.view.team;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.VedioActivity;
import com.velsavo.adapter.TeamRecordListAdapter;
import com.velsavo.control.CircularImage;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCore;
import com.velsavo.core.JDialogInfo;
import com.velsavo.core.JShareManager;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.StringManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.lib.DisplayHelper;
import com.velsavo.lib.IBroadcastReceiver;
import com.velsavo.lib.JBroadcastReceiver;
import com.velsavo.lib.ListAdapterImageHelper;
import com.velsavo.lib.TimeHelper;
import com.velsavo.lib.img.JImageLoaderHelper;
import com.velsavo.model.leaguematch.MatchPraiseCliData2;
import com.velsavo.model.team.MatchRecordCliData;
import com.velsavo.model.team.PlayerMatchCliData;
import com.velsavo.model.team.TeamPlayerRecordItem;
import com.velsavo.view.JBaseActivity;
import com.velsavo.view.leaguematch.MatchCommentActivity;
import com.tencent.qcload.playersdk.ui.UiChangeInterface;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;
import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener for the team headers, praise buttons, comment row, share icon,
 * back arrow and player-record panel; onClick routes them by view id.
 */
public class MatchRecordActivity extends JBaseActivity implements View.OnClickListener {
	private ListAdapterImageHelper imgHelper;
	/**
	 * Id of the match to show, read from the launching extras under "data" and sent as the fetch
	 * argument.
	 */
	private long matchId = 0;
	/**
	 * Null until the first fetch callback or ActionMatchRecord broadcast arrives; every fill
	 * method and most click branches dereference it.
	 */
	private MatchRecordCliData matchRecord;
	
	private LinearLayout layoutVedio;
	private LinearLayout layoutParent;
	private RelativeLayout layoutPlayerRecord;
	private LinearLayout layoutRecord;
	/**
	 * Maximum length in pixels of a stats-row bar, a third of the display width, e.g. 360 on a
	 * 1080-wide screen; the larger side of a row is drawn at this length.
	 */
	private float lineWidth = 0;
	private JBroadcastReceiver jReceiver;
	private VideoRootFrame vedioPlayer;
	/**
	 * Height of the video player in its portrait, non-full-screen state; recomputed in onCreate
	 * from the display width.
	 */
	private int smallVedioH = 400;
	/**
	 * False while the video is full screen; the scroll view's touch listener then consumes touches
	 * so the page cannot scroll.
	 */
	private boolean canScroll = true;
	/**
	 * Set on each new player so its listener pauses it only on the first matching state change.
	 */
	private boolean isFirst;
	private ScrollView scrollView;

	private RelativeLayout wxFriendLayout;//朋友圈
	private RelativeLayout wxLayout, qqLayout;//微信好友
	private ImageView ivShare;
	
	/**
	 * Becomes false once setPraiseView sees either team report that the user can no longer praise;
	 * nothing in this class sets it back to true, so after that every praise tap only shows the
	 * tip.
	 */
	private boolean canPraise = true;
	
	private TextView tvLeftAddTip;
	private TextView tvRightAddTip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		this.setContentView(R.layout.activity_match_record);
		
		// Integer division happens before the float assignment, so a 1081-pixel width gives 360.
		lineWidth = getWindowManager().getDefaultDisplay().getWidth()/3;
		imgHelper = new ListAdapterImageHelper(MatchRecordActivity.this, ListAdapterImageHelper.imageSmallWidth);
		Bundle bundle = this.getIntent().getExtras();
		// Requires extras carrying a long under "data"; getLong returns 0 when the key is absent.
		matchId = bundle.getLong("data");
		layoutVedio = (LinearLayout)findViewById(R.id.layoutVedio);
		layoutParent = (LinearLayout)findViewById(R.id.layoutParent);
		layoutPlayerRecord = (RelativeLayout)findViewById(R.id.layoutPlayerRecord);
		layoutRecord = (LinearLayout)findViewById(R.id.layoutRecord);
		scrollView = (ScrollView)findViewById(R.id.svRecord);
		ivShare = (ImageView)findViewById(R.id.ivShare);
		 
		findViewById(R.id.layoutTeam1).setOnClickListener(this);
		findViewById(R.id.layoutTeam2).setOnClickListener(this);
		findViewById(R.id.layoutLeftPraise).setOnClickListener(this);
		findViewById(R.id.layoutRightPraise).setOnClickListener(this);
		findViewById(R.id.layoutComment).setOnClickListener(this);
		tvLeftAddTip = (TextView)findViewById(R.id.tvLeftAddTip);
		tvRightAddTip = (TextView)findViewById(R.id.tvRightAddTip);
		ivShare.setOnClickListener(this);
		int w = getWindowManager().getDefaultDisplay().getWidth();
		// Example: a 1080-pixel width gives 1080*3/5 = 648 pixels.
		smallVedioH = w * 3 / 5;
		ViewGroup.LayoutParams lParams = scrollView.getLayoutParams();
		// Caps the scroll view at the display height minus 220dp converted to pixels.
		lParams.height = getWindowManager().getDefaultDisplay().getHeight() - DisplayHelper.dip2px(this, 220);
		scrollView.setLayoutParams(lParams);
		scrollView.setOnTouchListener(new View.OnTouchListener(){//去掉滚动
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the event before the ScrollView handles it, which is how
				// full-screen mode blocks scrolling.
				return !canScroll;
			}});
		findViewById(R.id.layoutPlayerRecord).setOnClickListener(this);
		findViewById(R.id.ivBack).setOnClickListener(this);
		
		// The receiver is unregistered in finish; both actions deliver their payload as an Object
		// that is cast or parsed below.
		jReceiver = new JBroadcastReceiver(this, new ArrayList<String>() {{
        	this.add("ActionMatchRecord");
        	this.add("ActionMatchRecordCommentCount");
        }}, new IBroadcastReceiver() {
				@Override
				public void onReceive(String actionName, Object data) {
					if(actionName.equals("ActionMatchRecord")){
						// Only the user's own line and the comment count are refreshed from the
						// new record; the team header, stat rows and praise bar keep what the last
						// fetch drew.
						matchRecord = (MatchRecordCliData)data;
						setMineInfo();
						setCommentView(matchRecord.getCommentCount());
					}else if(actionName.equals("ActionMatchRecordCommentCount")){
						// The payload's string form must be an integer, or parseInt throws
						// NumberFormatException.
						int count = Integer.parseInt(data.toString());
						setCommentView(count);
					}
				}});
		
		// Starts the asynchronous load; nothing that reads matchRecord is drawn until its callback
		// runs.
		getMatchList();
	}

	private void showAddTipMv(final TextView tView){
		// The tip's current top margin is the start value of the slide.
		final ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)tView.getLayoutParams();
		tView.setVisibility(View.VISIBLE);
		// Target top margin: 50dp converted to pixels.
		final int endTop = DisplayHelper.dip2px(this, 50);
		ValueAnimator animator = ValueAnimator.ofInt(p.topMargin, endTop);
		animator.setDuration(1000);
		animator.addListener(new Animator.AnimatorListener() {
		    @Override
		    public void onAnimationEnd(Animator animation) {
		    	// Hides the tip again once the one-second slide ends, so each praise shows a brief
		    	// floating marker.
		    	tView.setVisibility(View.GONE);
		    }
		    @Override
		    public void onAnimationCancel(Animator animation) {
		    }
		    @Override
		    public void onAnimationRepeat(Animator animation) {
		    }
		    @Override
		    public void onAnimationStart(Animator animation) {
		    }
		});
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {  
		    @Override
		    public void onAnimationUpdate(ValueAnimator animation) {
		        int value = (Integer) animation.getAnimatedValue();
		        // Params are read again on every frame, and requestLayout is needed because
		        // changing a margin alone does not trigger a relayout.
		        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)tView.getLayoutParams();
		        p.topMargin = value;
		        tView.requestLayout(); 
		    }
		});
		animator.start();
	 }
	
	private void getMatchList(){
		// The match id is sent as a decimal string; the callback receives the response JSON.
		HttpManager.RequestData(1251, "" + matchId, false, new IJHttpCallBack() {
			@Override
			public void callBack(String jsonAction){
				// fastjson maps the response onto MatchRecordCliData; the result replaces any
				// record the broadcast may have delivered.
				matchRecord = JSON.parseObject(jsonAction, MatchRecordCliData.class);
				((TextView)findViewById(R.id.tvMatchName)).setText(matchRecord.getMatchName());
				((TextView)findViewById(R.id.tvMatchTime)).setText(TimeHelper.GetYearDay(TimeHelper.GetTimeByStamp(matchRecord.getPlayTime())));
				// The share icon keeps its layout visibility unless the record carries a non-empty
				// share URL.
				if(!StringManager.isNullOrEmpty(matchRecord.getShareUrl())){
					ivShare.setVisibility(View.VISIBLE);
				}
				
				// Each of these reads the record just parsed; setTeamRecord is also where the
				// video player is created, and only when a score is non-zero.
				setTeam();
				setTeamRecord();
				setMineInfo();
				setPraiseView(matchRecord.getTeam1Praise(), matchRecord.getTeam2Praise());
				setCommentView(matchRecord.getCommentCount());
			}
		}, true, this);
	}
	
	/**
	 * Example: a count of 3 appends (3) to the label and hides tvSf; 0 or a negative count shows
	 * the bare label and tvSf.
	 */
	private void setCommentView(int commentCount){
		if(commentCount > 0){
			((TextView)findViewById(R.id.tvCommentLabel)).setText("灌水区("+commentCount+")");
			findViewById(R.id.tvSf).setVisibility(View.GONE);
		}else{
			((TextView)findViewById(R.id.tvCommentLabel)).setText("灌水区");
			findViewById(R.id.tvSf).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 点赞功能
	 * @param left
	 * @param teamId
	 */
	private void praiseTeam(final boolean left, long teamId){
		// Once praise is disabled, no request is sent and a short tip is shown instead.
		if(!canPraise){
			JCore.showFlowTip(this, "您已点赞过了", Toast.LENGTH_SHORT);
			return;
		}
		// The argument is the match id and team id joined by a comma, e.g. 88,12.
		HttpManager.RequestData(7025, matchId+","+teamId, false, new IJHttpCallBack(){
			@Override
			public void callBack(String jsonAction) {
				// The floating tip animates on the praised side as soon as any response arrives,
				// before the counts are parsed.
				showAddTipMv(left ? tvLeftAddTip : tvRightAddTip);
				
				// The response must be a JSON array with at least two entries, one per team, or
				// get(1) throws.
				ArrayList<MatchPraiseCliData2> resultList = (ArrayList<MatchPraiseCliData2>)JSON.parseArray(jsonAction, MatchPraiseCliData2.class);
				// The server's order is not relied on: the entry whose team id equals team 1's id
				// becomes the left argument.
				if(resultList.get(0).getTeamId() == matchRecord.getTeam1Record().getTeamId()){
					setPraiseView(resultList.get(0), resultList.get(1));
				}else{
					setPraiseView(resultList.get(1), resultList.get(0));
				}
			}}, false, this);
	}
	
	/**
	 * Draws counts, thumb icons and a split bar for the two teams; team1Praise is always the left
	 * side.
	 */
	private void setPraiseView(MatchPraiseCliData2 team1Praise, MatchPraiseCliData2 team2Praise){
		((TextView)findViewById(R.id.tvLeftGood)).setText(team1Praise.getPraiseCount()+"");
		((TextView)findViewById(R.id.tvRightGood)).setText(team2Praise.getPraiseCount()+"");
		if(team1Praise.getCanIPraise()){
			((ImageView)findViewById(R.id.ivLeftGood)).setImageResource(R.drawable.good_to_right_g);
		}else{
			// Either side reporting false disables praise for the whole screen, not just that
			// side.
			canPraise = false;
			((ImageView)findViewById(R.id.ivLeftGood)).setImageResource(R.drawable.good_to_right);
		}
		if(team2Praise.getCanIPraise()){
			((ImageView)findViewById(R.id.ivRightGood)).setImageResource(R.drawable.good_to_left_g);
		}else{
			canPraise = false;
			((ImageView)findViewById(R.id.ivRightGood)).setImageResource(R.drawable.good_to_left);
		}
		
		int space_px = DisplayHelper.dip2px(this, 45);
		int windowW = getWindowManager().getDefaultDisplay().getWidth();
		// Total bar length is the display width minus 45dp of spacing.
		int lineSumW = windowW - space_px;
		int line1W, line2W;//左边
		if(team1Praise.getPraiseCount() == team2Praise.getPraiseCount()){
			// Equal counts split the bar in half, grey when both are zero and orange otherwise.
			line1W = line2W = lineSumW / 2;
			if(team1Praise.getPraiseCount() == 0){
				findViewById(R.id.vLineLeft).setBackgroundColor(0xffcccccc);
				findViewById(R.id.vLineRight).setBackgroundColor(0xffcccccc);
			}else{
				findViewById(R.id.vLineLeft).setBackgroundColor(0xffe15616);
				findViewById(R.id.vLineRight).setBackgroundColor(0xffe15616);
			}
		}else{
			if(team1Praise.getPraiseCount() > team2Praise.getPraiseCount()){
				findViewById(R.id.vLineLeft).setBackgroundColor(0xffe15616);
				findViewById(R.id.vLineRight).setBackgroundColor(0xffcccccc);
			}else{
				findViewById(R.id.vLineLeft).setBackgroundColor(0xffcccccc);
				findViewById(R.id.vLineRight).setBackgroundColor(0xffe15616);
			}
			// Multiplying by 1.0 forces floating division. Example: lineSumW 945 with counts 3 and
			// 1 gives (int)(945*0.75) = 708 on the left and 237 on the right.
			line1W = (int)(lineSumW * ((team1Praise.getPraiseCount()*1.0 / (team1Praise.getPraiseCount() + team2Praise.getPraiseCount()))));
			line2W = lineSumW - line1W;
			// A side whose share truncates to zero gets 5 pixels so it stays visible; e.g. counts
			// 0 and 4 with 945 total give 5 and 940. The counts differ in this branch, so both
			// cannot be zero.
			if(line1W == 0){
				line1W = 5;
				line2W = lineSumW - line1W;
			}
			if(line2W == 0){
				line2W = 5;
				line1W = lineSumW - line2W;
			}
		}
		// Widths are applied by reassigning the layout params so the views remeasure.
		ViewGroup.LayoutParams lpLayoutParams = findViewById(R.id.vLineLeft).getLayoutParams();
		lpLayoutParams.width = line1W;
		findViewById(R.id.vLineLeft).setLayoutParams(lpLayoutParams);
		lpLayoutParams = findViewById(R.id.vLineRight).getLayoutParams();
		lpLayoutParams.width = line2W;
		findViewById(R.id.vLineRight).setLayoutParams(lpLayoutParams);
	}
	
	/**
	 * Looks up the signed-in user's entry by user id in team 1, and in team 2 only if not found
	 * there.
	 */
	private void setMineInfo(){
		boolean deal = false;
		String minInfo = "我";
		for (int i = 0; i < matchRecord.getTeam1Record().getPlayerRecordDatas().size(); i++) {
			if(matchRecord.getTeam1Record().getPlayerRecordDatas().get(i).getUserId() == UserInfoManager.getUserId(this)){
				deal = true;
				// Example: score 12, lb 5, zg 3 yields 我12分5板3助; a second matching entry in the
				// same team would be appended after the first.
				minInfo+=matchRecord.getTeam1Record().getPlayerRecordDatas().get(i).getScore() + "分"+
						matchRecord.getTeam1Record().getPlayerRecordDatas().get(i).getLb() + "板"+
						matchRecord.getTeam1Record().getPlayerRecordDatas().get(i).getZg() + "助";
			}
		}
		if(!deal){
			for (int i = 0; i < matchRecord.getTeam2Record().getPlayerRecordDatas().size(); i++) {
				if(matchRecord.getTeam2Record().getPlayerRecordDatas().get(i).getUserId() == UserInfoManager.getUserId(this)){
					deal = true;
					minInfo+=matchRecord.getTeam2Record().getPlayerRecordDatas().get(i).getScore() + "分"+
							matchRecord.getTeam2Record().getPlayerRecordDatas().get(i).getLb() + "板"+
							matchRecord.getTeam2Record().getPlayerRecordDatas().get(i).getZg() + "助";
				}
			}
		}
		// When the user is in neither team, the avatar and info views are left as they were.
		if(deal){
			ImageView iView = (ImageView)findViewById(R.id.ivMine);
			iView.setVisibility(View.VISIBLE);
			JImageLoaderHelper.getLoader().showImageAsyn(this, iView, UserInfoManager.getUserClientData(this).getImageUrl(), R.drawable.photo, true);
			((TextView)findViewById(R.id.tvMineInfo)).setText(minInfo);
		}
	}
	
	@SuppressLint("NewApi")
	private VideoRootFrame getVedio(){
		// Reset for every new player so the listener's one-time pause applies to it.
		isFirst = true;
		// A new player is built on each call; setTeamRecord clears layoutVedio before adding it.
		vedioPlayer = new VideoRootFrame(this);
		
		List<VideoInfo> videos = new ArrayList<VideoInfo>();
		VideoInfo vedio = new VideoInfo();
		vedio.type = VideoInfo.VideoType.MP4;
		// A single MP4 source taken from the record's video URL.
		vedio.url = matchRecord.getVedioUrl();
		
		videos.add(vedio);
		
		vedioPlayer.setListener(new PlayerListener(){
			@Override
			public void onError(Exception error) {
			}
			@Override
			public void onStateChanged(int state) {
				// pause once on the first state-5 notification so the video doesn't autoplay
				if(state == 5 && isFirst){
					isFirst = false;
					vedioPlayer.pause();
				}
				if(state == 0) {
					Log.e("", "");
				}
			}});
		
		vedioPlayer.play(videos);
        vedioPlayer.setToggleFullScreenHandler(new UiChangeInterface(){//全屏  
            @Override 
            public void OnChange() {
            	// isFullScreen() reporting true is treated as leaving full screen: the branch
            	// restores portrait, re-enables scrolling and shows the title bar and
            	// player-record panel. Otherwise it hides them, locks scrolling and forces
            	// landscape.
            	if(vedioPlayer.isFullScreen()) { 
            		canScroll = true;
            		findViewById(R.id.layout_title).setVisibility(View.VISIBLE); 
            		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
            		ViewGroup.LayoutParams  lp = vedioPlayer.getLayoutParams(); 
            		// Restores the size setTeamRecord gives the player: full display width by
            		// smallVedioH.
            		lp.height= smallVedioH; 
                    lp.width= getWindowManager().getDefaultDisplay().getWidth();   
                    vedioPlayer.setLayoutParams(lp);
                    layoutPlayerRecord.setVisibility(View.VISIBLE);
                    findViewById(R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }else{ 
                	canScroll = false;
                	findViewById(R.id.layout_title).setVisibility(View.GONE); 
                	layoutPlayerRecord.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);    
                    ViewGroup.LayoutParams  lp = vedioPlayer.getLayoutParams(); 
                    // Fills the display dimensions as reported at this moment.
                    lp.height= getWindowManager().getDefaultDisplay().getHeight();  
                    lp.width= getWindowManager().getDefaultDisplay().getWidth();   
                    vedioPlayer.setLayoutParams(lp);
                    // Hides the status bar while the player fills the screen; the other branch
                    // clears it with SYSTEM_UI_FLAG_VISIBLE.
                    findViewById(R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                } 
            }});
		
		return vedioPlayer;
	}
	
	private View getTeamRecordItemView(TeamRecordListAdapter.ItemData itemData){
		LayoutInflater mInflater = LayoutInflater.from(this);
		// Inflating with layoutRecord as parent but attachToRoot false gives the row LinearLayout
		// params without adding it; the caller adds it.
		View convertView = mInflater.inflate(R.layout.list_item_team_record, layoutRecord, false);
		TeamRecordListAdapter.ViewHolder viewHolder = new TeamRecordListAdapter.ViewHolder();
		viewHolder.Container = convertView;
		viewHolder.LayoutParent = (LinearLayout)convertView.findViewById(R.id.layoutParent);
		viewHolder.LineLeft = convertView.findViewById(R.id.lineLeft);
		viewHolder.LineRight = convertView.findViewById(R.id.lineRight);
		viewHolder.TvLeft = (TextView)convertView.findViewById(R.id.tvLeft);
		viewHolder.TvRight = (TextView)convertView.findViewById(R.id.tvRight);
		viewHolder.TvMid = (TextView)convertView.findViewById(R.id.tvMiddle);
		viewHolder.LayouLine = (LinearLayout)convertView.findViewById(R.id.layoutLine);
		
		// Bind the data efficiently with the holder.  
		convertView.setTag(viewHolder);
		
		// Title rows show only the middle text on a light grey background; data rows show both
		// values and the bar strip.
		if(itemData.IsTitle){
			viewHolder.Container.setBackgroundColor(0xffedf1f4);
			viewHolder.TvMid.setTextColor(Color.BLACK);
			viewHolder.TvRight.setVisibility(View.GONE);
			viewHolder.TvLeft.setVisibility(View.GONE);
			viewHolder.LayouLine.setVisibility(View.GONE);
		}else{
			viewHolder.Container.setBackgroundColor(Color.WHITE);
			viewHolder.TvMid.setTextColor(0xff808080);
			viewHolder.TvRight.setVisibility(View.VISIBLE);
			viewHolder.TvLeft.setVisibility(View.VISIBLE);
			viewHolder.LayouLine.setVisibility(View.VISIBLE);
		}
		// Bars are scaled so the larger value spans lineWidth. Example: lineWidth 360, left 30 and
		// right 20 give 360 in orange on the left and 20*360/30 = 240 in grey on the right.
		if(itemData.IsShowLine){
			if(itemData.LeftVal > itemData.RightVal){
				setLineWidth(viewHolder.LineLeft, lineWidth, true);
				// The divisor is the larger value, reached only when it exceeds the other, so with
				// non-negative values it is never zero.
				setLineWidth(viewHolder.LineRight, itemData.RightVal*lineWidth / itemData.LeftVal, false);
			}else if(itemData.LeftVal < itemData.RightVal){
				setLineWidth(viewHolder.LineRight, lineWidth, true);
				setLineWidth(viewHolder.LineLeft, itemData.LeftVal*lineWidth / itemData.RightVal, false);
			}else{
				// Equal values draw both bars at full length in orange, or at zero length when
				// both are zero.
				if(itemData.LeftVal == 0){
					setLineWidth(viewHolder.LineRight, 0, false);
					setLineWidth(viewHolder.LineLeft, 0, false);
				}else{
					setLineWidth(viewHolder.LineRight, lineWidth, true);
					setLineWidth(viewHolder.LineLeft, lineWidth, true);
				}
			}
			// Runs after the title branch, so IsShowLine decides the strip's final visibility even
			// on title rows.
			viewHolder.LayouLine.setVisibility(View.VISIBLE);
		}else{
			viewHolder.LayouLine.setVisibility(View.GONE);
		}
		
		viewHolder.TvLeft.setText(itemData.LeftValStr);
		viewHolder.TvRight.setText(itemData.RightValStr);
		viewHolder.TvMid.setText(itemData.MidTxt);
		return convertView;
	}
	
	/**
	 * Width is truncated to whole pixels; isWin picks orange, otherwise a light grey.
	 */
	private void setLineWidth(View line, float w, boolean isWin){
		ViewGroup.LayoutParams lParams = line.getLayoutParams();
		lParams.width = (int)w;
		line.setLayoutParams(lParams);
		if(isWin){
			line.setBackgroundColor(0xffe15616);
		}else{
			line.setBackgroundColor(0xffd7dadd);
		}
	}
	
	@Override
	public void finish(){
		// Player release and receiver unregistering happen here before the activity closes;
		// nulling each makes a repeated finish call skip them.
		if(vedioPlayer != null){
			vedioPlayer.release();
			vedioPlayer = null;
		}
        if(jReceiver != null){
        	jReceiver.unRegisterReceiver();
        	jReceiver = null;
        }
		super.finish();
    }
	
	private void setTeamRecord(){
		// The video is shown only once either side has a score; at 0:0 layoutVedio keeps its
		// existing content.
		if(matchRecord.getTeam1Record().getScore() != 0 || matchRecord.getTeam2Record().getScore() != 0){
			// Clearing old views keeps a repeated call from stacking players or rows.
			layoutVedio.removeAllViewsInLayout();
			layoutVedio.addView(getVedio());
			
			// Uses the vedioPlayer just created by getVedio, sized to full width by smallVedioH.
			ViewGroup.LayoutParams  lp = vedioPlayer.getLayoutParams(); 
			lp.height= smallVedioH; 
			lp.width= getWindowManager().getDefaultDisplay().getWidth();   
			vedioPlayer.setLayoutParams(lp);
		}
		layoutRecord.removeAllViewsInLayout();
		layoutRecord.addView(getTeamRecordItemView(new TeamRecordListAdapter.ItemData(true, 0, 0, "", "", "每节得分", false)));
		// Four regular sections are read by index 0 to 3, so both teams' section lists need at
		// least four entries.
		for(int i = 1; i<=4; i++){
			layoutRecord.addView(getTeamRecordItemView(
					new TeamRecordListAdapter.ItemData(false, matchRecord.getTeam1Record().getSectionScores().get(i-1), 
							matchRecord.getTeam2Record().getSectionScores().get(i-1), 
							matchRecord.getTeam1Record().getSectionScores().get(i-1)+"", 
							matchRecord.getTeam2Record().getSectionScores().get(i-1)+"", "第"+i+"节", false)));
		}
		// Overtime rows follow team 1's list until its first value below zero, which ends the
		// loop; team 2's list must be at least that long. Example: [5, 3, -1] gives rows 加时1 and
		// 加时2.
		for(int i = 1; i<=matchRecord.getTeam1Record().getAddSectionScores().size(); i++){
			if(matchRecord.getTeam1Record().getAddSectionScores().get(i-1) > -1){
				layoutRecord.addView(getTeamRecordItemView(
						new TeamRecordListAdapter.ItemData(false, matchRecord.getTeam1Record().getAddSectionScores().get(i-1), 
								matchRecord.getTeam2Record().getAddSectionScores().get(i-1), 
								matchRecord.getTeam1Record().getAddSectionScores().get(i-1)+"", 
								matchRecord.getTeam2Record().getAddSectionScores().get(i-1)+"", "加时"+i, false)));
			}else{
				break;
			}
		}
		layoutRecord.addView(getTeamRecordItemView(new TeamRecordListAdapter.ItemData(true, 0, 0, "", "", "球队数据统计", false)));
		// Per-team totals summed over every player entry; suffix 1 is team 1, suffix 2 is team 2.
		int lb1 = 0, lb2 = 0, zg1 = 0, zg2 = 0, tl1 = 0, tl2 = 0, tls1 = 0, tls2 = 0;
		int sf1 = 0, sf2 = 0, sfs1 = 0, sfs2 = 0, fq1 = 0, fq2 = 0, fqs1 = 0, fqs2 = 0;
		int qd1 = 0, qd2 = 0, gm1 = 0, gm2 = 0, sw1 = 0, sw2 = 0, fg1 = 0, fg2 = 0;
		for(int i = 0; i<matchRecord.getTeam1Record().getPlayerRecordDatas().size(); i++){
			lb1 += matchRecord.getTeam1Record().getPlayerRecordDatas().get(i).getLb();
			zg1 += matchRecord.getTeam1Record().getPlayerRecordDatas().get(i).getZg();
			tl1 += matchRecord.getTeam1Record().getPlayerRecordDatas().get(i).getTl();
			sf1 += matchRecord.getTeam1Record().getPlayerRecordDatas().get(i).getSf();
			fq1 += matchRecord.getTeam1Record().getPlayerRecordDatas().get(i).getFq();
			tls1 += matchRecord.getTeam1Record().getPlayerRecordDatas().get(i).getTls();
			sfs1 += matchRecord.getTeam1Record().getPlayerRecordDatas().get(i).getSfs();
			fqs1 += matchRecord.getTeam1Record().getPlayerRecordDatas().get(i).getFqs();
			qd1 += matchRecord.getTeam1Record().getPlayerRecordDatas().get(i).getQd();
			gm1 += matchRecord.getTeam1Record().getPlayerRecordDatas().get(i).getGm();
			sw1 += matchRecord.getTeam1Record().getPlayerRecordDatas().get(i).getSw();
			fg1 += matchRecord.getTeam1Record().getPlayerRecordDatas().get(i).getFg();
		}
		for(int i = 0; i<matchRecord.getTeam2Record().getPlayerRecordDatas().size(); i++){
			lb2 += matchRecord.getTeam2Record().getPlayerRecordDatas().get(i).getLb();
			zg2 += matchRecord.getTeam2Record().getPlayerRecordDatas().get(i).getZg();
			tl2 += matchRecord.getTeam2Record().getPlayerRecordDatas().get(i).getTl();
			sf2 += matchRecord.getTeam2Record().getPlayerRecordDatas().get(i).getSf();
			fq2 += matchRecord.getTeam2Record().getPlayerRecordDatas().get(i).getFq();
			tls2 += matchRecord.getTeam2Record().getPlayerRecordDatas().get(i).getTls();
			sfs2 += matchRecord.getTeam2Record().getPlayerRecordDatas().get(i).getSfs();
			fqs2 += matchRecord.getTeam2Record().getPlayerRecordDatas().get(i).getFqs();
			qd2 += matchRecord.getTeam2Record().getPlayerRecordDatas().get(i).getQd();
			gm2 += matchRecord.getTeam2Record().getPlayerRecordDatas().get(i).getGm();
			sw2 += matchRecord.getTeam2Record().getPlayerRecordDatas().get(i).getSw();
			fg2 += matchRecord.getTeam2Record().getPlayerRecordDatas().get(i).getFg();
		}
		// Ratios guard against zero attempts: a zero denominator gives 0 instead of NaN. Example:
		// 6 over 20 gives 0.3.
		float sfp1 = (float)(sfs1 == 0 ? 0 : sf1*1.0/sfs1);
		float sfp2 = (float)(sfs2 == 0 ? 0 : sf2*1.0/sfs2);
		float tlp1 = (float)(tls1 == 0 ? 0 : tl1*1.0/tls1);
		float tlp2 = (float)(tls2 == 0 ? 0 : tl2*1.0/tls2);
		float fqp1 = (float)(fqs1 == 0 ? 0 : fq1*1.0/fqs1);
		float fqp2 = (float)(fqs2 == 0 ? 0 : fq2*1.0/fqs2);
		
		// Each stats row passes true as its last argument so a bar is drawn; the three ratio rows
		// compare by ratio while displaying made/attempted text such as 18/40.
		layoutRecord.addView(getTeamRecordItemView(new TeamRecordListAdapter.ItemData(false, lb1, lb2, lb1+"", lb2+"", "篮板", true)));
		layoutRecord.addView(getTeamRecordItemView(new TeamRecordListAdapter.ItemData(false, zg1, zg2, zg1+"", zg2+"", "助攻", true)));
		layoutRecord.addView(getTeamRecordItemView(new TeamRecordListAdapter.ItemData(false, tlp1, tlp2, tl1+"/"+tls1, tl2+"/"+tls2, "投篮", true)));
		layoutRecord.addView(getTeamRecordItemView(new TeamRecordListAdapter.ItemData(false, sfp1, sfp2, sf1+"/"+sfs1, sf2+"/"+sfs2, "三分", true)));
		layoutRecord.addView(getTeamRecordItemView(new TeamRecordListAdapter.ItemData(false, fqp1, fqp2, fq1+"/"+fqs1, fq2+"/"+fqs2, "罚球", true)));
		layoutRecord.addView(getTeamRecordItemView(new TeamRecordListAdapter.ItemData(false, qd1, qd2, qd1+"", qd2+"", "抢断", true)));
		layoutRecord.addView(getTeamRecordItemView(new TeamRecordListAdapter.ItemData(false, gm1, gm2, gm1+"", gm2+"", "盖帽", true)));
		layoutRecord.addView(getTeamRecordItemView(new TeamRecordListAdapter.ItemData(false, sw1, sw2, sw1+"", sw2+"", "失误", true)));
		layoutRecord.addView(getTeamRecordItemView(new TeamRecordListAdapter.ItemData(false, fg1, fg2, fg1+"", fg2+"", "犯规", true)));
	}
	
	private void setTeam(){
		// Both teams fall back to the same default image when no head image is available.
		imgHelper.setImageViewBmp((CircularImage)findViewById(R.id.ivTeam1), matchRecord.getTeam1Record().getTeamHead(), R.drawable.photo_default_team1);
		imgHelper.setImageViewBmp((CircularImage)findViewById(R.id.ivTeam2), matchRecord.getTeam2Record().getTeamHead(), R.drawable.photo_default_team1);
		((ImageView)findViewById(R.id.ivShare)).setOnClickListener(this);
		
		((TextView)findViewById(R.id.tvTeam1Name)).setText(matchRecord.getTeam1Record().getTeamName());
		((TextView)findViewById(R.id.tvTeam2Name)).setText(matchRecord.getTeam2Record().getTeamName());
		((TextView)findViewById(R.id.tvTeam1Score)).setText(matchRecord.getTeam1Record().getScore()+"");
		((TextView)findViewById(R.id.tvTeam2Score)).setText(matchRecord.getTeam2Record().getScore()+"");
	}
		
	/**
	 * Copies thirteen per-player stat fields into a TeamPlayerRecordItem; the user id is not
	 * carried over.
	 */
	private TeamPlayerRecordItem getTeamPlayerRecord(PlayerMatchCliData playerMatchCliData){
		TeamPlayerRecordItem item = new TeamPlayerRecordItem();
		item.Fg = playerMatchCliData.getFg();
		item.Fq = playerMatchCliData.getFq();
		item.Fqs = playerMatchCliData.getFqs();
		item.Gm = playerMatchCliData.getGm();
		item.Lb = playerMatchCliData.getLb();
		item.Qd = playerMatchCliData.getQd();
		item.Score = playerMatchCliData.getScore();
		item.Sf = playerMatchCliData.getSf();
		item.Sfs = playerMatchCliData.getSfs();
		item.Sw = playerMatchCliData.getSw();
		item.Tl = playerMatchCliData.getTl();
		item.Tls = playerMatchCliData.getTls();
		item.Zg = playerMatchCliData.getZg();
		return item;
	}
	
	
	/**
	 * Kept so the share listener can dismiss the dialog that opened it.
	 */
	private AlertDialog dialogShare;
	@SuppressLint("InflateParams")
	private void showShareWindow() {
		// Shows the share layout as a dialog anchored to the bottom of the window.
		JDialogInfo jDialogInfo = JWindowManager.showDialog(this, R.layout.dialog_share_layout, Gravity.BOTTOM);
        dialogShare = jDialogInfo.getDialog();
        View view = jDialogInfo.getView();
        
        wxLayout = (RelativeLayout)view.findViewById(R.id.wxLayout);
        // All three share targets use one listener, which tells them apart by view id.
        wxLayout.setOnClickListener(onShareListener);
        wxFriendLayout = (RelativeLayout)view.findViewById(R.id.wxFriendLayout);
        wxFriendLayout.setOnClickListener(onShareListener); 
        qqLayout = (RelativeLayout)view.findViewById(R.id.qqLayout);
        qqLayout.setOnClickListener(onShareListener);
	}
	
	private View.OnClickListener onShareListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
        	// Dismissed before sharing starts, whichever target was tapped.
        	dialogShare.dismiss();
        	String url = matchRecord.getShareUrl();
        	// Title reads team 1 name, the score pair, then team 2 name, e.g. Tigers 88:76 Lions.
        	String title = matchRecord.getTeam1Record().getTeamName()+" "+
        			matchRecord.getTeam1Record().getScore()+":"+
        			matchRecord.getTeam2Record().getScore()+" "+
        			matchRecord.getTeam2Record().getTeamName();
        	String content = "用视频和数据记录您的生涯--橘子篮球";
        	// The thumbnail is decoded from resources on every tap; the QQ branch passes the
        	// record's share icon URL instead.
        	Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_default_matchrecord);
        	int id = v.getId();
        	if (R.id.wxFriendLayout == id) {
        		JShareManager.share2WeiXin(MatchRecordActivity.this, title, content, url, thumb, 1);//朋友圈
	        } else if (R.id.wxLayout == id) {
	        	JShareManager.share2WeiXin(MatchRecordActivity.this, title, content, url, thumb, 0);//好友
	        } else if (R.id.qqLayout == id) {
	        	JShareManager.share2QQ(MatchRecordActivity.this, title, content, url, matchRecord.getShareIconUrl());
	        }
		}};
	
	@Override
	public void onClick(View v) {
		// Most branches read matchRecord, so they expect the match to have loaded first.
		int id = v.getId();
		if(id == R.id.ivShare){
			showShareWindow();
		}else if(id == R.id.layoutLeftPraise){
			// Left praise always targets team 1 and right praise team 2, matching the sides
			// setPraiseView draws.
			praiseTeam(true, matchRecord.getTeam1Record().getTeamId());
		}else if(id == R.id.layoutRightPraise){
			praiseTeam(false, matchRecord.getTeam2Record().getTeamId());
		}else if(id == R.id.layoutComment){
			Bundle bundle = new Bundle();
        	// The comment screen gets the id from the loaded record rather than the matchId field.
        	bundle.putLong("data", matchRecord.getMatchId());
			JWindowManager.showActivity(this, MatchCommentActivity.class, bundle);
		}else if(id == R.id.ivBack){
			// Goes through the overridden finish so the player and receiver are released.
			finish();
		}else if(id == R.id.layoutTeam1){
			JCore.GotoTeamMainPageActivity(this, matchRecord.getTeam1Record().getTeamId());
		}else if(id == R.id.layoutTeam2){
			JCore.GotoTeamMainPageActivity(this, matchRecord.getTeam2Record().getTeamId());
		}else if(id == R.id.layoutPlayVedio){
			Bundle bundle = new Bundle();
        	bundle.putString("data", "http://2527.vod.myqcloud.com/2527_117134a2343111e5b8f5bdca6cb9f38c.f20.mp4");
			JWindowManager.showActivity(this, VedioActivity.class, bundle);
		}else if(id == R.id.layoutPlayerRecord){
			Bundle bundle = new Bundle();
        	// The whole record is passed as a Serializable, with isBegin using the same
        	// non-zero-score test that decides whether the video is shown.
        	bundle.putSerializable("data", matchRecord);
        	bundle.putBoolean("isBegin", matchRecord.getTeam1Record().getScore() != 0 || matchRecord.getTeam2Record().getScore() != 0);
			JWindowManager.showActivity(this, PlayerRecordActivity.class, bundle);
		}
	}

}
