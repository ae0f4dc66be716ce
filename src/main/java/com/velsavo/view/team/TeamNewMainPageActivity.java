/*
 * Shows one team's home page: a header with background and crest images, a four-tab content area
 * whose parts are made lazily, and a role-dependent menu for joining, leaving, editing, inviting,
 * managing, dismissing and sharing. onCreate wires the views and asks the server for the team
 * whose id came in the intent's "data" extra. The callback stores the parsed WebTeamData, works
 * out whether the current user is leader, member or passer-by, fills the header and opens tab 0.
 * Most later actions read that shared webTeamData, so they rely on the first response having
 * arrived. An underline slides between quarter-width tab slots, and tab clicks are ignored while
 * it moves.
 */
package com.velsavo.view.team;

import android.animation.Animator;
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
import android.provider.MediaStore.Images.Media;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.control.CircularImage;
import com.velsavo.control.JVScrollView2;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJDialogOkNoResult;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JBroadCastManager;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.JCore;
import com.velsavo.core.JDialogInfo;
import com.velsavo.core.JShareManager;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.StringManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.lib.DisplayHelper;
import com.velsavo.lib.IBroadcastReceiver;
import com.velsavo.lib.JBroadcastReceiver;
import com.velsavo.lib.ViewHelper;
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

/**
 * 主页
 */
public class TeamNewMainPageActivity extends JBaseActivity implements View.OnClickListener, IBroadcastReceiver {

	/**
	 * Listens for the four refresh actions named in onCreate and hands them to onReceive; it is
	 * released in onDestroy.
	 */
	private JBroadcastReceiver jReceiver;
	
	/**
	 * Slot (0 to 3) the underline currently sits under; moveLine turns the difference from the new
	 * slot into a pixel shift.
	 */
	private int curIndex = 0;
    private int bkHeight_dp = 250, bkHeight_px;
    /**
     * screen_1_4_w_px is one tab's width, a quarter of the screen; for example, a 1080 px wide
     * screen gives 270.
     */
    private int screen_1_4_w_px = 0, imgNewW = 300;
    /**
     * Starting x of the underline, centred in the first quarter-width slot.
     */
    private float lineCurX;
    
    private RelativeLayout layout_title;
    private ImageView ivBk;
    private TextView tvData, tvMatch;
    private TextView tvPhoto, tvPlayer;
    /**
     * Starts as PasserBy and is raised to Leader or PrimaryPlayer by setPlayerStatus. It decides
     * the menu layout, the IM button and what the photo part is given.
     */
    private int playerStatus = TeamPlayerEnum.PasserBy;
    
    private long teamId;
    /**
     * Null until the first team-detail response is parsed; the menu, share text, tabs and most
     * actions read it.
     */
    private WebTeamData webTeamData;
    private FragmentTeamInfo fragmentTeamInfo;
    private FragmentTeamMatch fragmentTeamMatch;
    private FragmentTeamPlayer fragmentTeamPlayer;
    private FragmentTeamPhoto fragmentTeamPhoto;
    private FragmentManager fragmentManager;
    private ImageView ivIm;
    private LinearLayout layoutData;
    private View vLine;
    private JVScrollView2 scrollView;
    private RelativeLayout layoutContent;
    private int layoutContentHeight;
    private int titleH;
    /**
     * True while the scroll view is scrolled to its bottom, where the title bar gets its solid
     * background.
     */
    private boolean isMaxup;
    private int startY;
    private AlertDialog dialogMenu;
    private LinearLayout layoutLeave, layoutJoin, layoutEdit, layoutDismiss;
    private LinearLayout layoutExpel, layoutSetManager, layoutInvite;
    private AlertDialog dialogJoin;
    private EditText etComment;
    private String teamBk;
    /**
     * Filled from the team data in the detail callback and later passed unchanged to the share
     * calls.
     */
    private String shareTitle, shareContent, shareUrl, shareIconUrl;
    /**
     * Crest bitmap kept for the two share2WeiXin calls, set whenever the crest image loads.
     */
    private Bitmap bmpTeamHead;
    private AlertDialog dialogSharePlace;
    private RelativeLayout wxFriendLayout, wxLayout;
	private RelativeLayout qqLayout;
	private LinearLayout layoutShare, layoutCancel;
	private boolean imgMove = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parts are built from the team's data once it has come, so none is restored from a saved state.
		super.onCreate(null);
		// The title starts transparent, so the flag must start false for the first bottom-reached
		// check to switch it.
		isMaxup = false;
		setContentView(R.layout.activity_team_new_main_page);
		
		//** 获取View控件 */
		int pageH = getWindowManager().getDefaultDisplay().getHeight();
        // Height of the header background converted from dp to pixels.
        bkHeight_px = DisplayHelper.dip2px(this, bkHeight_dp);
        screen_1_4_w_px = getWindowManager().getDefaultDisplay().getWidth()/4;
        titleH = DisplayHelper.dip2px(this, 50);
        
        tvData = (TextView) findViewById(R.id.tvData);
        tvMatch = (TextView) findViewById(R.id.tvMatch);
        tvPhoto = (TextView) findViewById(R.id.tvPhoto); 
        tvPlayer = (TextView) findViewById(R.id.tvPlayer);
        // Each tab row, the back and menu icons and the IM icon route their clicks to this
        // activity's onClick.
        ViewHelper.getViewBindingOnClickListener(this.getWindow().getDecorView(), R.id.layoutTeamData, this); 
        ViewHelper.getViewBindingOnClickListener(this.getWindow().getDecorView(), R.id.layoutPlayer, this); 
        ViewHelper.getViewBindingOnClickListener(this.getWindow().getDecorView(), R.id.layoutMatch, this); 
        ViewHelper.getViewBindingOnClickListener(this.getWindow().getDecorView(), R.id.layoutPhoto, this); 
        ViewHelper.getViewBindingOnClickListener(this.getWindow().getDecorView(), R.id.ivBack, this);
        ViewHelper.getViewBindingOnClickListener(this.getWindow().getDecorView(), R.id.ivMenu, this);
        // The IM icon is kept because setView makes it visible for anyone who is not the leader.
        ivIm = (ImageView) ViewHelper.getViewBindingOnClickListener(this.getWindow().getDecorView(), R.id.ivIm, this);
        ivBk = (ImageView) findViewById(R.id.ivBk);
        
        scrollView = (JVScrollView2) findViewById(R.id.scrollView);
        // The touch listener must be set before any scrolling, since it is the only thing that
        // switches the title background.
        setScroll();
        
        layoutContent = (RelativeLayout) findViewById(R.id.layoutContent);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layoutData = (LinearLayout) findViewById(R.id.layoutData);
        ViewGroup.LayoutParams layoutParams = layoutData.getLayoutParams();
        // Gives the tab content the full height under the title bar. For example, 1920 - 150 - 75
        // = 1695 px, with a 50 dp title of 150 px and a 75 px status bar.
        layoutParams.height = pageH - titleH - this.getStatusBarHeight();
        vLine = findViewById(R.id.vLine);
        // Centres the underline in the first slot; with a 270 px slot and a 60 px line, (270 - 60)
        // / 2 = 105.
        lineCurX = (screen_1_4_w_px - vLine.getLayoutParams().width)/2;
        vLine.setX(lineCurX);
        fragmentManager = this.getFragmentManager();
        
        // Subscribes to the four refresh actions; onReceive matches on the same names, including
        // the spelling "ActionRefreshTeaBk".
        this.jReceiver = new JBroadcastReceiver(this, new ArrayList<String>(){
            {
                add("ActionRefreshTeamLabel");
                add("ActionRefreshTeaBk");
                add("ActionRefreshTeamPage");
                add("ActionRefreshTeamPlayer");
            }
        }, this);
				
		// The caller must supply the team id as a long "data" extra; getExtras() is dereferenced
		// without a check.
		this.getTeamDetailData(this.getIntent().getExtras().getLong("data"));
	}
	
	@Override
    protected void onDestroy()
    {
        // The receiver is unregistered once, however the page ends.
        if (this.jReceiver != null)
        {
            this.jReceiver.unRegisterReceiver();
            this.jReceiver = null;
        }

        super.onDestroy();
    }
	
	/**
	* 进入IM
	*/
	private void gotoIm()	{
		// The IM chat is opened with the team's leader, the first player flagged as leader.
		PlayerData playerData = this.getTeamLeader();
		if (playerData == null) {
			// With no leader in the player list the user only gets a tip and stays on the page.
			JCore.showFlowTip(TeamNewMainPageActivity.this, "\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u8fdb\u5165\u8be5\u9875\u9762", Toast.LENGTH_SHORT);
			return;
		}
		JCore.gotoIm(TeamNewMainPageActivity.this, playerData.getUserId(), playerData.getImageUrl(), playerData.getUserName());
	}
	
	/**
	* 获取队长用户
	*/
	private PlayerData getTeamLeader()	{
		PlayerData playerData = null;
		// Scans players in order and returns the first with getIsLeader() true; if none is
		// flagged, the null from the declaration is returned.
		for (int i = 0; i < webTeamData.getPlayerDatas().size(); ++i) {
			if (webTeamData.getPlayerDatas().get(i).getIsLeader()) {				
				return webTeamData.getPlayerDatas().get(i);
			}
		}
		return playerData;
	}
	
	/**
	 * 设置滚动监听
	 */
	private void setScroll() {
        // The listener only watches touches and returns false, so the scroll view still scrolls
        // normally.
        this.scrollView.setOnTouchListener(new View.OnTouchListener() {

            private int lastY = 0;
            // Used only as the message 'what' that tags this listener's polling messages, so other
            // messages are ignored.
            private int touchEventId = -9983761;
            Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) { 
                        // After a fling, scrollY keeps changing. The handler re-posts itself every
                        // 5 ms until two reads match, then treats the scroll as stopped.
                        if (lastY == scroller.getScrollY()) {
                            handleStop(scroller);
                        } else {
                            handler.sendMessageDelayed(
                                    handler.obtainMessage(touchEventId, scroller), 5);
                            lastY = scroller.getScrollY();
                        }
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Lifting the finger starts the polling, because a fling can carry the view on
                // after ACTION_UP.
                if (event.getAction()==MotionEvent.ACTION_UP) {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    
                    int scrollY = scrollView.getScrollY();
                    int height = scrollView.getHeight();
                    View view1 = scrollView.getChildAt(0);
                    int scrollViewMeasuredHeight = view1.getMeasuredHeight();
                    
                    // The view is at the bottom when its visible height plus scroll offset reaches
                    // the child's measured height. For example, 1845 + 655 >= 2500 counts as the
                    // bottom.
                    if (height + scrollY >= (scrollViewMeasuredHeight)) {
                        // changeTitle runs only on a change of state, not on every move event.
                        if (!isMaxup) {
                        	isMaxup = true;
                        	changeTitle(isMaxup);
                        }
                    	
                    } 
                    else {
                    	if (isMaxup) {
                        	isMaxup = false;
                        	changeTitle(isMaxup);
                        }
                    }
                }
                return false;
            }

            // Repeats the bottom check once the scroll has settled, catching a fling that ended at
            // or away from the bottom.
            private void handleStop(Object view) {
            	ScrollView scroller = (ScrollView) view;
                
                int scrollY = scroller.getScrollY();
                int height = scroller.getHeight();
                View view1 = scrollView.getChildAt(0);
                int scrollViewMeasuredHeight = view1.getMeasuredHeight();
                
                if (height + scrollY >= (scrollViewMeasuredHeight)) {
                    if (!isMaxup) {
                    	isMaxup = true;
                    	changeTitle(isMaxup);
                    }
                	
                } 
                else {
                	if (isMaxup) {
                    	isMaxup = false;
                    	changeTitle(isMaxup);
                    }
                }
            }
        });
    }
	
	@SuppressLint("NewApi")
    private void hideFragments(FragmentTransaction transaction) {
        if (fragmentTeamInfo != null) {
            transaction.hide(fragmentTeamInfo);
        }
        if (fragmentTeamPhoto != null) {
        	transaction.hide(fragmentTeamPhoto);
        }
        if (fragmentTeamMatch != null) {
        	transaction.hide(fragmentTeamMatch);
        }
        if (fragmentTeamPlayer != null) {
        	transaction.hide(fragmentTeamPlayer);
        }
    }
    
    @SuppressLint("NewApi")
    private void setTabSelection(int index)
	{
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
        case 0:
            if (fragmentTeamInfo == null) {
            	// Built from the webTeamData present at this moment, so tabs must not be selected
            	// before the detail response.
            	fragmentTeamInfo = new FragmentTeamInfo(webTeamData);
            	transaction.add(R.id.content, fragmentTeamInfo);
            } else {
            	transaction.show(fragmentTeamInfo);
            }
            break;
            
        case 1:
        	if (fragmentTeamPhoto == null) {
        		// The photo part also gets the user's role, so setPlayerStatus must run before
        		// this tab is first opened.
        		fragmentTeamPhoto = new FragmentTeamPhoto(webTeamData, playerStatus);
            	transaction.add(R.id.content, fragmentTeamPhoto);
            } else {
            	transaction.show(fragmentTeamPhoto);
            }
            break;
            
        case 2:
        	if (fragmentTeamMatch == null) {
            	fragmentTeamMatch = new FragmentTeamMatch(webTeamData.getTeamId(), webTeamData.getMatchRecords());
            	transaction.add(R.id.content, fragmentTeamMatch);
            } else {
            	transaction.show(fragmentTeamMatch);
            }
            break;
            
        case 3:
        	if (fragmentTeamPlayer == null) {
            	fragmentTeamPlayer = new FragmentTeamPlayer(webTeamData.getTeamId(), webTeamData.getPlayerDatas(), webTeamData.getTeamPlayerRecord());
            	transaction.add(R.id.content, fragmentTeamPlayer);
            } else {
            	transaction.show(fragmentTeamPlayer);
            }
            break;
            
        default:
            break;
        }
        // One commit applies both the hides and the add or show together.
        transaction.commit();
    }
	
	/**
	* 获取战队首页详情
	* @param teamId
	*/
	private void getTeamDetailData(long teamId)	{
		final IJHttpCallBack httpCallBack = new IJHttpCallBack() {			
			@Override
			public void callBack(String jsonAction) {
				// Replaces the shared team data. Everything after it in this callback reads the
				// new object.
				webTeamData = JSON.parseObject(jsonAction, WebTeamData.class);
				shareTitle = "\u6211\u4eec\u662f"+webTeamData.getTeamName()+",\u6c42\u56f4\u89c2";
				shareContent = "\u6854\u5b50\u7bee\u7403\uff0c\u8ba2\u573a\u7ea6\u6218\u597d\u5e2e\u624b";
				shareUrl = webTeamData.getShareUrl();
				shareIconUrl = webTeamData.getTeamHead();
				// Runs before setView and setTabSelection, because both read playerStatus.
				setPlayerStatus();
				setView();
				// On a reload from another tab, the underline is slid back to slot 0 to match the
				// tab shown next.
				if (curIndex != 0) moveLine(0);
				setTabSelection(0);
			}
		};
		// The same request id, 40021, is sent again in onReceive for a player-only refresh.
		HttpManager.RequestData(40021, String.valueOf(teamId), true, httpCallBack, true, this);
	}
	
	/**
	 * 获取当前用户在本队的身份状态
	 */
	private void setPlayerStatus()
	{
		long myId = UserInfoManager.getUserId(this);
		// A non-positive id leaves the status as it was, so a user who is not logged in stays a
		// passer-by.
		if (myId > 0) {
			for (int i = 0; i < webTeamData.getPlayerDatas().size(); ++i) {
				
				// A matching player is leader if flagged so, otherwise an ordinary member; a user
				// not in the list keeps the current status.
				if (myId == webTeamData.getPlayerDatas().get(i).getUserId()) {
					if (webTeamData.getPlayerDatas().get(i).getIsLeader()) {
						playerStatus = TeamPlayerEnum.Leader;	//队长
					} else {
						playerStatus = TeamPlayerEnum.PrimaryPlayer; //普通成员
					}
				}
				
			}
		}
	}
	
	private void setView()
	{
		// Non-leaders get the IM icon, which opens a chat with the leader.
		if (playerStatus != TeamPlayerEnum.Leader) {
			ivIm.setVisibility(View.VISIBLE);
		}
		
		String teamHead = webTeamData.getTeamHead();
		teamBk = webTeamData.getTeamBk();
		ArrayList<TeamPhotoCliData> teamPhotos = webTeamData.getTeamImages();
		// Background fallback order: the team's own background, then the first team photo, then
		// the crest. With an empty background and no photos, the crest URL is used.
		if (StringManager.isNullOrEmpty(teamBk)) {
			if (teamPhotos != null && teamPhotos.size() > 0) {
				teamBk = teamPhotos.get(0).getUrl();
			} else {
				teamBk = teamHead;
			}
		}
		
		// The code treats a non-null return as an image already at hand. The callback delivers a
		// later load, which is also saved to JCacheManager under its URL.
		Bitmap bmp = JImageLoaderHelper.getLoader().loadImageAsyn(this, teamBk, new AsynImageLoader.ImageCallback() {
			@Override
			public void loadImage(String imgUrl, Bitmap bitmap) { 
				ivBk.setImageBitmap(bitmap);
		   		JCacheManager.saveBitmap(TeamNewMainPageActivity.this, imgUrl, bitmap);
			} 
		}, false);
		if (bmp != null) {
			this.ivBk.setImageBitmap(bmp);
		}
		
    	TextView tvTeamName = (TextView) this.findViewById(R.id.tvTeamName);
    	tvTeamName.setText(webTeamData.getTeamName());
    	TextView tvAddr = (TextView) this.findViewById(R.id.tvAddr);
    	// The address line is city and area joined by one space.
    	tvAddr.setText(webTeamData.getTeamCity() + " " + webTeamData.getTeamArea());
    	
    	// The crest goes both into the round header image and into bmpTeamHead for sharing.
    	bmp = JImageLoaderHelper.getLoader().loadImageAsyn(this, teamHead, new AsynImageLoader.ImageCallback() {
			@Override
			public void loadImage(String imgUrl, Bitmap bitmap) { 
				((CircularImage)findViewById(R.id.ivTeamHead)).setImageBitmap(bitmap);
				bmpTeamHead = bitmap;
			} 
		}, true);
		if (bmp != null) {
			CircularImage ivHead = ((CircularImage)findViewById(R.id.ivTeamHead));
			ivHead.setImageBitmap(bmp);
			bmpTeamHead = bmp;
		}
	}
	
	private void dismissTeam() {
		JWindowManager wm = new JWindowManager();
		// Asks for confirmation first; nothing is sent unless the user answers OK.
		wm.showDialogOkNO(this, "\u60a8\u786e\u5b9a\u89e3\u6563\u961f\u4f0d-" + this.webTeamData.getTeamName(), new IJDialogOkNoResult() {
			@Override
			public void onResult(boolean isOk) {
				if (isOk) {
					HttpManager.RequestData(1113, 
							String.valueOf(webTeamData.getTeamId()), false,
							new IJHttpCallBack() {
								@Override
								public void callBack(String jsonAction) {
									// On success the page closes, and ActionRefreshMyTeam tells
									// other screens that the user's team list changed.
									JCore.showFlowTip(TeamNewMainPageActivity.this, "\u961f\u4f0d\u5df2\u89e3\u6563", Toast.LENGTH_SHORT);
									
									TeamNewMainPageActivity.this.finish();
									JBroadCastManager.sendBroadCast(TeamNewMainPageActivity.this, "ActionRefreshMyTeam", null);
								}
							}, true, TeamNewMainPageActivity.this);
				}
			}
		});
	}
	
	private void invitePlayer()	{
		Bundle bundle = new Bundle();
		// The whole team object is passed as a Serializable under "data".
		bundle.putSerializable("data", webTeamData);
		JWindowManager.showActivity(this, MainInvitePlayerActivity.class, bundle);
	}
	
	private void editInfo()	{
		Bundle bundle = new Bundle();
		// The create screen is opened with the current values as extras, so it can edit rather
		// than create.
		bundle.putLong("teamId", webTeamData.getTeamId());
		bundle.putString("imgUrl", webTeamData.getTeamHead());
		bundle.putString("teamName", webTeamData.getTeamName());
		bundle.putString("teamPhone", webTeamData.getTeamPhone());
		bundle.putString("teamComment", webTeamData.getComment());

		bundle.putString("teamHome", webTeamData.getTeamHome());
		bundle.putString("province", webTeamData.getTeamProvince());
		bundle.putString("city", webTeamData.getTeamCity());
		bundle.putString("area", webTeamData.getTeamArea());
		
		JWindowManager.showActivity(this, CreateTeamActivity.class, bundle);
	}
	
	private void showJoinTeamDialog() {
		// The join dialog's two buttons share one listener; etComment is kept so joinTeam can read
		// it after the dialog closes.
		JDialogInfo jDialogInfo = JWindowManager.showDialog(this, R.layout.dialog_join_team, Gravity.CENTER);
		dialogJoin = jDialogInfo.getDialog();
		View vMain = jDialogInfo.getView();
		
		Button btn = (Button)vMain.findViewById(R.id.btnCancel);
		btn.setOnClickListener(onclickJoinTeamListener);

		btn = (Button)vMain.findViewById(R.id.btnOk);
		btn.setOnClickListener(onclickJoinTeamListener);
	
		etComment = (EditText)vMain.findViewById(R.id.etComment);
	}
	
	private View.OnClickListener onclickJoinTeamListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			// Every button closes the dialog first, then OK goes on to send the request.
			dialogJoin.dismiss();
			if (R.id.btnCancel == id) {
				dialogJoin.dismiss();
			} else if (R.id.btnOk == id) {
				dialogJoin.dismiss();
				joinTeam();
			}
		}
	};
	
	private void joinTeam()	{
		// The comment is trimmed and may be empty; it is sent together with the target team id.
		String comment = etComment.getText().toString().trim();
		ClientTeamMsgData clientTeamMsgData = new ClientTeamMsgData();
		clientTeamMsgData.setComment(comment);
		clientTeamMsgData.setTargetTeamId(webTeamData.getTeamId());
		
		HttpManager.RequestData(1121, 
				clientTeamMsgData, false,
				new IJHttpCallBack() {
					@Override
					public void callBack(String jsonAction) {
						JCore.showFlowTip(TeamNewMainPageActivity.this, "\u7533\u8bf7\u5165\u961f\u6210\u529f", Toast.LENGTH_SHORT);
					}
				}, true, this);
	}
	
	private void leaveTeam() {
		// Leaving sends the team id at once; on success, as with dismissing, the page closes and
		// the team list is told to refresh.
		HttpManager.RequestData(1115, 
				String.valueOf(webTeamData.getTeamId()), false, new IJHttpCallBack() {
					@Override
					public void callBack(String jsonAction) {
						JCore.showFlowTip(TeamNewMainPageActivity.this, "\u5df2\u9000\u51fa\u961f\u4f0d " + webTeamData.getTeamName(), Toast.LENGTH_SHORT);
						
						TeamNewMainPageActivity.this.finish();
						JBroadCastManager.sendBroadCast(TeamNewMainPageActivity.this, "ActionRefreshMyTeam", null);
					}
				}, true, this);
	}
	
	private View.OnClickListener onClickMenuListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			// The dialog is closed for any item, so layout_cancel, which has no branch below, only
			// closes it.
			dialogMenu.dismiss();
			
			if (id == R.id.layout_edit) {
				editInfo();
			} else if (id == R.id.layout_setmanager) {
				Bundle bundle = new Bundle();
				ArrayList<PlayerData> players = webTeamData.getPlayerDatas();
				bundle.putSerializable("players", players);
				bundle.putString("teamName", webTeamData.getTeamName());
				bundle.putLong("teamId", webTeamData.getTeamId());
				// Manager setup and expelling open the same player screen with the same extras,
				// told apart by "type" 0 or 1.
				bundle.putInt("type", 0);
				JWindowManager.showActivity(TeamNewMainPageActivity.this, TeamPlayerActivity.class, bundle);
			} else if (id == R.id.layout_expel) {
				Bundle bundle = new Bundle();
				ArrayList<PlayerData> players = webTeamData.getPlayerDatas();
				bundle.putSerializable("players", players);
				bundle.putString("teamName", webTeamData.getTeamName());
				bundle.putLong("teamId", webTeamData.getTeamId());
				bundle.putInt("type", 1);
				JWindowManager.showActivity(TeamNewMainPageActivity.this, TeamPlayerActivity.class, bundle);
			} else if (id == R.id.layout_join) {
				// The join dialog opens only when tryShowLogin returns false.
				if (!JCore.tryShowLogin(TeamNewMainPageActivity.this)) {
					showJoinTeamDialog();
				}
			} else if (id == R.id.layout_leave) {
				leaveTeam();
			} else if (id == R.id.layout_invite) {
				invitePlayer();
			} else if (id == R.id.layout_dismiss) {
				dismissTeam();
			} else if (id == R.id.layout_share) {
				showShareWindow();
			}
		}
	};
	
	
	private Animator.AnimatorListener animateListener = new Animator.AnimatorListener()
	{
		@Override
		public void onAnimationStart(Animator animation)
		{

		}

		@Override
		public void onAnimationRepeat(Animator animation)
		{

		}

		@Override
		public void onAnimationEnd(Animator animation)
		{
			// Re-enables tab clicks once the underline has finished sliding.
			isMove = false;
		}

		@Override
		public void onAnimationCancel(Animator animation)
		{

		}
	};
	
	private void changeTitle(boolean isUpMax) {
		isMaxup = isUpMax;
		if (isUpMax) {
			layout_title.setBackgroundResource(R.drawable.titlebk);
			// At the bottom, parents of the scroll view are told not to intercept its touch
			// events.
			scrollView.requestDisallowInterceptTouchEvent(true);
		} else {
			layout_title.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
	/**
	 * Set by moveLine and cleared by animateListener, so a tab click during the 400 ms slide is
	 * ignored.
	 */
	private boolean isMove = false;
	@SuppressLint("NewApi")
    private void moveLine(int index)
	{
		isMove = true;	//避免用户多次点击
		
		// The shift is relative to the current slot. From slot 0 to 3 with 270 px slots it is +810
		// px; from 3 to 1 it is -540 px.
		int offsetX = (index - curIndex)*screen_1_4_w_px;

        ViewPropertyAnimator animator = vLine.animate();
        animator.setStartDelay(0);
        animator.setDuration(400);

        // translationXBy adds to the current offset, so curIndex must always match the line's real
        // slot.
        animator.translationXBy(offsetX);

        animator.start();
        animator.setListener(animateListener);
        
        // Updated at once rather than when the animation ends, so the next shift is measured from
        // the target slot.
        curIndex = index;
       
	}

    @Override
    public void onClick(View v) {
    	
        int id = v.getId();
        // Each tab moves the underline and switches the part with the same index; the match and
        // photo tabs use slots 2 and 1.
        if (id == R.id.layoutTeamData) {
        	if (isMove == false) {
        		this.moveLine(0);
                setTabSelection(0);
        	}

        } else if (id == R.id.layoutPlayer) {
        	if (isMove == false) {
        		this.moveLine(3);
                setTabSelection(3);
        	}

        } else if (id == R.id.layoutPhoto) {
        	if (isMove == false) {
	            this.moveLine(1);
	            setTabSelection(1);
        	}

        } else if (id == R.id.layoutMatch) {
        	if (isMove == false) {
	            this.moveLine(2);
	            setTabSelection(2);
        	}

        } else if (id == R.id.ivBack) {
			this.finish();
		
        } else if (id == R.id.ivIm) {
        	this.gotoIm();
        	
        } else if (id == R.id.ivMenu) {
        	showMenu();
        }
    }
    
	private void showMenu() {
		if (webTeamData == null) return;	// the menu fits the user's role and acts on the team: both come with the data
		// Passer-by is the default layout; leader and member each have their own.
		int layoutId = R.layout.dialog_team_passerby;
		if (playerStatus == TeamPlayerEnum.Leader) {
			layoutId = R.layout.dialog_team_leader;
		} else if (playerStatus == TeamPlayerEnum.PrimaryPlayer) {
			layoutId = R.layout.dialog_team_primaryplayer;
		}
		
		JDialogInfo jDialogInfo = JWindowManager.showDialog(this, layoutId, Gravity.CENTER);
		dialogMenu = jDialogInfo.getDialog();
		View vMain = jDialogInfo.getView();
	
		// Items are bound only if the chosen layout contains them, so one listener serves all
		// three layouts.
		layoutJoin = (LinearLayout) vMain.findViewById(R.id.layout_join);
		if (layoutJoin != null) {
			layoutJoin.setOnClickListener(onClickMenuListener);
		}
		layoutLeave = (LinearLayout) vMain.findViewById(R.id.layout_leave);
		if (layoutLeave != null) {
			layoutLeave.setOnClickListener(onClickMenuListener);
		}
		layoutExpel = (LinearLayout) vMain.findViewById(R.id.layout_expel);
		if (layoutExpel != null) {
			layoutExpel.setOnClickListener(onClickMenuListener);
		}
		layoutSetManager = (LinearLayout) vMain.findViewById(R.id.layout_setmanager);
		if (layoutSetManager != null) {
			layoutSetManager.setOnClickListener(onClickMenuListener);
		}
		layoutEdit = (LinearLayout) vMain.findViewById(R.id.layout_edit);
		if (layoutEdit != null) {
			layoutEdit.setOnClickListener(onClickMenuListener);
		}
		layoutInvite = (LinearLayout) vMain.findViewById(R.id.layout_invite);
		if (layoutInvite != null) {
			layoutInvite.setOnClickListener(onClickMenuListener);
		}
		layoutDismiss = (LinearLayout) vMain.findViewById(R.id.layout_dismiss);
		if (layoutDismiss != null) {
			layoutDismiss.setOnClickListener(onClickMenuListener);
		}
		layoutShare = (LinearLayout) vMain.findViewById(R.id.layout_share);
		// Share and cancel are bound without a null check, so every menu layout must contain both.
		layoutShare.setOnClickListener(onClickMenuListener);
		layoutCancel = (LinearLayout) vMain.findViewById(R.id.layout_cancel);
		layoutCancel.setOnClickListener(onClickMenuListener);
	} 
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Bitmap bmp = null;
        // Request code 2 reads the picture from the photo part's curUploadImgLocalUrl, with
        // imgNewW (300) as the size argument.
        if(resultCode == RESULT_OK && requestCode == 2){
        	
        	bmp = ImageUtil.getBitmapFromLocalPath(this, fragmentTeamPhoto.curUploadImgLocalUrl, imgNewW);
	        
        } else if(resultCode == RESULT_OK && requestCode == 4 && data != null){
        	
	        // Request code 4 returns a content Uri; its file path is read from the MediaStore DATA
	        // column of the first row. A pick with no row or no such column is dropped.
	        Uri uri = data.getData();  
	        String[] proj = { MediaStore.Images.Media.DATA };  
	        @SuppressWarnings("deprecation")
			Cursor actualimagecursor = this.managedQuery(uri,proj,null,null,null);  
	        // A null cursor or a missing column gives -1, which the next line treats as nothing
	        // picked.
	        int actual_image_column_index = actualimagecursor == null ? -1 : actualimagecursor.getColumnIndex(Media.DATA);
	        if (actual_image_column_index < 0 || !actualimagecursor.moveToFirst()) return;
	        String img_path = actualimagecursor.getString(actual_image_column_index);
	        
	        bmp = ImageUtil.getBitmapFromLocalPath(this, img_path, imgNewW);
	        
        }
        // Only a picture taken or picked is uploaded; a cancelled camera or picker sends nothing.
        if (bmp != null) fragmentTeamPhoto.setPhoto(bmp); 
        
        // The base class still sees every result, after the photo handling.
        super.onActivityResult(requestCode, resultCode, data);
	}
	
	@SuppressLint("InflateParams")
	private void showShareWindow() {
		// The share sheet opens at the bottom of the screen and offers three targets.
		JDialogInfo jDialogInfo = JWindowManager.showDialog(TeamNewMainPageActivity.this, R.layout.dialog_share_layout, Gravity.BOTTOM);
		dialogSharePlace = jDialogInfo.getDialog();
		View view = jDialogInfo.getView();
		
		wxLayout = (RelativeLayout) view.findViewById(R.id.wxLayout);
		wxLayout.setOnClickListener(onClickShareListener);
		wxFriendLayout = (RelativeLayout) view.findViewById(R.id.wxFriendLayout);
		wxFriendLayout.setOnClickListener(onClickShareListener);
		qqLayout = (RelativeLayout) view.findViewById(R.id.qqLayout);
		qqLayout.setOnClickListener(onClickShareListener);
	}
	
	/**
	 * 分享到微信好友/朋友圈/QQ
	 */
	private View.OnClickListener onClickShareListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Both share2WeiXin calls send the same title, text, link and crest bitmap, differing
			// only in the last argument, 1 or 0.
			if (R.id.wxFriendLayout == id) {
				dialogSharePlace.dismiss();
				JShareManager.share2WeiXin(TeamNewMainPageActivity.this, shareTitle, shareContent, shareUrl, bmpTeamHead, 1);
				
			} else if (R.id.wxLayout == id) {
				dialogSharePlace.dismiss();
				JShareManager.share2WeiXin(TeamNewMainPageActivity.this, shareTitle, shareContent, shareUrl, bmpTeamHead, 0);
				
			} else if (R.id.qqLayout == id) {
				dialogSharePlace.dismiss();
				// This target takes the crest's URL instead of the bitmap.
				JShareManager.share2QQ(TeamNewMainPageActivity.this, shareTitle, shareContent, shareUrl, shareIconUrl);
			}
		}
	};
	

	@Override
	public void onReceive(String actionName, Object data)
	{
		if (actionName.equals("ActionRefreshTeamLabel")) {
			
			// Label refresh goes straight to the info part, which exists once the first response
			// has opened tab 0.
			fragmentTeamInfo.getTeamLabel();
			
		} else if (actionName.equals("ActionRefreshTeamPage")) {
			
			// A full reload repeats the first-load path: new data, role, header, underline reset
			// and tab 0.
			this.getTeamDetailData(webTeamData.getTeamId());
			
		} else if (actionName.equals("ActionRefreshTeaBk")) {
			
			// The broadcast data must be the new background URL as a String.
			this.changeBk((String)data);
			
		} else if (actionName.equals("ActionRefreshTeamPlayer")) {
			
			// Only webTeamData and the player part's list are replaced; the header, role and the
			// other parts keep their current contents.
			HttpManager.RequestData(40021, 
					String.valueOf(webTeamData.getTeamId()), true, 
					new IJHttpCallBack() {
						@Override
						public void callBack(String jsonAction) {
							webTeamData = JSON.parseObject(jsonAction, WebTeamData.class);
							// If the player tab was never opened, the new data is simply stored
							// for when it is first created.
							if (fragmentTeamPlayer != null) {
								fragmentTeamPlayer.refreshPlayerList(webTeamData.getPlayerDatas(), webTeamData.getTeamPlayerRecord());
							}
						}
					}, true, this);
		}
		
	}
	
	/**
	 * 更换背景图片
	 */
	private void changeBk(String url) {
		teamBk = url;
		// Same load-then-callback pattern as in setView, but the bitmap is not saved to
		// JCacheManager here.
		Bitmap bmp = JImageLoaderHelper.getLoader().loadImageAsyn(TeamNewMainPageActivity.this, teamBk, new AsynImageLoader.ImageCallback() {
			@Override
			public void loadImage(String imgUrl, Bitmap bitmap) { 
				ivBk.setImageBitmap(bitmap);
			} 
		}, false);
		if (bmp != null) {
			ivBk.setImageBitmap(bmp);
		}
	}
	
	/**
	 * 拉伸图片
	 * @param offsetY
	 */
	private void scaleImg(int offsetY) {
		ViewGroup.LayoutParams para = ivBk.getLayoutParams();
		// Adds offsetY to the background's height; for example, 750 + 50 = 800, and a negative
		// offset shrinks it.
		para.height += offsetY;
		ivBk.setLayoutParams(para);
	}
	
	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform's status_bar_height dimension; the result stays 0 if the resource
		// id is not found.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

}
