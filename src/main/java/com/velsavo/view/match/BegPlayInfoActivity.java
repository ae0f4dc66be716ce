/*
 * Shows one challenge-match record, passed in the launching Intent under "data", and lets the user
 * share it, open the launching team's page, or act on it. onCreate binds the views and reads the
 * record, and setView fills the labels from it; every click handler reads that same record
 * afterwards. The bottom action either cancels the match, when the user launched it, or responds
 * to it with the user's created team. Each of these waits for a confirmation dialog and then sends
 * an HTTP request. Its callback shows a tip, broadcasts "ActionRefreshMatch" so other screens can
 * reload, and closes this screen.
 */
package com.velsavo.view.match;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.R;
import com.velsavo.control.CircularImage;
import com.velsavo.controller.match.MatchController;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJDialogOkNoResult;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JBroadCastManager;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.JCore;
import com.velsavo.core.JDialogInfo;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.StringManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.lib.TimeHelper;
import com.velsavo.model.match.WaitPlayMatchData;
import com.velsavo.view.team.CreateTeamActivity;

/**
 * 约战详情页
 */
public class BegPlayInfoActivity extends Activity implements View.OnClickListener {

	private CircularImage teamHead;
	private TextView tvTeamName, tvPlace, tvComment, tvCondition, tvPay,
			tvPlayTime, tvDeal;
	private ImageView ivBack, ivShare;
	private WaitPlayMatchData item;
	private RelativeLayout wxFriendLayout, wxLayout, qqLayout, layoutBeg;
	/**
	 * Set only by showShareWindow. The share-row handlers dismiss it, and those rows only exist
	 * after that call, so it is non-null whenever they fire.
	 */
	private AlertDialog dialogShareMatch;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beg_play_info);

		ivBack = (ImageView) this.findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		ivShare = (ImageView) this.findViewById(R.id.ivShare);
		ivShare.setOnClickListener(this);
		teamHead = (CircularImage) this.findViewById(R.id.ivTeamHead);
		teamHead.setOnClickListener(this);
		tvPlayTime = (TextView) this.findViewById(R.id.tvPlayTime);
		tvPay = (TextView) this.findViewById(R.id.tvPay);
		tvTeamName = (TextView) this.findViewById(R.id.tvTeamName);
		tvPlace = (TextView) this.findViewById(R.id.tvPlace);
		tvCondition = (TextView) this.findViewById(R.id.tvCondition);
		tvComment = (TextView) this.findViewById(R.id.tvComment);
		tvDeal = (TextView) this.findViewById(R.id.tvDeal);
		layoutBeg = (RelativeLayout) this.findViewById(R.id.layoutBeg);
		layoutBeg.setOnClickListener(this);

		// Must be read before setView, which dereferences item throughout. The launching Intent
		// has to carry extras with a WaitPlayMatchData under "data".
		item = (WaitPlayMatchData) this.getIntent().getExtras()
				.getSerializable("data");
		setView();
	}

	private void setView() {
		tvPlayTime.setText(TimeHelper.GetDetailTimeStr(TimeHelper
				.GetTimeByStamp(item.getPlayTime())));
		tvTeamName.setText(item.getLaunchTeamName());
		// Example: an AAPay of 50 shows "AA制 每队50元", while zero or a negative value shows the free
		// label.
		if (item.getAAPay() > 0)
			tvPay.setText("AA制 每队" + item.getAAPay() + "元");
		else
			tvPay.setText("免费");
		tvComment.setText(item.getComment());
		tvPlace.setText(item.getPlaceName());
		// Each flag appends its label plus a trailing space, so both flags give "记录台 裁判员 ". With
		// neither flag set, the empty string is replaced by "无".
		String condition = "";
		if (item.getIsNeedRecord())
			condition += "记录台 ";
		if (item.getIsNeedJudge())
			condition += "裁判员 ";
		if (StringManager.isNullOrEmpty(condition))
			condition = "无";
		tvCondition.setText(condition);
		teamHead.setImageBitmap(JCacheManager.readBitmap(this,
				item.getLaunchTeamImageUrl()));
		// Only the launcher's label is changed here; otherwise tvDeal keeps the layout's text.
		// onClick uses the same flag to choose between cancelling and responding.
		if (item.getIsYouLaunch())
			tvDeal.setText("取消赛事");
	}

	/**
	 * Each call shows a new dialog, rebinds its three share rows to this activity and replaces the
	 * previous dialog reference.
	 */
	private void showShareWindow() {
		JDialogInfo jDialogInfo = JWindowManager.showDialog(this,
				R.layout.dialog_share_layout, Gravity.BOTTOM);
		dialogShareMatch = jDialogInfo.getDialog();
		View view = jDialogInfo.getView();
		wxLayout = (RelativeLayout) view.findViewById(R.id.wxLayout);
		wxLayout.setOnClickListener(this);
		wxFriendLayout = (RelativeLayout) view.findViewById(R.id.wxFriendLayout);
		wxFriendLayout.setOnClickListener(this);
		qqLayout = (RelativeLayout) view.findViewById(R.id.qqLayout);
		qqLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.ivBack) {
			finish();
		} else if (id == R.id.ivTeamHead) {
			JCore.GotoTeamMainPageActivity(this, item.getLaunchTeamId());
		} else if (id == R.id.ivShare) {
			showShareWindow();
		} else if (R.id.wxFriendLayout == id) {
			// The three share branches differ only in the integer target passed to shareTo3th, and
			// each closes the sheet before sharing.
			dialogShareMatch.dismiss();
			MatchController.shareTo3th(this, 2, item.getLaunchTeamImageUrl(),
					item.getLaunchTeamName(), item.getShareUrl());
		} else if (R.id.wxLayout == id) {
			dialogShareMatch.dismiss();
			MatchController.shareTo3th(this, 1, item.getLaunchTeamImageUrl(),
					item.getLaunchTeamName(), item.getShareUrl());
		} else if (R.id.qqLayout == id) {
			dialogShareMatch.dismiss();
			MatchController.shareTo3th(this, 0, item.getLaunchTeamImageUrl(),
					item.getLaunchTeamName(), item.getShareUrl());
		} else if (R.id.layoutBeg == id) {
			if (item.getIsYouLaunch()) {
				cancelMatch();
			} else {
				begPlay();
			}
		}
	}

	private void cancelMatch() {
		new JWindowManager().showDialogOkNO(this, "您是否确认取消该赛事？",
				new IJDialogOkNoResult() {
					@Override
					public void onResult(boolean isOk) {
						if (isOk) {
							// The request parameter joins the match id and the user's created team
							// id with a comma. Its callback confirms the cancellation, broadcasts
							// the refresh action and finishes this screen.
							HttpManager.RequestData(1216, item.getMatchId()
									+ "," + UserInfoManager.getCreateTeamId(BegPlayInfoActivity.this),
									false, new IJHttpCallBack() {
										@Override
										public void callBack(String jsonAction) {											
											JCore.showFlowTip(BegPlayInfoActivity.this, "赛事已取消", Toast.LENGTH_SHORT);
											JBroadCastManager.sendBroadCast(BegPlayInfoActivity.this, "ActionRefreshMatch", null);
											finish();
										}
									}, true, BegPlayInfoActivity.this);
						}
					}
				});
	}

	private void begPlay() {
		// A team id above zero is treated as having a created team. Zero or less leads instead to
		// the offer to create one.
		final long begplayTeamId = UserInfoManager.getCreateTeamId(this);
		if (begplayTeamId > 0) {
			new JWindowManager()
					.showDialogOkNO(
							this,
							"请确认对手及约战信息，判断能否应战，应战后请及时与对方领队沟通，确保比赛顺利进行",
							new IJDialogOkNoResult() {
								@Override
								public void onResult(boolean isOk) {
									if (isOk) {
										// The parameter string starts with the user's team id
										// followed by the match id, the reverse of the order used
										// when cancelling.
										HttpManager
												.RequestData(
														1205,
														begplayTeamId
																+ ","
																+ item.getMatchId()
																+ ", ",
														false,
														new IJHttpCallBack() {
															@Override
															public void callBack(
																	String jsonAction) {
																JCore.showFlowTip(BegPlayInfoActivity.this, "请及时与对方领队沟通，确保比赛顺利进行" , Toast.LENGTH_LONG);
																JBroadCastManager.sendBroadCast(BegPlayInfoActivity.this, "ActionRefreshMatch", null);
																finish();
															}
														}, true,
														BegPlayInfoActivity.this);
									}
								}
							});
		} else {
			// Accepting opens CreateTeamActivity without finishing this screen, so the user can
			// come back and press the action again.
			new JWindowManager().showDialogOkNO(this, "您还没有创建队伍，是否立刻创建?",
					new IJDialogOkNoResult() {
						@Override
						public void onResult(boolean isOk) {
							if (isOk) {
								JWindowManager.showActivity(BegPlayInfoActivity.this, CreateTeamActivity.class, null);
							}
						}
					});
		}
	}
}
