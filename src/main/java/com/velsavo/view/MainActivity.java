package com.velsavo.view;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.velsavo.R;
import com.velsavo.core.JCore;
import com.velsavo.core.UmengManager;
import com.velsavo.core.hxim.HxImManager;
import com.velsavo.lib.IBroadcastReceiver;
import com.velsavo.lib.JBroadcastReceiver;
import com.velsavo.model.user.UserUnreadData;
import com.velsavo.view.bookplace.BookPlaceFragment;
import com.velsavo.view.leaguematch.LeagueMatchFragment;
import com.velsavo.view.match.MatchFragment;
import com.velsavo.view.mine.MineFragment;
import com.velsavo.view.msg.MsgFragment;

import java.util.ArrayList;

public class MainActivity extends JBaseActivity implements View.OnClickListener {
	/**
	 * 记录环信未读消息的数量
	 */
	private int psCount = 0;

	/**
	 * 记录球队未读消息的数量
	 */
	private int teamMsgCount = 0;
	
	/**
	 * 记录球员消息的int数量
	 */
	private int playerMsgCount = 0;
	
	// 在Tab布局上显示未读消息的圆点图标
	private ImageView ivDot;
	// 在Tab布局上显示消息图标的控件
	private ImageView ivMsg;
	// 在Tab布局上显示预约球场图标的控件
	private ImageView ivBook;
	// 在Tab布局上显示约战好友信息图标的控件
	private ImageView ivMatch;
	// 在Tab布局上显示我的界面图标的控件
	private ImageView ivMine;
	// 在Tab布局上显示联盟赛界面图标的控件
	private ImageView ivLeague;
	
	/**
	 * Points at the most recently created MainActivity; it stays null until the first onCreate.
	 * UpdateAppView uses it to show its download tip.
	 */
	public static MainActivity instance = null;
	// 系统广播
	private JBroadcastReceiver iReceiver;

	// 用于展示消息的Fragment
	private MsgFragment fragmentMsg;

	private BookPlaceFragment fragmentBookPlace;

	// 用于展示约战好友的Fragment
	private MatchFragment fragmentMatch;
	
	// 用于展示联盟赛的Fragment
	private LeagueMatchFragment fragmentLeagueMatch;
	// 用于展示我的界面的Fragment
	private MineFragment fragmentMine;

	// 用于对Fragment进行管理
	private FragmentManager fragmentManager;

	ViewPager pager = null;
	ArrayList<View> viewContainter = new ArrayList<View>();
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		UmengManager.init(this);
		// Assigned before any other setup, so code reached from the calls below can already see
		// this activity.
		instance = this;
		JCore.getUserPosition(this);
		// The layout must be set before the findViewById calls, otherwise they return null.
		setContentView(R.layout.activity_main);
		ivBook = (ImageView) findViewById(R.id.imgbook);
		ivMatch = (ImageView) findViewById(R.id.imgmatch);
		ivMine = (ImageView) findViewById(R.id.imgmine);
		ivMsg = (ImageView) findViewById(R.id.imgMsg);
		ivLeague = (ImageView) findViewById(R.id.imgLeague);
		ivDot = (ImageView) findViewById(R.id.ivDot);
		// 初始化设置底部Tab消息点击事件
		ivMsg.setOnClickListener(this);
		// 初始化设置底部Tab预约球场点击事件
		ivBook.setOnClickListener(this);
		// 初始化设置底部约战好友点击事件
		ivMatch.setOnClickListener(this);
		// 初始化设置底部我的界面点击事件
		ivMine.setOnClickListener(this);
		// 初始化设置底部联盟赛界面点击事件
		ivLeague.setOnClickListener(this);
		// 初始化话FragmentManager
		fragmentManager = getFragmentManager();
		// 第一次启动时选中第2个tab
		setTabSelection(2);
		
		//注册系统广播
		iReceiver = new JBroadcastReceiver(this, new ArrayList<String>() {
			{
				this.add("ActionPlayerMsgCount");
				this.add("ActionUserUnreadHxImCount");
				this.add("ActionUserUnreadMsgCount");
			}
		}, new IBroadcastReceiver() {
			public void onReceive(String actionName, Object data) {
				if(actionName.equals("ActionPlayerMsgCount")) {
					playerMsgCount = Integer.parseInt(data.toString());
					tryShowMsgDot();
				}
				else if(actionName.equals("ActionUserUnreadHxImCount")) {
					psCount = Integer.parseInt(data.toString());
					tryShowMsgDot();
				}
				else if (actionName.equals("ActionUserUnreadMsgCount")) {
					UserUnreadData unreadData = (UserUnreadData) data;
					// The team count is the sum of all six unread categories.
					teamMsgCount = unreadData.getBeInvitedCount()
							+ unreadData.getBeforeMatchCount()
							+ unreadData.getAfterMatchCount()
							+ unreadData.getTeamChangeCount()
							+ unreadData.getApplyJoinCount()
							+ unreadData.getTeamDynamicCount();
					tryShowMsgDot();
				}
			}
		});
		
		JCore.tryCompleteUserInfo(this);
		
		JCore.tryShowHeartBeat(this);
		
		JCore.commitAppRecord(this);
		
		HxImManager.notifyUnreadCount(this, -1);
		
	}
	
	/**
	 * The dot shows when any of the three counters is positive. All start at 0, so the dot stays
	 * as the layout sets it until a broadcast arrives.
	 */
	private void tryShowMsgDot() {
		if (this.playerMsgCount + this.psCount + this.teamMsgCount > 0)
			this.ivDot.setVisibility(View.VISIBLE);
		else
			this.ivDot.setVisibility(View.GONE);
	}
	
	// 将底部导航栏中的所有图标设置成灰色
	private void grayAllImageView() {
		ivBook.setImageResource(R.drawable.book_g);
		ivMatch.setImageResource(R.drawable.match_g);
		ivMine.setImageResource(R.drawable.mine_g);
		ivMsg.setImageResource(R.drawable.msg_g);
		
		ivLeague.setImageResource(R.drawable.league_g);
		
	}

	// 将所有的Fragment都置为隐藏状态
	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {
		// Fragments are created only when their tab is first chosen, so any of them may still be
		// null here.
		if (fragmentBookPlace != null)
			transaction.hide(fragmentBookPlace);
		
		if(fragmentLeagueMatch != null)
			transaction.hide(fragmentLeagueMatch);
		if (fragmentMatch != null)
			transaction.hide(fragmentMatch);
		if (fragmentMine != null)
			transaction.hide(fragmentMine);
		if (fragmentMsg != null)
			transaction.hide(fragmentMsg);
	}

	// 选中选项卡下标对应的控件
	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		// 每次选中之前先清空掉上次的选中状态
		grayAllImageView();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏所有Fragment，防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Mapping: 0 book, 1 match, 2 league, 3 msg, 4 mine. Any other index commits a transaction
		// that only hides fragments, leaving every icon gray.
		switch (index) {
		case 0:
			// 选中预约球场界面
			ivBook.setImageResource(R.drawable.book);
			if (fragmentBookPlace == null) {
				// 如果BookPlaceFragment为空，则创建一个并添加到界面上
				fragmentBookPlace = new BookPlaceFragment();
				transaction.add(R.id.content, fragmentBookPlace);
			} else {
				// 如果BookPlaceFragment不为空，则直接将它显示出来
				fragmentBookPlace.updateMsgView();
				transaction.show(fragmentBookPlace);
			}
			break;

			
		case 1:
			// 当点击了约战好友界面时，改变控件的图片和文字颜色
			ivMatch.setImageResource(R.drawable.match);
			if (fragmentMatch == null) {
				// 如果MatchFragment为空，则创建一个并添加到界面上
				fragmentMatch = new MatchFragment();
				transaction.add(R.id.content, fragmentMatch);
			} else {
				// 如果MatchFragment不为空，则直接将它显示出来
				fragmentMatch.updateMsgView();
				transaction.show(fragmentMatch);
			}
			break;
			
		case 2:
			// 选中联盟赛界面
			ivLeague.setImageResource(R.drawable.league);
			if (fragmentLeagueMatch == null) {
				
				// 预约球场页随之创建（加载服务器配置），但隐藏
				fragmentBookPlace = new BookPlaceFragment();
				transaction.add(R.id.content, fragmentBookPlace).hide(fragmentBookPlace);
				// 如果LeagueMatchFragment为空，则创建一个并添加到界面上
				fragmentLeagueMatch = new LeagueMatchFragment();
				transaction.add(R.id.content, fragmentLeagueMatch);
				
			} else {
				// 如果LeagueMatchFragment不为空，则直接将它显示出来
				transaction.show(fragmentLeagueMatch);
			}
			break;

		case 3:
			// 当点击了消息tab时，改变控件的图片和文字颜色
			ivMsg.setImageResource(R.drawable.msg);
			if (fragmentMsg == null) {
				// 如果MsgFragment为空，则创建一个并添加到界面上
				fragmentMsg = new MsgFragment();
				transaction.add(R.id.content, fragmentMsg);
			} else {
				// 如果MsgFragment不为空，则直接将它显示出来
				transaction.show(fragmentMsg);
			}
			break;
			
		case 4:
			// 当点击了我的界面时，改变控件的图片和文字颜色
			ivMine.setImageResource(R.drawable.mine);
			if (fragmentMine == null) {
				// 如果MineFragment为空，则创建一个并添加到界面上
				fragmentMine = new MineFragment();
				transaction.add(R.id.content, fragmentMine);
			} else {
				// 如果MineFragment不为空，则直接将它显示出来
				transaction.show(fragmentMine);
				// The mine tab refreshes the user info and message view after show is queued.
				fragmentMine.updateUserInfo(false);
				fragmentMine.updateMsgView();
			}
			break;
		}
		// The commit is applied asynchronously, not before this method returns.
		transaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.clearAllNotifications(this);
		JCore.trySetJpushInfo(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The league fragment exists only after tab 2 has been chosen at least once.
		if(this.fragmentLeagueMatch != null)
			this.fragmentLeagueMatch.stopAdBanner();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgbook:
			setTabSelection(0);
			break;
		case R.id.imgmatch:
			// 当点击了约战球员tab时，选中第1个tab
			setTabSelection(1);
			break;
		case R.id.imgLeague:
			// 当点击了联盟赛tab时，选中第2个tab
			setTabSelection(2);
			break;
		case R.id.imgMsg:
			// 当点击了消息tab时，选中第3个tab
			setTabSelection(3);
			break;
		case R.id.imgmine:
			// 当点击了我的tab时，选中第4个tab
			setTabSelection(4);
			break;
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back sends the task to the background instead of finishing, so the activity and its
			// fragments stay alive.
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
