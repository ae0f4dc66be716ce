/*
 * Shows the per-player statistics of one match for both teams in a list with pinned section
 * headers, and opens a player's record details on tap. The match comes from the launch intent and
 * is replaced whenever an "ActionMatchRecord" broadcast arrives. Each time, updateView calls
 * initData to rebuild the flat row array, the two header items and their start positions, then
 * installs a new adapter over them. The isBegin extra decides whether tapping a player row opens
 * details or only shows a tip.
 */
package com.velsavo.view.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velsavo.R;
import com.velsavo.control.PinnedHeaderListView.PinnedHeaderListView;
import com.velsavo.control.PinnedHeaderListView.PinnedHeaderListViewAdapter;
import com.velsavo.control.PinnedHeaderListView.PinnedHeaderListViewAdapter.PlayerRecordContentItem;
import com.velsavo.control.PinnedHeaderListView.PinnedHeaderListViewAdapter.PlayerRecordHeaderItem;
import com.velsavo.core.JCore;
import com.velsavo.core.JWindowManager;
import com.velsavo.lib.IBroadcastReceiver;
import com.velsavo.lib.JBroadcastReceiver;
import com.velsavo.model.team.MatchRecordCliData;
import com.velsavo.model.team.PlayerMatchCliData;
import com.velsavo.model.team.TeamMatchRecordCliData;
import com.velsavo.view.JBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayerRecordActivity extends JBaseActivity implements View.OnClickListener {

    /**
     * When false, a tap on a player row shows a tip instead of opening the detail screen.
     */
    private boolean isBegin;
    private MatchRecordCliData matchRecord;

    private ImageView ivBack;
    private PinnedHeaderListView mListView;
    private PlayerRecordContentItem[] datas;
    private List<PlayerRecordHeaderItem> mSections;
    private List<Integer> mPositions;
    private PinnedHeaderListViewAdapter mAdapter;
    private Map<String, Integer> mIndexer;
    private Map<String, List<String>> mMap;
    private JBroadcastReceiver jReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_record);

        // Both extras are required: getExtras() is dereferenced directly, and initData later reads
        // the match record without a null check.
        isBegin = getIntent().getExtras().getBoolean("isBegin");
        matchRecord = (MatchRecordCliData) getIntent().getExtras().get("data");

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        mListView = (PinnedHeaderListView) findViewById(R.id.phLv);

        updateView();

        // This stays registered until onDestroy() unregisters it, and each received record rebuilds
        // the whole list.
        jReceiver = new JBroadcastReceiver(this, new ArrayList<String>() {
            {
                add("ActionMatchRecord");
            }
        }, new IBroadcastReceiver() {

            @Override
            public void onReceive(String actionName, Object jsonObject) {
                if (actionName.equals("ActionMatchRecord")) {
                    matchRecord = (MatchRecordCliData) jsonObject;
                    updateView();
                }
            }
        });
    }


    /**
     * A new adapter is built on every refresh instead of updating the old one. The adapter is also
     * registered as the list's scroll listener and passes row clicks to onClick through
     * setOnclickListener.
     */
    private void updateView() {
        initData();

        mAdapter = new PinnedHeaderListViewAdapter(this, datas, mSections, mPositions);
        mListView.removeAllViewsInLayout();
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(mAdapter);
        mAdapter.setOnclickListener(this);

        mListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.list_item_title_match_record,
                mListView, false));

        // Returning false leaves each touch unconsumed, so the list still scrolls and handles
        // clicks normally.
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after unregistering means a repeated call skips the unregister.
        if (jReceiver != null) {
            jReceiver.unRegisterReceiver();
            jReceiver = null;
        }

        super.onDestroy();
    }

    /**
     * Rows are laid out as [title, team 1 players, title, team 2 players]. With 3 team-1 players
     * and 2 team-2 players, index 0 is a title, 1 to 3 are players, 4 is a title and 5 to 6 are
     * players, so mPositions becomes [0, 4], matching the two entries in mSections.
     */
    private void initData() {
        mSections = new ArrayList<PlayerRecordHeaderItem>();
        ArrayList<PlayerRecordContentItem> recordList = new ArrayList<PlayerRecordContentItem>();
        TeamMatchRecordCliData teamCliData = matchRecord.getTeam1Record();

        mSections.add(new PlayerRecordHeaderItem(teamCliData.getTeamName() + "队-球员统计"));

        // Title rows carry no player data; they are placeholders marked only by isTitle.
        recordList.add(getPlayerRecordContentItem(true, null));
        for (int i = 0; i < teamCliData.getPlayerRecordDatas().size(); i++) {
            PlayerMatchCliData pData = teamCliData.getPlayerRecordDatas().get(i);
            recordList.add(getPlayerRecordContentItem(false, pData));
        }
        // This title row opens the team-2 section. Its index is the team-1 player count plus 1,
        // which is the second value added to mPositions below.
        recordList.add(getPlayerRecordContentItem(true, null));

        teamCliData = matchRecord.getTeam2Record();
        mSections.add(new PlayerRecordHeaderItem(teamCliData.getTeamName() + "队-球员统计"));
        for (int i = 0; i < teamCliData.getPlayerRecordDatas().size(); i++) {
            PlayerMatchCliData pData = teamCliData.getPlayerRecordDatas().get(i);
            recordList.add(getPlayerRecordContentItem(false, pData));
        }

        datas = recordList.toArray(new PlayerRecordContentItem[recordList.size()]);
        mPositions = new ArrayList<Integer>();
        mPositions.add(0);

        // This must stay in step with the rows added above. Adding or removing a row before team 2
        // would shift its header position.
        mPositions.add(matchRecord.getTeam1Record().getPlayerRecordDatas().size() + 1);
    }

    /**
     * pData is read only for non-title rows, so null is acceptable only when isTile is true.
     */
    private PlayerRecordContentItem getPlayerRecordContentItem(boolean isTile, PlayerMatchCliData pData) {
        PlayerRecordContentItem item = new PlayerRecordContentItem();
        item.isTitle = isTile;

        if (!item.isTitle) {
            item.id = pData.getId();
            // A user id of zero or less marks a helper row, which takes its picture and name from
            // the R-prefixed fields instead of the player's own.
            item.isHelper = pData.getUserId() <= 0;
            if (item.isHelper) // 是代练成员
            {
                item.leftImgUrl = pData.getRHead();
                item.leftTxt = pData.getRName();
            } else {
                item.leftImgUrl = pData.getHead();
                item.leftTxt = pData.getName();
            }
            item.scroeTxt = pData.getScore() + "";
            item.lbTxt = pData.getLb() + "";
            item.zgTxt = pData.getZg() + "";
            // Paired values are joined as "a/b"; for example, 3 and 7 give "3/7".
            item.tlTxt = pData.getTl() + "/" + pData.getTls();
            item.sfTxt = pData.getSf() + "/" + pData.getSfs();
            item.fqTxt = pData.getFq() + "/" + pData.getFqs();
            item.qdTxt = pData.getQd() + "";
            item.gmTxt = pData.getGm() + "";
            item.swTxt = pData.getSw() + "";
            item.fgTxt = pData.getFg() + "";
            // A number of 23 is shown as "#23".
            item.numTxt = "#" + pData.getNum();
        }
        return item;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        } else if (v.getTag() != null) {
            if (!isBegin) {
                JCore.showFlowTip(this, "尚未有比赛数据~", Toast.LENGTH_SHORT);
                return;
            }

            PlayerRecordContentItem item = (PlayerRecordContentItem) v.getTag();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isHelper", item.isHelper);
            // The detail screen receives the match id, the row's id and the helper flag, which
            // tells it how to read that id.
            bundle.putLong("matchId", matchRecord.getMatchId());
            bundle.putLong("id", item.id);
            JWindowManager.showActivity(this, ClaimRecordInfoActivity.class, bundle);
        }
    }

}
