/*
 * Loads the current user's teams with request 1102 and fills the team list, showing an empty-state
 * image when there are none. The receiver registered in the constructor reruns the same load on
 * every "ActionRefreshMyTeam" broadcast. finish unregisters it before calling the base finish.
 * lsTeam and ivNoTeamBk are public and must be set by the owning screen before a reply arrives.
 * The remaining methods only open the team, join and create screens.
 */
package com.velsavo.controller.team;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.velsavo.adapter.TeamListAdapter;
import com.velsavo.controller.JBaseController;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCore;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.lib.IBroadcastReceiver;
import com.velsavo.lib.JBroadcastReceiver;
import com.velsavo.model.team.TeamBaseData;
import com.velsavo.model.team.TeamItem;
import com.velsavo.model.team.UserTeamDatas;
import com.velsavo.view.team.CreateTeamActivity;
import com.velsavo.view.team.JoinTeamActivity;

import java.util.ArrayList;

/**
 * 我的球队: 用请求 1102 取当前用户创建和加入的球队, 收到 "ActionRefreshMyTeam" 时重取
 */
public class MyTeamController extends JBaseController {
	public ListView lsTeam;
	public ImageView ivNoTeamBk;
	private JBroadcastReceiver jReceiver;

	public MyTeamController(Activity activity, boolean canFinish) {
		super(activity, canFinish);
		jReceiver = new JBroadcastReceiver(activity, new ArrayList<String>() {
			{
				add("ActionRefreshMyTeam");
			}
		}, new IBroadcastReceiver() {
			@Override
			public void onReceive(String action, Object data) {
				getMyTeamInfo();
			}
		});
	}

	public void getMyTeamInfo() {
		// The user id is sent as a plain string, with loading shown and no network-error tip.
		HttpManager.RequestData(1102, UserInfoManager.getUserId(activity) + "", false, new IJHttpCallBack() {
			@Override
			public void callBack(String jsonAction) {
				UserTeamDatas teams = JSON.parseObject(jsonAction, UserTeamDatas.class);
				// 先列创建的球队, 再列加入的
				ArrayList<TeamBaseData> all = new ArrayList<TeamBaseData>(teams.getCreateTeams());
				all.addAll(teams.getJoinTeams());
				// A fresh adapter is built for each reply, so teams from an earlier load never
				// remain in the list.
				TeamListAdapter adapter = new TeamListAdapter(activity, null);
				for (TeamBaseData baseData : all) {
					TeamItem item = new TeamItem();
					item.setArea(baseData.getArea());
					item.setTeamId(baseData.getTeamId());
					item.setTeamImgUrl(baseData.getImageUrl());
					item.setTeamName(baseData.getTeamName());
					adapter.addData(item);
				}
				lsTeam.setAdapter(adapter);
				// Exactly one of the list and the empty image is visible; with 0 teams only
				// ivNoTeamBk shows.
				lsTeam.setVisibility(all.size() > 0 ? View.VISIBLE : View.GONE);
				ivNoTeamBk.setVisibility(all.size() > 0 ? View.GONE : View.VISIBLE);
			}
		}, true, activity);
	}

	public void goToTeamPage(long teamId) {
		JCore.GotoTeamMainPageActivity(activity, teamId);
	}

	public void joinTeam() {
		JWindowManager.showActivity(activity, JoinTeamActivity.class, null);
	}

	public void createTeam() {
		// 不带参数即为创建模式
		JWindowManager.showActivity(activity, CreateTeamActivity.class, null);
	}

	@Override
	public void finish() {
		// The receiver is unregistered first, so no refresh starts after the screen has finished.
		jReceiver.unRegisterReceiver();
		super.finish();
	}
}
