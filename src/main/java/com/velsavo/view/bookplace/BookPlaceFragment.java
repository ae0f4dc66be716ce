/*
 * Hosts a two-page swiper, one page for booking places and one for judging, each inflated from its
 * own layout and driven by its own controller. A title bar above it has two labels that switch
 * pages and an underline that slides between them. Swipes and label clicks both reach selectPage,
 * which animates the underline. A city label opens a popup list filled from the booking
 * controller, and the chosen item goes back to that controller when the popup closes.
 */
package com.velsavo.view.bookplace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.CityListPopWindow;
import com.velsavo.R;
import com.velsavo.controller.bookplace.BookplaceController;
import com.velsavo.controller.bookplace.JudgeController;
import com.velsavo.controller.mine.MsgController;
import com.velsavo.core.JCore;

import java.util.ArrayList;

@SuppressLint("NewApi") public class BookPlaceFragment extends Fragment implements View.OnClickListener {
	
	private Activity activity;
	private ViewPager pager=null;
	/**
	 * Holds the fixed page views in order: index 0 is the booking page and index 1 is the judge
	 * page.
	 */
	private ArrayList<View> viewContainter = new ArrayList<View>();
	
	private View view;
	/**
	 * Static, so it refers to the judge controller of the most recently created instance of this
	 * fragment.
	 */
	public static JudgeController judgeController;
	private BookplaceController bookplaceController;
	private MsgController msgController;
	
	private CityListPopWindow cityWindow;
	private RelativeLayout titleLayout;
	private TextView labelBookPlace, labelJudge;
	private View line;
	private ImageView ivMsg;
	private LinearLayout cityaLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept because onActivityCreated finds every widget inside this view.
		view = inflater.inflate(R.layout.bookplace, container, false);
		return view;
	}
		
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		
		titleLayout = (RelativeLayout) view.findViewById(R.id.layout_title);

		labelBookPlace = (TextView)view.findViewById(R.id.tvBookPlace);
		labelBookPlace.setOnClickListener(this);
		labelJudge = (TextView)view.findViewById(R.id.tvJudge);
		labelJudge.setOnClickListener(this);
		line = view.findViewById(R.id.vLine);
		TextView tvCity = (TextView)view.findViewById(R.id.tvCity);
		
		// The order of the adds sets the page indexes that the label clicks and moiveLine rely on.
		View pageLayout = LayoutInflater.from(activity).inflate(R.layout.page_bookplace, null);
		bookplaceController = new BookplaceController(activity, false);
		bookplaceController.initView(pageLayout, tvCity, titleLayout);
		viewContainter.add(pageLayout);
		
		pageLayout = LayoutInflater.from(activity).inflate(R.layout.page_judge, null);
		judgeController = new JudgeController(activity, false);
		judgeController.initView(pageLayout);
		viewContainter.add(pageLayout);

		pager = (ViewPager)view.findViewById(R.id.book_Pager);
		initPager();
		
		ivMsg = (ImageView)view.findViewById(R.id.ivMsg);
		ivMsg.setOnClickListener(this);
		cityaLayout = (LinearLayout) view.findViewById(R.id.layout_city);
		cityaLayout.setOnClickListener(this);

		updateMsgView();
		
		// Runs only after both pages and the pager are set up.
		bookplaceController.getServerConfig();
	}
	
	public void updateMsgView() {
		
	}
	
    @SuppressWarnings("deprecation")
	private void initPager() {
    	PagerAdapter mPagerAdapter = new PagerAdapter() {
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
				// Returns the view itself as the page key, which lets isViewFromObject compare by
				// identity.
				return viewContainter.get(position);
			}
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			
			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}
		};
		pager.setAdapter(mPagerAdapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				selectPage(index);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
        });
		pager.setCurrentItem(0);
    } 
    
    private void selectPage(int index) {
    	moiveLine(index);
	}

	private void moiveLine(int index) {
		
		float from = 0; 
		float to = 0;
		// Slides from the other label's x to the selected one's. For example, index 1 moves from
		// labelBookPlace.getX() to labelJudge.getX(). Any other index leaves both values at 0, so
		// the line does not move.
		if(index == 0) {
			from = labelJudge.getX();
			to = labelBookPlace.getX();
		}
		else if(index == 1) {
			from = labelBookPlace.getX();
			to = labelJudge.getX();
		}
		
		Animation mAnimation = new TranslateAnimation(from, to, 0, 0);
		// Fill-after keeps the line at its end position, because a TranslateAnimation otherwise
		// snaps the view back to its layout place.
		mAnimation.setFillEnabled(true);
		mAnimation.setFillAfter(true);
		mAnimation.setDuration(200);
		line.startAnimation(mAnimation);
	}

	@Override
	public void onClick(View v) {
		// Every click, the tab labels included, is ignored when JCore.canServer returns false.
		if(!JCore.canServer(activity,true))
			return ;
		
        int id = v.getId();
        if(id == R.id.layout_city)
		{
			// The popup and its dismiss listener are built once and then reused. The list is
			// refilled on each open from the controller's current city names and last selection.
			if(cityWindow == null)
			{
				cityWindow = new CityListPopWindow(getActivity());
				cityWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						bookplaceController.closeCityWindow(cityWindow.SelectedItem);
					}
				});
			}
			cityWindow.setList(bookplaceController.cityNameList, bookplaceController.LastSelectedCity);
			cityWindow.showPopupWindow(titleLayout);
		}
		else if(id == R.id.tvBookPlace) {
			// Moves the underline directly as well as setting the pager page.
			selectPage(0);
			pager.setCurrentItem(0);
		}
		else if(id == R.id.tvJudge) {
			selectPage(1);
			pager.setCurrentItem(1);
		}
	}
}
