/*
 * Hosts two swipeable pages, a match list driven by MatchController and a team list driven by
 * TeamController, under a city selector. onActivityCreated registers the broadcast receiver, loads
 * the city wheel data, inflates both pages into viewContainter and attaches the pager. It then
 * loads data for a fixed default city. Tab taps and swipes go through selectPage, which slides the
 * underline and loads the team list when the team page is selected while the controller still
 * reports it needs data. The city dialog's OK reloads data when the province or city changed.
 */
package com.velsavo.view.match;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.CityListPopWindow;
import com.velsavo.R;
import com.velsavo.controller.match.MatchController;
import com.velsavo.controller.match.TeamController;
import com.velsavo.controller.mine.MsgController;
import com.velsavo.core.JDialogInfo;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.WheelProduceManager;
import com.velsavo.lib.IBroadcastReceiver;
import com.velsavo.lib.JBroadcastReceiver;
import com.velsavo.lib.jWheel.wheel.widget.WheelView;

import java.util.ArrayList;

/**
 * 约战Fragment
 */
@SuppressLint("NewApi")
public class MatchFragment extends Fragment implements View.OnClickListener
{
	private View view;
	private Activity activity; // 宿主activity
	private LinearLayout cityaLayout;
	private TextView tvBegMatch,tvTeam,tvCity; // 约战，球队，城市
	private ImageView ivMsg;

	private RelativeLayout titleLayout;
	private View line;

	private ViewPager pager = null; // 约战与球队分页
	/**
	 * Page 0 is the match page and page 1 the team page; the adapter indexes this list directly by
	 * pager position.
	 */
	private ArrayList<View> viewContainter = new ArrayList<View>();// 定义一个集合，用于装view
	private MatchController matchController;
	private MsgController msgController;
	private TeamController teamController;
	/**
	 * LastSelectedCity and provinceName hold the last loaded location; the city dialog compares
	 * against them to skip needless reloads.
	 */
	private String LastSelectedCity = ""; // 选择的城市
	private String provinceName = ""; // 所在省份
	private boolean needGetData = true;
	private CityListPopWindow cityWindow;

	private AlertDialog dialogSelectCity;
	private WheelProduceManager wpMgr;

	private JBroadcastReceiver jReceiver; // 广播变量

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.match,container,false);	
		return view;
	}
	
	public void updateMsgView(){
	}
	
	@SuppressLint("InflateParams")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		activity=this.getActivity();
		
        // "ActionRefreshMatch" (sent after a match is published) refreshes the matches.
        // "ActionCityNotify" must carry a Boolean payload, which is cast and unboxed directly. The
        // callback reads matchController at delivery time, so it relies on the assignment a few
        // lines below.
        jReceiver =new JBroadcastReceiver(activity,new ArrayList<String>(){  
            {
                add("ActionRefreshMatch"); 
                add("ActionCityNotify"); 
            }
        },new IBroadcastReceiver(){
			@Override
			public void onReceive(String action, Object intent) {
				if(action.equals("ActionRefreshMatch")){
					matchController.refreshMatchDatas();
				}
				else if(action.equals("ActionCityNotify")){
					boolean refreshData=(Boolean)intent;
					matchController.initCityNotify(refreshData);
				}

			}
        });
		// The wheel manager must be initialised here, before showSelectAreaWindow hands it the
		// wheels.
		wpMgr = new WheelProduceManager();// 初始化城市数据
		wpMgr.init(activity);

		matchController=new MatchController(activity,false);
		teamController=new TeamController(activity,false);
		titleLayout = (RelativeLayout) view.findViewById(R.id.layout_title);
		cityaLayout = (LinearLayout) view.findViewById(R.id.layout_city);
		cityaLayout.setOnClickListener(this);
		
		tvBegMatch=(TextView)view.findViewById(R.id.tvBegMatch);
		tvTeam=(TextView)view.findViewById(R.id.tvTeam);
		tvBegMatch.setOnClickListener(this);
		tvTeam.setOnClickListener(this);
		tvCity=(TextView)view.findViewById(R.id.tvCity);
		line=view.findViewById(R.id.vLine);
		
		ivMsg=(ImageView)view.findViewById(R.id.ivMsg);
		ivMsg.setOnClickListener(this);
		
		//初始化约战界面
		View begLayout=LayoutInflater.from(activity).inflate(R.layout.begmatch_layout,null);
		matchController.init(begLayout);		
		viewContainter.clear();// 视图重建时（如从返回栈回来）旧页面仍在旧的ViewPager里，换成新页面
		viewContainter.add(begLayout);// 把需要滑动显示出效果的布局管理，添加到集合
		View teamLayout=LayoutInflater.from(activity).inflate(R.layout.team_layout,null);
		teamController.init(teamLayout);
		viewContainter.add(teamLayout);
				
		updateMsgView();

		// The pager must be set up before tryGetMatchAndTeamData, which reads its current item.
		pager = (ViewPager) view.findViewById(R.id.match_Pager); // 把刚创建的ViewPager对象实例化
		initPager();
		
		// The first load uses a fixed province and city with all areas.
		tryGetMatchAndTeamData("广东省","深圳市","全部区域");
	}

	/**
	 * 初始化Page组件
	 */
	private void initPager() {
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return viewContainter.size();// 返回集合中的view数量
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				((ViewPager) container).removeView(viewContainter.get(position));// 让viewpager从第position个移除
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				((ViewPager) container).addView(viewContainter.get(position));// 在viewpager中添加position视图
				return viewContainter.get(position);// 返回第position个视图，用以判断
			}

			/**
			 * 用来判断滑动效果，直接return view==object
			 */
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return (view == object);
			}

			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}
		});

		/**
		 * 设置监听器
		 */
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { // 滑动效果
			}

			@Override
			
			public void onPageSelected(int position) {
				selectPage(position);
			}

		});
		pager.setCurrentItem(0);
	}

	/**
	 * 获取约战与球队数据
	 */
	private void tryGetMatchAndTeamData(String province,String city,String area){		
		provinceName = province; // 所选城市的省份
		LastSelectedCity = city;
		tvCity.setText(LastSelectedCity);				
		matchController.getMatchDatas(provinceName,LastSelectedCity,area,"当前约战","时间最近");
		// The matches load at once. The team controller gets the new location with true only when
		// the team page is showing, and with false when the match page is showing.
		if (pager.getCurrentItem() == 0) {
			teamController.setRefreshFlag(provinceName,LastSelectedCity, false);
		} else if (pager.getCurrentItem() == 1) {
			teamController.setRefreshFlag(provinceName,LastSelectedCity, true);
		}
	}
	
	/**
	 * 移动游标
	 */
	private void moiveLine(int pagerInt)
	{
		// Slides the underline from the other tab's x to the selected tab's x over 200 ms, and
		// fill-after keeps it at the end. For example, with tvBegMatch at 0 and tvTeam at 300,
		// selecting page 1 moves 0→300. Any value other than 0 or 1 animates 0→0.
		float fromx = 0;
		float tox = 0;
		if(pagerInt==0)
		{
			fromx=tvTeam.getX();
			tox=tvBegMatch.getX();
		}
		else if(pagerInt==1)
		{
			fromx=tvBegMatch.getX();
			tox=tvTeam.getX();
		}
		Animation translateAnimation = new TranslateAnimation(fromx, tox, 0,  0);
		translateAnimation.setFillEnabled(true); 
		translateAnimation.setFillAfter(true); 
		translateAnimation.setDuration(200);
		line.startAnimation(translateAnimation);
	}
	
	/**
	 * 选择程序Tab页
	 */
	private void selectPage(int pagerInt){
		moiveLine(pagerInt);
		// The team list is fetched when page 1 is selected and teamController.needGetData is true.
		if (pagerInt==1 && teamController.needGetData) {
			teamController.getTeamList(provinceName,LastSelectedCity);
		} 
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.layout_city:
			showSelectAreaWindow();
			break;
		case R.id.tvBegMatch:
			pager.setCurrentItem(0);
			selectPage(0);
			break;
		case R.id.tvTeam:
			pager.setCurrentItem(1);
			selectPage(1);
			break;
		case R.id.ivMsg:
			break;	
		case R.id.btnOk:
			dialogSelectCity.dismiss();
			
			String province = wpMgr.getmCurrentProviceName();
			String city = wpMgr.getmCurrentCityName();
			
			// Reloads only when the province or city differs from the last load, and resets the
			// area to all.
			if ((!provinceName.equals(province)) || !LastSelectedCity.equals(city))// 城市改变了
			{
				tryGetMatchAndTeamData(province,city,"全部区域");
			}
			break;
		}
	}
	
	private void showSelectAreaWindow()
	{
		JDialogInfo selectArea = JWindowManager.showDialog(activity, R.layout.dialog_select_city, Gravity.CENTER);
		dialogSelectCity=selectArea.getDialog();
		View view=selectArea.getView();
		// 初始化控件
		WheelView wvProvince = (WheelView) view.findViewById(R.id.wvProvince);
		WheelView wvCity = (WheelView) view.findViewById(R.id.wvCity);

		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);
		// Passing null for the third wheel limits the picker to province and city.
		wpMgr.initView(wvProvince, wvCity, null);// 初始化城市选择组件
	}
}
