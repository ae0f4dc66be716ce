/*
 * Loads league notification ads for a province, city and league, then hands them to a JAdManager
 * that plays them in a ViewPager with a dot indicator. PlayAd stores the views and calls
 * getNotifyList, which delivers the parsed list back through a Handler message. The close button
 * collapses the container and stops the banner through stopBanner.
 */
package com.velsavo.controller.leaguematch;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JAdManager;
import com.velsavo.core.StringManager;
import com.velsavo.model.other.LeagueMatchNotifyData;

import java.util.ArrayList;

public class LeagueMatchController implements View.OnClickListener {
	private Activity activity;

	private LinearLayout dotParent;
	private ViewPager viewPager;
	private RelativeLayout layoutParent;
	
	public LeagueMatchController(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Holds the pending Handler for the latest getNotifyList call. A newer call replaces it, and
	 * it is cleared after one delivery.
	 */
	private Handler curGetAdListCallBack = null;
	/**
	 * Stays null until the first ad list arrives, so stopBanner does nothing before then.
	 */
	private JAdManager adManager = null;
	
	public void stopBanner() {
		if (adManager != null) {
			adManager.stopBanner();
		}		
	}
	
	/**
	 * 广告
	 */
	public void PlayAd(String province, String city, long leagueId, ViewPager vPager, LinearLayout dParent, View btnClose, boolean showBtnclose, RelativeLayout layoutParent, int height) {
		this.dotParent = dParent;
		this.viewPager = vPager;
		this.layoutParent = layoutParent;
		
		if (showBtnclose == true) {
			btnClose.setVisibility(View.VISIBLE);
			btnClose.setOnClickListener(this);
		}
		
		// The Handler is created here, so handleMessage runs on the Looper of the thread that
		// called PlayAd.
		this.getNotifyList(province, city, leagueId, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				ArrayList<LeagueMatchNotifyData> adList = (ArrayList<LeagueMatchNotifyData>)msg.getData().getSerializable("data");
				// The container only gets its height when at least one ad came back; otherwise its
				// current height is kept, though a JAdManager is still built and played.
				if (adList.size() > 0) {
					layoutParent.getLayoutParams().height = height;
				}
				
				adManager = new JAdManager(activity, adList, viewPager, dotParent);
				adManager.play();
				super.handleMessage(msg);
			}
		});	
	}
	
	/**
	 * 广告列表
	 */
	public void getNotifyList(String province, String city, long leagueId, Handler callBack) {
		curGetAdListCallBack = callBack;
		
		// The three keys are packed into one comma-separated string, e.g. province A, city B and
		// league 7 give "A,B,7".
		HttpManager.RequestData(6999, province + "," + city + "," + leagueId, true, new IJHttpCallBack() {
			public void callBack(String jsonAction) {
				// A null or empty response sends no message, so the Handler never runs and no
				// JAdManager is created.
				if (!StringManager.isNullOrEmpty(jsonAction)) {
					ArrayList<LeagueMatchNotifyData> resultList = (ArrayList<LeagueMatchNotifyData>) JSON.parseArray(jsonAction, LeagueMatchNotifyData.class);	
					if (curGetAdListCallBack != null) {
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", resultList);
						message.setData(bundle);
						curGetAdListCallBack.sendMessage(message);
						// Cleared after sending, so a repeated callback for this request cannot
						// deliver a second list.
						curGetAdListCallBack = null;
					}
				}	
			}
		}, false, activity);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnClose:
			// Undoes the height set in PlayAd before hiding the container and stopping the banner.
			this.layoutParent.getLayoutParams().height = 0;
			this.layoutParent.setVisibility(View.GONE);
			stopBanner();
			break;
		}
		
	}
	
}
