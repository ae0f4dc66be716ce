/*
 * Shows a league's introduction. onCreate reads the league id from the "data" extra, wires three
 * click targets and requests the full league info. When that arrives, setView fills in the poster,
 * names, place, host, dates, play format and sponsor logos. Until then leagueInfo stays null, and
 * onClick opens the constitution page only once it is set; the joined-team button opens the team
 * list with the league id.
 */
package com.velsavo.view.leaguematch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.control.JFixGridLayout;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JWindowManager;
import com.velsavo.lib.ListAdapterImageHelper;
import com.velsavo.lib.TimeHelper;
import com.velsavo.lib.img.JImageLoaderHelper;
import com.velsavo.model.leaguematch.LeagueMatchAllInfo;
import com.velsavo.view.JBaseActivity;

public class LeagueMatchIntroduceActivity extends JBaseActivity implements View.OnClickListener {
	private JFixGridLayout layoutSponsors;
	private long leagueId;
	/**
	 * Set only by the 7006 response callback; setView and the constitution click both read it.
	 */
	private LeagueMatchAllInfo leagueInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_league_match_introduce);
		
		leagueId = this.getIntent().getExtras().getLong("data");

		this.findViewById(R.id.layoutConstitution).setOnClickListener(this);
		this.findViewById(R.id.ivBack).setOnClickListener(this);
		this.findViewById(R.id.btnJoinedTeam).setOnClickListener(this);
		this.getLeagueAllInfo();
	}
	
	private void getLeagueAllInfo() {
		// Action 7006 takes the league id alone as a string; the callback parses one JSON object
		// and then renders it.
		HttpManager.RequestData(7006, leagueId + "", false,
				new IJHttpCallBack() {
					public void callBack(String jsonAction) {
						leagueInfo = JSON.parseObject(jsonAction, LeagueMatchAllInfo.class);

						setView();
					}
				}, true, this);
	}

	/** 设置界面显示 */
	private void setView() {
		// 联赛海报
		ImageView ivPoster = (ImageView) this.findViewById(R.id.ivPoster);
		JImageLoaderHelper.getLoader().showImageAsyn(this, ivPoster,
				leagueInfo.getData().getPosterUrl(),
				R.drawable.picture_default_league, true);
		int wid = this.getWindowManager().getDefaultDisplay().getWidth();
		// The poster height is 45% of the screen width, truncated: a 720-pixel display gives 324
		// pixels.
		int hei = (int) (wid * 0.45);
		ivPoster.getLayoutParams().height = hei;
		ivPoster.getLayoutParams().width = wid;
		((TextView) this.findViewById(R.id.tvFullName)).setText(leagueInfo
				.getData().getFName());
		((TextView) this.findViewById(R.id.tvSimpleName)).setText(leagueInfo
				.getData().getSName());
		((TextView) this.findViewById(R.id.tvAddr))
				.setText(leagueInfo.getData().getCity()
						+ " "
						+ leagueInfo.getData().getArea());
		((TextView) this.findViewById(R.id.tvHost)).setText(leagueInfo
				.getData().getHost());
		((TextView) this.findViewById(R.id.tvHostSite)).setText(leagueInfo
				.getData().getMatchSite());
		// The begin and end stamps each go through GetTimeByStamp and then GetYearDay, and are
		// joined with " 至 ".
		String bTime = TimeHelper.GetYearDay(TimeHelper.GetTimeByStamp(leagueInfo.getData()
				.getBTime()));
		String eTime = TimeHelper.GetYearDay(TimeHelper.GetTimeByStamp(leagueInfo
				.getData().getETime()));
		((TextView) this.findViewById(R.id.tvTimeSpan))
				.setText(bTime + " 至 " + eTime);
		// Play formats 0, 1 and 2 map to 5V5, 4V4 and 3V3; any other value leaves the label as the
		// layout set it.
		if (leagueInfo.getOtherData().getPlayFormat() == 0) {
			((TextView) this.findViewById(R.id.tvMatchKind)).setText("5V5");
		} else if (leagueInfo.getOtherData().getPlayFormat() == 1) {
			((TextView) this.findViewById(R.id.tvMatchKind)).setText("4V4");
		} else if (leagueInfo.getOtherData().getPlayFormat() == 2) {
			((TextView) this.findViewById(R.id.tvMatchKind)).setText("3V3");
		}

		// 显示赞助商
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutSponsors = (JFixGridLayout) this.findViewById(R.id.layoutSponsors);
		LayoutInflater mInflater = LayoutInflater.from(this);
		ListAdapterImageHelper imageHelper = new ListAdapterImageHelper(this, ListAdapterImageHelper.imageSmallWidth);
		// With no sponsor list nothing is added. Otherwise one view_simple_img is inflated per URL
		// without being attached, then added with the single lp instance shared by all of them,
		// and its image is loaded with icon_jzlq as the placeholder.
		if (leagueInfo.getData().getSponsorsUrls() != null) {
			for (int i = 0; i < leagueInfo.getData().getSponsorsUrls().size(); i++) {
				View view = mInflater.inflate(R.layout.view_simple_img,
						layoutSponsors, false);
				layoutSponsors.addView(view, lp);
				ImageView iView = (ImageView) view.findViewById(R.id.ivImg);
				imageHelper.setImageViewBmp(iView, leagueInfo.getData()
						.getSponsorsUrls().get(i), R.drawable.icon_jzlq);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		switch (v.getId()) {
		case R.id.ivBack:
			this.finish();
			break;
		case R.id.layoutConstitution:
			// The constitution page gets its HTML URL under "data"; nothing opens before the league
			// info has arrived.
			if (leagueInfo == null) return;
			args.putString("data", leagueInfo.getConstitution().getHtmlUrl());
			JWindowManager.showActivity(this,
					LeagueMatchConstitutionActivity.class, args);
			break;
		case R.id.btnJoinedTeam:
			// "data" is the key that LeagueMatchJoinTeamActivity reads the league id from.
			args.putLong("data", leagueId);
			JWindowManager.showActivity(this,
					LeagueMatchJoinTeamActivity.class, args);
			break;
		}
	}

}
