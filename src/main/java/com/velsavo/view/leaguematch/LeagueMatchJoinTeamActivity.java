/*
 * Lists the teams entered in one league. onCreate reads the league id from the "data" extra and
 * requests action 7020. The callback parses a JSON array, and setTeamList copies each team's area,
 * id, image URL and name into a TeamItem for TeamListAdapter, then shows the count in the title; 8
 * teams give "参赛队伍（8）". Tapping a row opens that team's main page.
 */
package com.velsavo.view.leaguematch;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.adapter.TeamListAdapter;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCore;
import com.velsavo.model.team.TeamBaseData;
import com.velsavo.model.team.TeamItem;
import com.velsavo.view.JBaseActivity;

import java.util.ArrayList;

public class LeagueMatchJoinTeamActivity extends JBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView lvTeam;

	private long leagueId;
	/**
	 * Null until the 7020 response arrives; setTeamList reads it, so it runs only from the
	 * callback.
	 */
	private ArrayList<TeamBaseData> teamDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_league_match_join_team);

		leagueId = this.getIntent().getExtras().getLong("data");

		lvTeam = (ListView) this.findViewById(R.id.lvTeam);
		lvTeam.setOnItemClickListener(this);
		findViewById(R.id.ivBack).setOnClickListener(this);
		this.getJoinTeams();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			this.finish();
			break;
		}
	}

	/** 获取参赛队伍 */
	private void getJoinTeams() {
		HttpManager
				.RequestData(7020, leagueId + "", false, new IJHttpCallBack() {
					public void callBack(String jsonAction) {
						teamDatas = (ArrayList<TeamBaseData>) JSON.parseArray(
								jsonAction, TeamBaseData.class);

						setTeamList();
					}
				}, true, this);
	}

	/** 设置显示 */
	private void setTeamList() {
		lvTeam.removeAllViewsInLayout();
		TeamListAdapter adapter = new TeamListAdapter(this, null);

		for (int i = 0; i < teamDatas.size(); i++) {
			TeamBaseData baseData = teamDatas.get(i);
			TeamItem item = new TeamItem();

			item.setArea(baseData.getArea());
			item.setTeamId(baseData.getTeamId());
			item.setTeamImgUrl(baseData.getImageUrl());
			item.setTeamName(baseData.getTeamName());

			adapter.addData(item);
		}

		lvTeam.setAdapter(adapter);
		((TextView) this.findViewById(R.id.tvTitle)).setText("参赛队伍（"
				+ teamDatas.size() + "）");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The team id comes from the tag on the row's tvTeamName view, not from position; the tag
		// must be a Long, because a null tag fails when unboxed to long.
		long teamId = (Long) (view.findViewById(R.id.tvTeamName).getTag());
		JCore.GotoTeamMainPageActivity(this, teamId);
	}

}
