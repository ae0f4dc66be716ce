/*
 * Shows the league match list with an ad banner above it. onActivityCreated builds a
 * pull-to-refresh list, starts the league request and starts the ad banner at a height derived
 * from the screen width. The request callback parses the JSON into leagueBaseList and setView
 * draws one tagged row per league. Row taps read the tag and open that league's page once the user
 * is logged in.
 */
package com.velsavo.view.leaguematch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.control.JListView;
import com.velsavo.controller.leaguematch.LeagueMatchController;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.JCore;
import com.velsavo.lib.ListAdapterImageHelper;
import com.velsavo.model.leaguematch.LeagueMatchBaseData;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class LeagueMatchFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	private View view;
	private JListView lvLeague;
	private Activity activity;
	private LinearLayout layoutParent = null;
	private ArrayList<LeagueMatchBaseData> leagueBaseList;

	private LeagueMatchController controller = null;

	/**
	 * Does nothing until onActivityCreated has created the controller.
	 */
	public void stopAdBanner() {
		if (controller != null)
			controller.stopBanner();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.leaguematch, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		
		controller = new LeagueMatchController(activity);
		
		lvLeague = new JListView(activity);
		lvLeague.setOnItemClickListener(this);

		String lastUpdateTime = JCacheManager.getLastRefreshTime(activity, "CacheLeagueMatchUpdateTime");
		lvLeague.setLastRefreshTime(lastUpdateTime);
		lvLeague.setClickable(true);

		lvLeague.setOnItemClickListener(this);
		lvLeague.setOnRefreshListener(new JListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The refresh time is saved and shown at once, and then the list is requested
				// again.
				lvLeague.onRefreshComplete(JCacheManager.saveLastRefreshTime(activity, "CacheLeagueMatchUpdateTime"));
				getLeagueMatchs();
			}
		});

		LinearLayout layoutParent = (LinearLayout) view.findViewById(R.id.parent);
		layoutParent.addView(lvLeague);

		this.layoutParent = (LinearLayout) view.findViewById(R.id.parent);
		getLeagueMatchs();

		// 按屏幕宽度计算广告高度
		WindowManager wm = activity.getWindowManager();
		int screenWidth = wm.getDefaultDisplay().getWidth();
		// The banner keeps a 320:100 ratio to the screen width with integer division, for example
		// 1080 px gives 108000 / 320 = 337 px.
		int htAdHeight = (screenWidth * 100) / 320;
		String curProvince = "广东省";
		String curCity = "深圳市";
		// The banner is started with fixed province and city values and the views it drives, all
		// taken from the inflated layout.
		controller.PlayAd(curProvince, curCity, 0, (ViewPager) view.findViewById(R.id.vp), (LinearLayout) view.findViewById(R.id.layoutDots), view.findViewById(R.id.btnClose), false, (RelativeLayout) view.findViewById(R.id.layoutParent), htAdHeight);
	}

	private void getLeagueMatchs() {
		HttpManager.RequestData(7000, "101", true, new IJHttpCallBack() {
			@Override
			public void callBack(String jVal) {
				// The response is parsed as a JSON array of LeagueMatchBaseData, and an empty list
				// shows the tip layout in place of rows.
				leagueBaseList = (ArrayList<LeagueMatchBaseData>) JSON.parseArray(jVal, LeagueMatchBaseData.class);
				if (leagueBaseList.size() > 0) {
					view.findViewById(R.id.layoutTip).setVisibility(View.GONE);
				} else {
					view.findViewById(R.id.layoutTip).setVisibility(View.VISIBLE);
				}
				setView();
			}
		}, true, activity);
	}

	private void setView() {
		// Clears every child of the parent layout, including the list view added in
		// onActivityCreated, before adding new rows.
		layoutParent.removeAllViewsInLayout();
		LayoutInflater mInflater = LayoutInflater.from(activity);
		WindowManager wm = activity.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// Each poster is as wide as the screen and 45% as high, for example 1080 px gives 486 px.
		int height = (int) (width * 0.45);
		ListAdapterImageHelper imageLoader = new ListAdapterImageHelper(activity, ListAdapterImageHelper.imageBigWidth);

		for (int i = 0; i < leagueBaseList.size(); i++) {
			View item = mInflater.inflate(R.layout.list_item_league_match, layoutParent, false);

			ImageView ivPosterUrl = (ImageView) item.findViewById(R.id.ivPosterUrl);
			ivPosterUrl.getLayoutParams().height = height;
			ivPosterUrl.getLayoutParams().width = width;

			((TextView) item.findViewById(R.id.tvName)).setText(leagueBaseList.get(i).getName());

			imageLoader.setImageViewBmp(ivPosterUrl, leagueBaseList.get(i).getPosterUrl(), R.drawable.picture_default_league);
			
			// The row's data is stored as the tag of its name view, and the click handlers read it
			// back from that view.
			item.findViewById(R.id.tvName).setTag(leagueBaseList.get(i));
			item.setOnClickListener(this);
			layoutParent.addView(item);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// When tryShowLogin returns true, the tap stops here and no league page opens.
		if (JCore.tryShowLogin(activity))
			return;

		Object tag = view.findViewById(R.id.tvName).getTag();
		if (tag != null) {
			LeagueMatchBaseData data = (LeagueMatchBaseData) tag;
			JCore.gotoLeagueInfo(activity, data.getLeagueMatchId(), data.getName(), data.getLogoUrl());
		}
	}

	@Override
	public void onClick(View v) {
		if (JCore.tryShowLogin(activity))
			return;
		// Every row added by setView carries a tag, so the null check only skips views without
		// one.
		Object tag = v.findViewById(R.id.tvName).getTag();
		if (tag != null) {
			LeagueMatchBaseData data = (LeagueMatchBaseData) tag;
			JCore.gotoLeagueInfo(activity, data.getLeagueMatchId(), data.getName(), data.getLogoUrl());
		}
	}
}
