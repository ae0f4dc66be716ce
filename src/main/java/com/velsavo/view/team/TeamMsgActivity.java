package com.velsavo.view.team;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.control.msg.TeamChangeController;
import com.velsavo.control.msg.TeamDynamicController;
import com.velsavo.control.msg.TeamMatchController;
import com.velsavo.control.msg.TeamReqController;
import com.velsavo.lib.DisplayHelper;
import com.velsavo.lib.IBroadcastReceiver;
import com.velsavo.lib.JBroadcastReceiver;
import com.velsavo.model.user.UserUnreadData;
import com.velsavo.view.JBaseActivity;

import java.util.ArrayList;

//用于显示球队相关的通知
public class TeamMsgActivity extends JBaseActivity implements View.OnClickListener, IBroadcastReceiver {
	private ImageView ivBack;
	private JBroadcastReceiver jReceiver;
	
	//顶部导航
	private RelativeLayout layoutMatch; 	//赛前提醒
	private RelativeLayout layoutReq;   	//收到的请求
	private RelativeLayout layoutDynamic; 	//球队动态
	private RelativeLayout layoutChange;  	//转会通知
	
	private TextView tvMatchCount;
	private TextView tvReqCount;
	private TextView tvDyCount;
	private TextView tvChangeCount;
	
	private View vLine; 		//图标下的线
	private int colCount = 4;   //列数
	private float curLineX;		//当前线的x坐标
	private int colWidth; 		//列宽度
	private int lineWidth; 		//线标的宽度
	
	//页面内容
	private ViewPager pager = null;
	private ArrayList<View> viewContainter; 
	private TeamMatchController matchController;
	private TeamReqController   reqController;
	private TeamDynamicController dynamicController;
	private TeamChangeController   changeController;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_msg);
		jReceiver = new JBroadcastReceiver(this, new ArrayList<String>() {
			{
				add("ActionUserUnreadMsgCount");
			}
		}, this);
		
		viewContainter = new ArrayList<View>();
		lineWidth = DisplayHelper.dip2px(this, 60);
		// Integer division: a 1080 px wide screen gives 270 px per column, and any remainder
		// pixels are dropped.
		colWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth() / colCount;
		
		ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		
		tvMatchCount = (TextView)findViewById(R.id.tvMatchCount);
		tvReqCount = (TextView)findViewById(R.id.tvReqCount);
		tvDyCount = (TextView)findViewById(R.id.tvDyCount);
		tvChangeCount = (TextView)findViewById(R.id.tvChangeCount);
		
		layoutMatch = (RelativeLayout)findViewById(R.id.layoutMatch);
		layoutMatch.setOnClickListener(this);
		layoutReq = (RelativeLayout)findViewById(R.id.layoutReq);
		layoutReq.setOnClickListener(this);
		layoutDynamic = (RelativeLayout)findViewById(R.id.layoutDynamic);
		layoutDynamic.setOnClickListener(this);
		layoutChange = (RelativeLayout)findViewById(R.id.layoutChange);
		layoutChange.setOnClickListener(this);
		
		matchController = new TeamMatchController(this, false);
		reqController = new TeamReqController(this, false);
		dynamicController = new TeamDynamicController(this, false);
		changeController = new TeamChangeController(this, false);
		// The order of these adds is the page index used by selectPage, moveLine and onClick: 0
		// match, 1 request, 2 dynamic, 3 change.
		viewContainter.add(matchController.initView());
		viewContainter.add(reqController.initView());
		viewContainter.add(dynamicController.initView());
		viewContainter.add(changeController.initView());
		
		initLine();
		initPager();
	}
	
	//icon下划线
	@SuppressLint("NewApi") private void initLine() {
		// Centers the line under the first tab. With colWidth 270 and lineWidth 180 (60dp at
		// density 3), the line starts at x = 45. The division is integer before it is stored as a
		// float.
		curLineX = (colWidth - lineWidth) / 2;
		vLine = findViewById(R.id.vLine);
		vLine.setX(curLineX);
	}
	
	//滑动组件
	@SuppressWarnings("deprecation")
	private void initPager() {
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return viewContainter.size();
			}
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				((ViewPager) container).removeView(viewContainter.get(position));
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				((ViewPager) container).addView(viewContainter.get(position));
				// The page object is the view itself, so isViewFromObject can compare by identity.
				return viewContainter.get(position);
			}
			@Override
			public boolean isViewFromObject(View v, Object object) {
				return v == object;
			}
			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrollStateChanged(int state) {}
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override public void onPageSelected(int position) {
				selectPage(position);
			}
		});	
		// On a freshly adapted pager this does not fire onPageSelected, so the first page's data
		// is requested directly below.
		pager.setCurrentItem(0);
		matchController.getTeamMatchData();
	}
	
	//页签被选中
	private void selectPage(int pos) {
		moveLine(pos);
		
		if(pos == 0) {
			pager.setCurrentItem(0);
		} else if(pos == 1) { 
			if(reqController.hasData() == false) reqController.getTeamReqData();
			pager.setCurrentItem(1);
		} else if(pos == 2) {
			if(dynamicController.hasData() == false) dynamicController.getTeamDynamic();
			pager.setCurrentItem(2);
		} else if(pos == 3) {
			if(changeController.hasData() == false) changeController.getTeamChangeData();
			pager.setCurrentItem(3);
		}
	}
	
	//移动导航线到指定页签
	@SuppressLint("NewApi") private void moveLine(int pos) {
		float toX = 0;
		if(pos == 0) toX = 0;
		else if(pos == 1) toX = colWidth;
		else if(pos == 2) toX = colWidth * 2;
		else if(pos == 3) toX = colWidth * 3;
		
		//TranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta)
		Animation animation= new TranslateAnimation(curLineX, toX, 0f, 0f);  
		// The animation does not move the view itself, so without fill-after the line would jump
		// back when the animation ends.
		animation.setFillAfter(true); //true表示图片停在动画结束位置
		animation.setDuration(200); //设置动画时间
		vLine.startAnimation(animation);
		
		// Stored so the next animation starts from where this one ended. A pos outside 0..3 sends
		// the line to 0.
		curLineX = toX;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();		
		if(id == R.id.ivBack) { 
			this.finish();
		} else if(id == R.id.layoutMatch) {
			selectPage(0); 
		} else if(id == R.id.layoutReq) {
			selectPage(1);
		} else if(id == R.id.layoutDynamic) {
			selectPage(2);
		} else if(id == R.id.layoutChange) {
			selectPage(3);
		}
	}

	//接收广播 
	@Override
	public void onReceive(String action, Object values) {
		if(action.equals("ActionUserUnreadMsgCount")) {
			UserUnreadData data = (UserUnreadData)values;
			if(data.getBeforeMatchCount() > 0) {
				tvMatchCount.setText(data.getBeforeMatchCount() + "");
				tvMatchCount.setVisibility(View.VISIBLE);
			} else tvMatchCount.setVisibility(View.GONE);
			
			if(data.getTeamDynamicCount() > 0) {
				tvDyCount.setText(data.getTeamDynamicCount() + "");
				tvDyCount.setVisibility(View.VISIBLE);				
			} else tvDyCount.setVisibility(View.GONE);
			
			// The request badge combines join applications and invitations, for example 2 + 1
			// shows "3". A total of zero or less hides the badge.
			if(data.getApplyJoinCount() + data.getBeInvitedCount() > 0) {
				tvReqCount.setText((data.getApplyJoinCount() + data.getBeInvitedCount()) + "");
				tvReqCount.setVisibility(View.VISIBLE);
			} else tvReqCount.setVisibility(View.GONE);
			
			if(data.getTeamChangeCount() > 0) {
				tvChangeCount.setText(data.getTeamChangeCount() + "");
				tvChangeCount.setVisibility(View.VISIBLE);
			} else tvChangeCount.setVisibility(View.GONE);
		}	
	}

}
