/*
 * Shows one league's match schedule, grouped by day. onCreate reads the league id, image URL and
 * name from the intent extras, wires the click targets, requests the schedule through getData and
 * starts a banner through LeagueMatchController; finish stops that banner. When the response
 * arrives, setView groups the matches by date and sorts the groups and the matches inside each. It
 * then flattens them into title rows and match rows for one adapter and scrolls to the group for
 * today or the nearest earlier date.
 */
package com.velsavo.view.leaguematch;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.adapter.LeagueUnitMatchListAdapter;
import com.velsavo.comparator.ComparatorUnitMatchDateTime;
import com.velsavo.comparator.ComparatorUnitMatchPlayTime;
import com.velsavo.controller.leaguematch.LeagueMatchController;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCore;
import com.velsavo.core.JWindowManager;
import com.velsavo.lib.TimeHelper;
import com.velsavo.model.leaguematch.LeagueMatchDateInfo;
import com.velsavo.model.leaguematch.LeagueUnitMatchData;
import com.velsavo.view.JBaseActivity;
import com.velsavo.view.team.MatchRecordActivity;

import java.util.ArrayList;
import java.util.Collections;

public class LeagueMatchInfoActivity extends JBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView tvTitle;
	private ListView lvUnitMatch;

	private ArrayList<LeagueUnitMatchData> unitDatas;
	private long leagueId;
	private String leagueMatchImg;
	private LeagueMatchController controller = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_league_match_info);
		
		// The launching intent must carry extras holding "data" (the league id), "imgUrl" and
		// "name"; if getExtras() returns null, this line fails.
		leagueId = getIntent().getExtras().getLong("data");
		leagueMatchImg = getIntent().getExtras().getString("imgUrl");

		tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		lvUnitMatch = (ListView) this.findViewById(R.id.lvUnitMatch);
		lvUnitMatch.setOnItemClickListener(this);
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.layoutInfo).setOnClickListener(this);
		findViewById(R.id.layoutRank).setOnClickListener(this);
		findViewById(R.id.layoutData).setOnClickListener(this);
		tvTitle.setText(this.getIntent().getExtras().getString("name"));
		this.getData();
		
		controller = new LeagueMatchController(this);
		int wid = this.getWindowManager().getDefaultDisplay().getWidth();
		// Integer math multiplies first to keep a 320:50 ratio: a 720-pixel-wide display gives
		// 36000 / 320 = 112 pixels.
		int bannerHeight = 50 * wid / 320;
		controller.PlayAd("广东省", "深圳市", leagueId,
		        (ViewPager) findViewById(R.id.vp),
		        (LinearLayout)findViewById(R.id.layoutDots),
		        findViewById(R.id.btnClose), 
		        true, (RelativeLayout) findViewById(R.id.layoutParent), bannerHeight);
	}
	
	@Override
	public void finish() {
		// getData runs before the controller is assigned, so finish can be reached while
		// controller is still null.
		if (controller != null)
			controller.stopBanner();
		
		super.finish();
	}

	/** 获取联赛比赛数据 */
	private void getData() {
		// Action 7021 takes the league id and 1 joined by a comma, e.g. "15,1"; the callback
		// parses a JSON array and then builds the list.
		HttpManager
				.RequestData(7021, leagueId + ",1", false, new IJHttpCallBack() {
					public void callBack(String jsonAction) {
						unitDatas = (ArrayList<LeagueUnitMatchData>) JSON
								.parseArray(jsonAction,
										LeagueUnitMatchData.class);

						setView();
					}
				}, true, this);
	}

	/** 设置显示 */
	private void setView() {
		// Each match joins the first group with an equal dateTime, or opens a new group holding
		// only that match.
		ArrayList<LeagueMatchDateInfo> infos = new ArrayList<LeagueMatchDateInfo>();
		for (int i = 0; i < unitDatas.size(); i++) {
			boolean isNew = true;
			for (int j = 0; j < infos.size(); j++) {
				if (infos.get(j).getDateTime() == unitDatas.get(i).getDateTime()) {
					isNew = false;
					infos.get(j).getMatchDatas().add(unitDatas.get(i));
					break;
				}
			}
			if (isNew) {
				LeagueMatchDateInfo info = new LeagueMatchDateInfo();
				info.getMatchDatas().add(unitDatas.get(i));
				info.setDateTime(unitDatas.get(i).getDateTime());
				infos.add(info);
			}
		}

		Collections.sort(infos, new ComparatorUnitMatchDateTime());

		// The adapter shows rows in the order added: one title row (setTitle(true), carrying only
		// the date) per group, followed by that group's matches.
		lvUnitMatch.removeAllViewsInLayout();
		LeagueUnitMatchListAdapter adapter = new LeagueUnitMatchListAdapter(
				this, null);
		for (int i = 0; i < infos.size(); i++) {
			LeagueUnitMatchData data = new LeagueUnitMatchData();
			data.setTitle(true);
			data.setDateTime(infos.get(i).getDateTime());
			adapter.addData(data);

			Collections.sort(infos.get(i).getMatchDatas(),
					new ComparatorUnitMatchPlayTime());
			// Every match shows its line except the last match of a group that is not the final
			// group; groups of 2 and 1 matches give true, false, then true.
			for (int j = 0; j < infos.get(i).getMatchDatas().size(); j++) {
				data = infos.get(i).getMatchDatas().get(j);
				if (j + 1 == infos.get(i).getMatchDatas().size()) {
					if (i + 1 == infos.size())
						data.setShowLine(true);
					else
						data.setShowLine(false);
				} else
					data.setShowLine(true);
				adapter.addData(data);
			}
		}
		lvUnitMatch.setAdapter(adapter);

		// 滚动到今天或之前最近的日期分组
		Time sTime = JCore.ServerTime;
		// Today's server date at the start of the day, turned from milliseconds into seconds so it
		// can be compared with the groups' dateTime values.
		long dataTimeStamp = TimeHelper.getYearDayTime(sTime.year, sTime.month,
				sTime.monthDay).toMillis(false) / 1000;
		int posMove = 0;
		// posMove counts the rows before group i, one title plus its matches for each earlier
		// group: with groups of 2, 3 and 1 matches, group 1 starts at row 3 and group 2 at row 7.
		// The loop stops at the first group dated today or earlier; if there is none, posMove ends
		// on the last group's title, and with no groups it stays 0.
		for (int i = 0; i < infos.size(); i++) {
			if (i > 0)
				posMove += infos.get(i - 1).getMatchDatas().size() + 1;

			if (infos.get(i).getDateTime() == dataTimeStamp
					|| infos.get(i).getDateTime() < dataTimeStamp)
				break;
		}
		lvUnitMatch.setSelection(posMove);
	}

	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		switch (v.getId()) {
		case R.id.ivBack:
			this.finish();
			break;
		case R.id.layoutInfo:
			args.putLong("data", leagueId);
			JWindowManager.showActivity(this,
					LeagueMatchIntroduceActivity.class, args);
			break;
		// layoutData opens the player ranking and layoutRank the team ranking; both pass the
		// league id, title and image URL under the same keys.
		case R.id.layoutData:
			args.putLong("data", leagueId);
			args.putString("leagueTitle", this.getIntent().getExtras()
					.getString("name"));
			args.putString("leagueImgUrl", leagueMatchImg);
			JWindowManager.showActivity(this, LeaguePlayerRankActivity.class,
					args);
			break;
		case R.id.layoutRank:
			args.putLong("data", leagueId);
			args.putString("leagueTitle", this.getIntent().getExtras()
					.getString("name"));
			args.putString("leagueImgUrl", leagueMatchImg);
			JWindowManager.showActivity(this, LeagueMatchTeamRankActivity.class,
					args);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The match comes from the tag on the row's layoutContent view rather than from position;
		// a row whose tag is null opens nothing.
		LeagueUnitMatchData data = (LeagueUnitMatchData) view.findViewById(
				R.id.layoutContent).getTag();
		if (data != null) {
			Bundle args = new Bundle();
			args.putLong("data", data.getMatchId());
			JWindowManager.showActivity(this, MatchRecordActivity.class, args);
		}
	}

}
