/*
 * Shows one league's knockout results and group standings, and lets the user open a match record,
 * a team page or a share dialog. onCreate reads the league id, title and image URL from the intent
 * extras, starts loading the league image, and requests the ranking data. The response is parsed
 * into rankInfo, and setView then builds every row into layoutParent. Knockout sections are added
 * first, then one group-stage section. Taps on knockout rows go to onClickEliminateListener; taps
 * on back, share and team rows go to onClick.
 */
package com.velsavo.view.leaguematch;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.control.CircularImage;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.JCore;
import com.velsavo.core.JShareManager;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.StringManager;
import com.velsavo.lib.JMathManager;
import com.velsavo.lib.img.AsynImageLoader;
import com.velsavo.lib.img.AsynImageLoader.ImageCallback;
import com.velsavo.lib.img.ImageUtil;
import com.velsavo.lib.img.JImageLoaderHelper;
import com.velsavo.model.leaguematch.LeagueGroupRankData;
import com.velsavo.model.leaguematch.LeagueTeamGroupRankData;
import com.velsavo.model.leaguematch.LeagueTeamRankInfo;
import com.velsavo.model.leaguematch.LeagueUnitMatchData;
import com.velsavo.view.JBaseActivity;
import com.velsavo.view.team.MatchRecordActivity;

import java.util.ArrayList;

/**
 * 联赛球队排名界面
 */
public class LeagueMatchTeamRankActivity extends JBaseActivity implements
		OnClickListener {

	private long leagueId;
	private String leagueImgUrl;
	private String leagueTitle;
	/**
	 * Used as the share thumbnail; it stays null until the image is returned from cache or the
	 * async callback delivers it.
	 */
	private Bitmap leagueBmp;

	private ImageView ivShare;

	private LinearLayout layoutParent;
	private LayoutInflater mInflater;

	/**
	 * Null until the request callback runs, so setView and the share branch of onClick depend on
	 * that response having arrived.
	 */
	private LeagueTeamRankInfo rankInfo;

	/**
	 * Only knockout rows with both team ids set get this listener; their tag holds the match id,
	 * which is passed to MatchRecordActivity under the key "data".
	 */
	private OnClickListener onClickEliminateListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getTag() != null) {
				long matchId = Long.parseLong(v.getTag().toString());
				Bundle bundle = new Bundle();
				bundle.putLong("data", matchId);
				JWindowManager.showActivity(LeagueMatchTeamRankActivity.this,
						MatchRecordActivity.class, bundle);
			}
		}
	};

	/**
	 * Groups the knockout matches that share one MatchKind, kept in the order the server listed
	 * them.
	 */
	class EliminateUnitData {
		public int MatchKind;
		public String Name;
		public ArrayList<LeagueUnitMatchData> Matchs;

		public EliminateUnitData() {
			Matchs = new ArrayList<LeagueUnitMatchData>();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_league_match_team_rank);

		leagueTitle = this.getIntent().getExtras().getString("leagueTitle");
		leagueImgUrl = this.getIntent().getExtras().getString("leagueImgUrl");
		AsynImageLoader asynImageLoader = new AsynImageLoader();
		// The returned bitmap can be set at once when already available; otherwise the callback
		// below fills it in later.
		this.leagueBmp = asynImageLoader.loadImageAsyn(this, leagueImgUrl,
				new ImageCallback() {

					@Override
					public void loadImage(String url, Bitmap bitmap) {
						// Caches the downloaded image so later loads of the same URL can return it
						// directly.
						leagueBmp = bitmap;
						JCacheManager.saveBitmap(
								LeagueMatchTeamRankActivity.this, url, bitmap);
					}
				}, true);

		this.leagueId = this.getIntent().getExtras().getLong("data");
		layoutParent = (LinearLayout) findViewById(R.id.layoutParent);
		mInflater = LayoutInflater.from(this);
		findViewById(R.id.ivBack).setOnClickListener(this);
		ivShare = (ImageView) findViewById(R.id.ivShare);
		ivShare.setOnClickListener(this);
		// Runs last because the response handler uses mInflater, layoutParent and ivShare, which
		// are set just above.
		getData();
	}

	private void getData() {
		// The request parameter is the league id followed by ",1", e.g. "42,1" for league 42.
		HttpManager.RequestData(7023, leagueId + ",1", false,
				new IJHttpCallBack() {
					@Override
					public void callBack(String jsonAction) {
						rankInfo = JSON.parseObject(jsonAction,
								LeagueTeamRankInfo.class);
						setView();
					}
				}, true, this);
	}

	private void setView() {
		// The share icon is shown only when the response carries a non-empty share URL.
		if (!StringManager.isNullOrEmpty(rankInfo.getShareUrl())) {
			ivShare.setVisibility(View.VISIBLE);
		}
		// Knockout sections are added before the group-stage section, which fixes their
		// top-to-bottom order on screen.
		setEliminateView();
		setGroupView();
	}

	/**
	 * 设置某个单元淘汰赛
	 */
	private void setUnitEliminate(int matchKind, String name,
			ArrayList<EliminateUnitData> unitDatas) {
		// Takes only the first unit with this kind and then breaks. If no unit matches, no section
		// or header is added.
		for (int i = 0; i < unitDatas.size(); i++) {
			if (unitDatas.get(i).MatchKind != matchKind) {
				continue;
			}

			View view = mInflater.inflate(
					R.layout.view_leaguematch_team_rank_parent, layoutParent,
					false);
			((TextView) view.findViewById(R.id.tvMatchKindName)).setText(name);
			LinearLayout layoutContent = (LinearLayout) view
					.findViewById(R.id.layoutContent);
			View viewChild;
			for (int j = 0; j < unitDatas.get(i).Matchs.size(); j++) {
				LeagueUnitMatchData matchData = unitDatas.get(i).Matchs.get(j);
				viewChild = mInflater.inflate(
						R.layout.view_leaguematch_team_rank_eliminate,
						layoutParent, false);
				// The row is attached before it is filled, so a row that setUnitEliminateData
				// leaves empty still takes up space in the section.
				layoutContent.addView(viewChild);
				setUnitEliminateData(viewChild, matchData);
			}
			layoutParent.addView(view);
			break;
		}
	}

	private void setEliminateView() {
		// Buckets matches by kind in a linear search. For example, kinds [3,3,5] give [{3: m0,m1},
		// {5: m2}].
		ArrayList<EliminateUnitData> userableList = new ArrayList<EliminateUnitData>();
		EliminateUnitData tmpData;
		boolean deal;
		for (int i = 0; i < rankInfo.getEliminateMatchs().size(); i++) {
			deal = false;
			for (int j = 0; j < userableList.size(); j++) {
				if (userableList.get(j).MatchKind == rankInfo
						.getEliminateMatchs().get(i).getMatchKind()) {
					deal = true;
					userableList.get(j).Matchs.add(rankInfo.getEliminateMatchs().get(i));
					break;
				}
			}

			if (!deal) {
				tmpData = new EliminateUnitData();
				tmpData.MatchKind = rankInfo.getEliminateMatchs().get(i)
						.getMatchKind();
				tmpData.Matchs.add(rankInfo.getEliminateMatchs().get(i));
				userableList.add(tmpData);
			}
		}

		// Sections are drawn in this fixed order regardless of bucket order, so in the example
		// above the final (5) appears above the quarter-finals (3). A kind not listed here is
		// never shown.
		setUnitEliminate(5, "总决赛", userableList);
		setUnitEliminate(7, "季军赛", userableList);
		setUnitEliminate(4, "半决赛", userableList);
		setUnitEliminate(8, "56排名赛", userableList);
		setUnitEliminate(9, "78排名赛", userableList);
		setUnitEliminate(6, "5678排名赛", userableList);
		setUnitEliminate(3, "1/4决赛", userableList);
		setUnitEliminate(2, "1/8决赛", userableList);
	}

	private void setGroupView() {
		// All groups share this one "小组赛" section. Each group adds a header row followed by its
		// team rows.
		View view = mInflater.inflate(
				R.layout.view_leaguematch_team_rank_parent, layoutParent, false);
		LinearLayout layoutContent = (LinearLayout) view
				.findViewById(R.id.layoutContent);
		((TextView) view.findViewById(R.id.tvMatchKindName)).setText("小组赛");

		// Group ids 1 to 16 map to labels A to P. A group with any other id is not displayed.
		setUnitGroupMatch(layoutContent, rankInfo.getGroupRanks(), 1, "A组球队排名");
		setUnitGroupMatch(layoutContent, rankInfo.getGroupRanks(), 2, "B组球队排名");
		setUnitGroupMatch(layoutContent, rankInfo.getGroupRanks(), 3, "C组球队排名");
		setUnitGroupMatch(layoutContent, rankInfo.getGroupRanks(), 4, "D组球队排名");
		setUnitGroupMatch(layoutContent, rankInfo.getGroupRanks(), 5, "E组球队排名");
		setUnitGroupMatch(layoutContent, rankInfo.getGroupRanks(), 6, "F组球队排名");
		setUnitGroupMatch(layoutContent, rankInfo.getGroupRanks(), 7, "G组球队排名");
		setUnitGroupMatch(layoutContent, rankInfo.getGroupRanks(), 8, "H组球队排名");
		setUnitGroupMatch(layoutContent, rankInfo.getGroupRanks(), 9, "I组球队排名");
		setUnitGroupMatch(layoutContent, rankInfo.getGroupRanks(), 10, "J组球队排名");
		setUnitGroupMatch(layoutContent, rankInfo.getGroupRanks(), 11, "K组球队排名");
		setUnitGroupMatch(layoutContent, rankInfo.getGroupRanks(), 12, "L组球队排名");
		setUnitGroupMatch(layoutContent, rankInfo.getGroupRanks(), 13, "M组球队排名");
		setUnitGroupMatch(layoutContent, rankInfo.getGroupRanks(), 14, "N组球队排名");
		setUnitGroupMatch(layoutContent, rankInfo.getGroupRanks(), 15, "O组球队排名");
		setUnitGroupMatch(layoutContent, rankInfo.getGroupRanks(), 16, "P组球队排名");
		layoutParent.addView(view);
	}

	private void setUnitGroupMatch(LinearLayout parent,
			ArrayList<LeagueGroupRankData> matchs, int groupId, String name) {
		// Only the first entry with this group id is rendered, because of the break at the end.
		for (int i = 0; i < matchs.size(); i++) {
			if (matchs.get(i).getGroupId() != groupId) {
				continue;
			}

			// The header row reuses the team-row layout, with a tinted background and the logo and
			// name hidden, and puts the group label in the rank column. It gets no click listener
			// or tag, so tapping it does nothing.
			View viewChild = mInflater.inflate(
					R.layout.view_leaguematch_team_rank_group, layoutParent,
					false);
			viewChild.findViewById(R.id.layoutContent).setBackgroundColor(
					0xffebf0f0);
			viewChild.findViewById(R.id.ivTeam).setVisibility(View.GONE);
			viewChild.findViewById(R.id.tvTeamName).setVisibility(View.GONE);
			((TextView) viewChild.findViewById(R.id.tvRank)).setText(name);
			parent.addView(viewChild);

			// Reads rankInfo's list at index i, which is the same list passed in as matchs. Rank
			// numbers follow list order: the first team is shown as 1, the second as 2.
			for (int j = 0; j < rankInfo.getGroupRanks().get(i)
					.getTeamRankInfo().size(); j++) {
				viewChild = mInflater.inflate(
						R.layout.view_leaguematch_team_rank_group,
						layoutParent, false);
				setUnitGroupData(viewChild, j + 1, rankInfo.getGroupRanks()
						.get(i).getTeamRankInfo().get(j));
				parent.addView(viewChild);
			}
			break;
		}
	}

	/**
	 * 设置某个单元小组赛
	 */
	private void setUnitGroupData(View view, int rank,
			LeagueTeamGroupRankData teamRankData) {
		// The tag is the team id. onClick's default branch parses it and opens that team's main
		// page.
		view.findViewById(R.id.layoutTeam).setOnClickListener(this);
		view.findViewById(R.id.layoutTeam).setTag(teamRankData.getTeamId());

		((TextView) view.findViewById(R.id.tvRank)).setText(rank + "");
		((TextView) view.findViewById(R.id.tvTeamName)).setText(teamRankData
				.getTeamName());
		((TextView) view.findViewById(R.id.tvWin)).setText(teamRankData.getWin()
				+ "");
		((TextView) view.findViewById(R.id.tvFail)).setText(teamRankData
				.getFail() + "");
		((TextView) view.findViewById(R.id.tvJf)).setText(teamRankData
				.getJiFen() + "");
		((TextView) view.findViewById(R.id.tvWfp)).setText(JMathManager
				.getDouble(teamRankData.getWfP(), "#.00") + "");
		CircularImage ivTeam = (CircularImage) view.findViewById(R.id.ivTeam);
		JImageLoaderHelper.getLoader().showImageAsyn(this, ivTeam,
				teamRankData.getTeamHead(), R.drawable.photo_default_team1,
				true);
	}

	/**
	 * 设置某个单元淘汰
	 */
	private void setUnitEliminateData(View view, LeagueUnitMatchData unitData) {
		// A pairing with either team id 0 is left blank and gets no click listener or tag.
		if (unitData.getTeam1Id() == 0 || unitData.getTeam2Id() == 0) {
			return;
		}
		view.setOnClickListener(onClickEliminateListener);
		view.setTag(unitData.getMatchId());
		((TextView) view.findViewById(R.id.tvTeam1Name)).setText(unitData
				.getTeam1Name());
		((TextView) view.findViewById(R.id.tvTeam1Score)).setText(unitData
				.getTeam1Score() + "");
		JImageLoaderHelper.getLoader().showImageAsyn(this,
				(CircularImage) view.findViewById(R.id.ivTeam1),
				unitData.getTeam1Img(), R.drawable.photo_default_team1, true);

		((TextView) view.findViewById(R.id.tvTeam2Name)).setText(unitData
				.getTeam2Name());
		((TextView) view.findViewById(R.id.tvTeam2Score)).setText(unitData
				.getTeam2Score() + "");
		JImageLoaderHelper.getLoader().showImageAsyn(this,
				(CircularImage) view.findViewById(R.id.ivTeam2),
				unitData.getTeam2Img(), R.drawable.photo_default_team1, true);

		// A tie falls through to the else branch, so team 1's crown is hidden. In the else branch
		// team 2's crown keeps whatever visibility the layout gives it.
		if (unitData.getTeam1Score() > unitData.getTeam2Score()) {
			// 显示皇冠球队1赢
			view.findViewById(R.id.ivTeam1Win).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ivTeam2Win).setVisibility(View.INVISIBLE);
			// Kind 5, drawn as the "总决赛" section, swaps the crown for the winner icon.
			if (unitData.getMatchKind() == 5) {
				((ImageView) view.findViewById(R.id.ivTeam1Win))
						.setImageResource(R.drawable.icon_winner);
			}
		} else {
			// 显示皇冠球队2赢
			view.findViewById(R.id.ivTeam1Win).setVisibility(View.INVISIBLE);
			if (unitData.getMatchKind() == 5) {
				((ImageView) view.findViewById(R.id.ivTeam2Win))
						.setImageResource(R.drawable.icon_winner);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen; share opens JShareManager; any other view with a tag is treated
		// as a team row.
		switch (v.getId()) {
		case R.id.ivBack:
			this.finish();
			break;

		case R.id.ivShare:
			String title = leagueTitle + " 球队排行榜";
			String imgUrl = leagueImgUrl;
			// For a 400x300 bitmap this passes 200 and 200*300/400 = 150, using integer division.
			// Before the league image has loaded, the share goes without a thumbnail.
			Bitmap thumb = leagueBmp == null ? null : ImageUtil.zoomBitmap(leagueBmp, 200,
					200 * leagueBmp.getHeight() / leagueBmp.getWidth());
			// The share link comes from rankInfo, so this branch needs the response to have
			// arrived. The icon only becomes visible inside setView, after that response.
			JShareManager shareManager = new JShareManager(this, title,
					"用视频和数据记录您的生涯--桔子篮球", rankInfo.getShareUrl(), imgUrl, thumb);// 分享
			shareManager.showDialog();
			break;

		// Only views with a tag navigate. In the shown code those are the team rows tagged in
		// setUnitGroupData.
		default:
			if (v.getTag() != null) {
				long teamId = Long.parseLong(v.getTag().toString());
				JCore.GotoTeamMainPageActivity(this, teamId);
			}
			break;

		}
	}

}
