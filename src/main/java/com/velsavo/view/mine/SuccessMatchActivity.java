/*
 * Shows a settled match between the launching team and the accepting team. onCreate asks for the
 * match by its "matchId" with request 1207. Only when the answer is parsed into match does setView
 * fill the screen and wire the team images and leader lines. setTeam draws one side. The clicks
 * open a team's page or dial a leader's phone.
 */
package com.velsavo.view.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCore;
import com.velsavo.core.PhoneManager;
import com.velsavo.core.StringManager;
import com.velsavo.lib.img.JImageLoaderHelper;
import com.velsavo.model.msg.MatchClientData;
import com.velsavo.view.JBaseActivity;

/**
 * 赛事详情: 约成的比赛(发起队 对 应战队), 用请求 1207 按 "matchId" 取
 */
public class SuccessMatchActivity extends JBaseActivity implements View.OnClickListener {
	/**
	 * Null until the 1207 answer arrives. Only the back label is wired before then; every other
	 * click target gets its listener inside setView.
	 */
	private MatchClientData match;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success_match);
		findViewById(R.id.tvBack).setOnClickListener(this);
		long matchId = getIntent().getExtras().getLong("matchId");
		HttpManager.RequestData(1207, matchId + "", false, new IJHttpCallBack() {
			@Override
			public void callBack(String jsonAction) {
				match = JSON.parseObject(jsonAction, MatchClientData.class);
				setView();
			}
		}, true, this);
	}

	/**
	 * Serves both sides by taking the view ids as arguments. For example, name A, lv 3 and score
	 * 120 show "A" above "Lv3  积分120".
	 */
	private void setTeam(int imgId, int nameId, String imgUrl, String name, int lv, int score) {
		ImageView iv = (ImageView) findViewById(imgId);
		iv.setOnClickListener(this);
		JImageLoaderHelper.getLoader().showImageAsyn(this, iv, imgUrl, R.drawable.photo_default_team1, true);
		((TextView) findViewById(nameId)).setText(name + "\nLv" + lv + "  积分" + score);
	}

	private void setView() {
		setTeam(R.id.ivLaunchTeam, R.id.tvLaunchTeam, match.getLaunchTeamImageUrl(), match.getLaunchTeamName(),
				match.getLaunchTeamLv(), match.getLaunchTeamScore());
		// 尚无应战队时只显示发起队
		if (match.getAcceptTeamId() > 0)
			setTeam(R.id.ivAcceptTeam, R.id.tvAcceptTeam, match.getAcceptTeamImageUrl(), match.getAcceptTeamName(),
					match.getAcceptTeamLv(), match.getAcceptTeamScore());
		// Both flags give "记录台 裁判员". The record flag alone gives "记录台 " with a trailing space.
		// Neither flag gives an empty string, which the info text shows as "无".
		String condition = (match.getNeedRecord() ? "记录台 " : "") + (match.getNeedJudge() ? "裁判员" : "");
		((TextView) findViewById(R.id.tvInfo)).setText("时间: " + match.getPlayTime()
				+ "\n地点: " + match.getArea() + " " + match.getPlayPlace()
				+ "\n费用: " + (match.getAAPay() > 0 ? "AA制 每队" + match.getAAPay() + "元" : "免费")
				+ "\n条件: " + (StringManager.isNullOrEmpty(condition) ? "无" : condition));
		TextView tvLauncher = (TextView) findViewById(R.id.tvLauncher);
		tvLauncher.setText("发起方领队: " + match.getLauncherName() + " " + match.getLauncherPhone());
		tvLauncher.setOnClickListener(this);
		TextView tvAccepter = (TextView) findViewById(R.id.tvAccepter);
		// With no accepting team, the accepter line keeps its layout text and gets no click
		// listener.
		if (match.getAcceptTeamId() > 0) {
			tvAccepter.setText("应战方领队: " + match.getAccepterName() + " " + match.getAccepterPhone());
			tvAccepter.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvBack)
			finish();
		else if (id == R.id.ivLaunchTeam)
			JCore.GotoTeamMainPageActivity(this, match.getLaunchTeamId());
		else if (id == R.id.ivAcceptTeam)
			JCore.GotoTeamMainPageActivity(this, match.getAcceptTeamId());
		else if (id == R.id.tvLauncher)
			new PhoneManager().takePhone(this, match.getLauncherPhone());
		else if (id == R.id.tvAccepter)
			new PhoneManager().takePhone(this, match.getAccepterPhone());
	}
}
