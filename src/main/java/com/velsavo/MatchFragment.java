/*
 * Shows a two-page pager under a title bar that has a city picker and a message button; the first
 * page holds area, type and condition filter bars and the second a team layout. onCreateView only
 * inflates the root, and onActivityCreated then finds every view, sets this fragment as the click
 * listener and fills the pager, so the root must exist before that runs. Each picker opens its own
 * popup, built once, with the last chosen value, and the popup's dismiss listener writes the
 * chosen item back into a LastSelected field and its label. Tab taps and page swipes both end in
 * selectPage, which slides the underline.
 */
package com.velsavo;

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

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MatchFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set in onActivityCreated, so it is null for clicks before that point.
	 */
	private Activity activity;
	private View view;

	// 标题
	private RelativeLayout titleLayout;
	private LinearLayout cityaLayout;

	private View line;
	private ViewPager pager = null;
	private TextView tvBegMatch, tvTeam;
	private ImageView ivMsg;
	private TextView tvCity;

	// 页面
	private ArrayList<View> viewContainter = new ArrayList<View>();

	// 约战
	private ImageView ivArrow_area;
	private ImageView ivArrow_begplay;
	private ImageView ivArrow_condition;
	private RelativeLayout layout_area;
	private RelativeLayout layout_begplay;
	private RelativeLayout layout_condition;
	private TextView tvArea;
	private TextView tvBegplay;
	private TextView tvCondition;

	private CityListPopWindow cityWindow;
	private AreaListPopWindow areaWindow;
	private BegplayTypePopWindow begplayTypePopWindow;
	private BegplayConditionListPopWindow begplayConditionPopWindow;

	/**
	 * Last item each popup reported on dismiss, or empty when it reported null; passed back as
	 * lastItem on the next open.
	 */
	private String LastSelectedCity = "";
	private String LastSelectedArea = "";
	private String LastSelectedType = "";
	private String LastSelectedCondition = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Not attached here, as the fragment's container adds the returned view itself.
		view = inflater.inflate(R.layout.match, container, false);
		return view;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();

		// 标题
		titleLayout = (RelativeLayout) view.findViewById(R.id.layout_title);
		
		// 城市
		cityaLayout = (LinearLayout) view.findViewById(R.id.layout_city);
		cityaLayout.setOnClickListener(this);

		line = view.findViewById(R.id.vLine);

		tvBegMatch = (TextView) view.findViewById(R.id.tvBegMatch);
		tvTeam = (TextView) view.findViewById(R.id.tvTeam);
		tvBegMatch.setOnClickListener(this);
		tvTeam.setOnClickListener(this);

		ivMsg = (ImageView) view.findViewById(R.id.ivMsg);
		ivMsg.setOnClickListener(this);
		tvCity = (TextView) view.findViewById(R.id.tvCity);

		pager = (ViewPager) view.findViewById(R.id.match_Pager);

		// 约战布局
		View view = LayoutInflater.from(activity).inflate(R.layout.begmatch_layout, null);
		
		// 区域
		layout_area = (RelativeLayout) view.findViewById(R.id.layout_area);
		// From here view is the local begmatch page, which shadows the field, so these lookups
		// search that page and not the fragment root.
		layout_area.setOnClickListener(this);
		ivArrow_area = (ImageView) view.findViewById(R.id.arrow_area);
		
		// 约战类型
		layout_begplay = (RelativeLayout)view.findViewById(R.id.layout_begplay);
		layout_begplay.setOnClickListener(this);
		ivArrow_begplay = (ImageView) view.findViewById(R.id.arrow_begplay);
		
		// 约战条件
		layout_condition = (RelativeLayout) view.findViewById(R.id.layout_condition);
		layout_condition.setOnClickListener(this);
		ivArrow_condition = (ImageView) view.findViewById(R.id.arrow_condition);
		
		// 获取相关值
		tvArea = (TextView) view.findViewById(R.id.tvArea);
		tvBegplay = (TextView) view.findViewById(R.id.tvBegPlay);
		tvCondition = (TextView) view.findViewById(R.id.tvCondition);

		// Page order is fixed: index 0 is this layout and index 1 is the team layout. moiveLine
		// and the tab handlers depend on this order. A view made again (back from the back stack)
		// gets new pages, as the old ones still sit in the old pager.
		viewContainter.clear();
		viewContainter.add(view);

		// The local variable is reused for the second page; the first page is already held in the
		// list.
		view = LayoutInflater.from(activity).inflate(R.layout.team_layout, null);

		viewContainter.add(view);
		// Pages are views created with the fragment's view and reused. instantiateItem re-adds the
		// same instance and destroyItem only detaches it.
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				// Always 2, since onActivityCreated clears the list and adds exactly two pages.
				return viewContainter.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				((ViewPager) container).removeView(viewContainter.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				((ViewPager) container).addView(viewContainter.get(position));
				return viewContainter.get(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is its own key because instantiateItem returns the view itself.
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				// Keeps the default of POSITION_UNCHANGED, so notifyDataSetChanged never rebuilds
				// or reorders the pages.
				return super.getItemPosition(object);
			}
		});

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Swipes come here; tab taps also call selectPage themselves.
				selectPage(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		pager.setCurrentItem(0);
	}

	/**
	 * 移动下面的线
	 * 
	 * @param index
	 *            0为在约战页面，1为组队页面
	 */
	private void moiveLine(int index) {
		// For any index other than 0 or 1 both deltas stay 0, so the line just moves to its own
		// laid-out position. Example: tvBegMatch at x 0 and tvTeam at x 360 give index 1 a slide
		// from 0 to 360.
		float fromXDelta = 0;
		float toXDelta = 0;
		if (index == 0) {
			fromXDelta = tvTeam.getX();
			toXDelta = tvBegMatch.getX();
		} else if (index == 1) {
			fromXDelta = tvBegMatch.getX();
			toXDelta = tvTeam.getX();
		}
		// Both deltas are offsets from where the line is laid out, taken from the tabs' x values
		// at call time; getX is 0 before layout.
		Animation animation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
		animation.setFillEnabled(true);
		// Without fillAfter the line would snap back to its layout position once the 200 ms run
		// ends; the view's real position never changes.
		animation.setFillAfter(true);
		animation.setDuration(200);
		line.startAnimation(animation);
	}
	
	/**
	 * 选择界面
	 * @param index
	 * 			0:约战；1:团队
	 */
	private void selectPage(int index) {
		// A tab tap that changes the page reaches here twice, once directly and once through
		// onPageSelected.
		moiveLine(index);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_city:// 选择城市
			// 用getActivity()代替activity
			if (cityWindow == null) {
				cityWindow = new CityListPopWindow(getActivity());
				cityWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {

						// SelectedItem is read from the popup when it closes; null becomes the
						// empty string.
						LastSelectedCity = cityWindow.SelectedItem == null ? "" : cityWindow.SelectedItem;
						tvCity.setText(LastSelectedCity);
					}
				});
			}

			// A null list makes the popup use its built-in entries, with the last choice passed as
			// lastItem.
			cityWindow.setList(null, LastSelectedCity);
			// The city popup is anchored to the title bar, while the filter popups are anchored to
			// the tapped bar.
			cityWindow.showPopupWindow(titleLayout);
			break;
			
		case R.id.layout_area:// 区域选择
			// Created once and reused, like the other filter popups.
			if (areaWindow == null) {
				areaWindow = new AreaListPopWindow(activity);
				areaWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						ivArrow_area.setImageResource(R.drawable.icon_todown_g);
						// Dismissal always resets the arrow and stores whatever item the popup
						// reports, even if it did not change.
						LastSelectedArea = areaWindow.SelectedItem == null ? "" : areaWindow.SelectedItem;
						tvArea.setText(LastSelectedArea);
					}
				});
			}

			// The arrow points up while the popup is open; the dismiss listener turns it back
			// down.
			ivArrow_area.setImageResource(R.drawable.icon_toup_g);
			areaWindow.setList(null, LastSelectedArea);
			areaWindow.showPopupWindow(v);
			break;
			
		case R.id.tvBegMatch:// 约战页面
			// Page 0 is the filter page, as fixed by the order pages were added in.
			pager.setCurrentItem(0);
			selectPage(0);
			break;
			
		case R.id.tvTeam:// 组队页面
			pager.setCurrentItem(1);
			selectPage(1);
			break;
			
		case R.id.ivMsg:// 消息界面
			// A new message popup is built on every tap, unlike the filter popups, and its dismiss
			// listener does nothing.
			PersonalMsgPopWindow personalMsgPopWindow = new PersonalMsgPopWindow(activity);
			personalMsgPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
				}
			});
			personalMsgPopWindow.showPopupWindow(titleLayout);
			break;
			
		case R.id.layout_begplay:// 约战类型选择
			// Same lazy pattern: one popup and one listener for the fragment's lifetime.
			if(begplayTypePopWindow == null){
				begplayTypePopWindow = new BegplayTypePopWindow(activity);
				begplayTypePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						ivArrow_begplay.setImageResource(R.drawable.icon_todown_g);
						LastSelectedType = begplayTypePopWindow.SelectedItem == null ? "" : begplayTypePopWindow.SelectedItem;
						tvBegplay.setText(LastSelectedType);
					}
				});
			}
			
			// Arrow goes up before the popup shows and back down in its dismiss listener.
			ivArrow_begplay.setImageResource(R.drawable.icon_toup_g);
			begplayTypePopWindow.setList(null, LastSelectedType);
			begplayTypePopWindow.showPopupWindow(v);
			break;
			
		case R.id.layout_condition:// 约战条件选择
			if(begplayConditionPopWindow == null){
				begplayConditionPopWindow = new BegplayConditionListPopWindow(activity);
				begplayConditionPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						LastSelectedCondition = begplayConditionPopWindow.SelectedItem == null ? "" : begplayConditionPopWindow.SelectedItem;
						tvCondition.setText(LastSelectedCondition);
						ivArrow_condition.setImageResource(R.drawable.icon_todown_g);
					}
				});
				
			}
			
			// Here the arrow is changed after the popup is shown, while the other bars change it
			// before.
			begplayConditionPopWindow.setList(null, LastSelectedCondition);
			begplayConditionPopWindow.showPopupWindow(v);
			ivArrow_condition.setImageResource(R.drawable.icon_toup_g);
			break;
		}
	}
}
