/*
 * Runs an auto-advancing ad banner in a ViewPager, with one dot per ad. play builds an image page
 * and a dot for each ad, installs the adapter and page listener, colours the dots for page 0 and
 * schedules the first advance. From then on the next runnable moves one page forward every 4
 * seconds, wraps back to the first page and reschedules itself. stopBanner cancels that loop. play
 * calls stopBanner itself before scheduling, so a second play rebuilds pages and dots from adList
 * without leaving two loops running.
 */
package com.velsavo.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velsavo.lib.img.JImageLoaderHelper;
import com.velsavo.model.other.LeagueMatchNotifyData;
import com.velsavo.view.leaguematch.AdWebActivity;

import java.util.ArrayList;

/**
 * 广告轮播管理器<br/>
 * 在ViewPager中轮播广告图片, 圆点指示当前页, 点击打开广告网页
 */
public class JAdManager {
	/** 轮播间隔（毫秒） */
	private static final long Interval = 4000;

	private Activity activity;
	private ArrayList<LeagueMatchNotifyData> adList;
	private ViewPager viewPager;
	private LinearLayout dotParent;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable next = new Runnable() {
		@Override
		public void run() {
			// Wraps with modulo, so with 3 ads page 2 goes to 0. This runnable is only scheduled
			// when there are at least two ads, so the size is never 0 here.
			viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adList.size());
			handler.postDelayed(this, Interval);
		}
	};

	public JAdManager(Activity activity, ArrayList<LeagueMatchNotifyData> adList, ViewPager viewPager, LinearLayout dotParent) {
		this.activity = activity;
		this.adList = adList;
		this.viewPager = viewPager;
		this.dotParent = dotParent;
	}

	/**
	 * 开始轮播
	 */
	public void play() {
		final ArrayList<ImageView> views = new ArrayList<ImageView>();
		dotParent.removeAllViews();
		// Converts 8dp to pixels. At density 2.0 the dots are 16px with an 8px gap on each side.
		int dotSize = (int) (8 * activity.getResources().getDisplayMetrics().density);
		for (int i = 0; i < adList.size(); i++) {
			// Declared final so that each click listener keeps its own ad.
			final LeagueMatchNotifyData ad = adList.get(i);
			ImageView iv = new ImageView(activity);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			JImageLoaderHelper.getLoader().showImageAsyn(activity, iv, ad.getImageUrl(), 0, true);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("title", ad.getTitle());
					bundle.putString("gotoUrl", ad.getGotoUrl());
					bundle.putString("tipStr", ad.getTipStr());
					bundle.putString("shareIconUrl", ad.getShareIconUrl());
					JWindowManager.showActivity(activity, AdWebActivity.class, bundle);
				}
			});
			views.add(iv);

			View dot = new View(activity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
			lp.setMargins(dotSize / 2, 0, dotSize / 2, 0);
			// Dots are added in ad order, so child i matches page i in selectDot.
			dotParent.addView(dot, lp);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Every page is a prebuilt ImageView, and the pager adds and removes that same
				// instance. isViewFromObject therefore matches pages by identity.
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
		// The dots start uncoloured, so page 0 is painted here instead of waiting for a page
		// change.
		selectDot(0);
		// Cancels any loop from an earlier play before a new one is scheduled.
		stopBanner();
		// With one ad or none there is nothing to rotate, so no loop is started.
		if (adList.size() > 1) {
			handler.postDelayed(next, Interval);
		}
	}

	/** 当前页的圆点为白色, 其余为灰色 */
	private void selectDot(int position) {
		for (int i = 0; i < dotParent.getChildCount(); i++) {
			dotParent.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
		}
	}

	/**
	 * 停止轮播
	 */
	public void stopBanner() {
		handler.removeCallbacks(next);
	}
}
