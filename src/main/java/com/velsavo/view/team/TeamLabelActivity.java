/*
 * Lists a team's labels with their praise counts and lets the user praise or unpraise a label by
 * tapping it, or add a new label. The labels load from request 1151. setView sorts them and
 * rebuilds the grid, choosing each chip's background from its praise count. Praise and unpraise
 * responses change only the local entry's flag and count before a redraw, while adding a label
 * replaces the whole list with the server's response. If any label action was attempted, finish
 * broadcasts "ActionRefreshTeamLabel" so that listeners can reload.
 */
package com.velsavo.view.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.comparator.ComparatorTeamLabelCount;
import com.velsavo.control.JFixGridLayout;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JBroadCastManager;
import com.velsavo.core.JCore;
import com.velsavo.model.team.TeamLabelCliData;
import com.velsavo.view.JBaseActivity;

import java.util.ArrayList;
import java.util.Collections;

public class TeamLabelActivity extends JBaseActivity implements View.OnClickListener {

    private TextView tvTip;
    private JFixGridLayout jlTeamLabel;
    private Button btnGiveLabel;
    private EditText etLabel;
    private ImageView ivBack;

    private ArrayList<TeamLabelCliData> teamLabels;
    private String teamName;
    private long teamId;
    /**
     * Set on each label tap. The request callbacks look the label up again by id instead of
     * reading this field.
     */
    private TeamLabelCliData curLabelData;

    /**
     * Once set to true by a tap or an add attempt, it stays true until the screen finishes.
     */
    private boolean needNotifyUpdateLabel; //// 是否需要通知刷新俱乐部标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_label);

        teamId = getIntent().getExtras().getLong("teamId");
        teamName = getIntent().getExtras().getString("teamName");

        ((TextView) findViewById(R.id.tvTeamName)).setText(teamName);
        jlTeamLabel = (JFixGridLayout) findViewById(R.id.jlTeamLabel);
        tvTip = (TextView) findViewById(R.id.tvTip);

        btnGiveLabel = (Button) findViewById(R.id.btnGiveLabel);
        btnGiveLabel.setOnClickListener(this);

        etLabel = (EditText) findViewById(R.id.etLabel);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        needNotifyUpdateLabel = false;
        getTeamLabels();
    }

    private void getTeamLabels() {
        // Request 1151 is sent with the team id as text. The callback replaces teamLabels with the
        // parsed array, and setView treats a null list the same as an empty one.
        HttpManager.RequestData(1151, teamId + "", false, new IJHttpCallBack() {
            @Override
            public void callBack(String jsonAction) {
                teamLabels = (ArrayList<TeamLabelCliData>) JSON.parseArray(jsonAction, TeamLabelCliData.class);
                setView();
            }
        }, true, this);
    }

    private void setView() {
        //// 排序
        if (teamLabels != null) {
            // The order comes from ComparatorTeamLabelCount and is applied to the list itself, so
            // later lookups by id are unaffected.
            Collections.sort(teamLabels, new ComparatorTeamLabelCount());
        }

        //// 动态添加新标签
        jlTeamLabel.removeAllViews(); // 每次刷新前先清空，避免标签重复
        // One params object is passed to every addView call in the loop.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (teamLabels != null && teamLabels.size() > 0) {
            tvTip.setVisibility(View.GONE);
            jlTeamLabel.setVisibility(View.VISIBLE);

            for (int i = 0; i < teamLabels.size(); i++) {
                View itemView = LayoutInflater.from(this).inflate(R.layout.item_team_label, null);
                itemView.setOnClickListener(this);
                // The label id is stored as the chip's tag; onClick turns it back into a long
                // through toString and parseLong.
                itemView.setTag(teamLabels.get(i).getLabelId());
                TextView tView = (TextView) itemView.findViewById(R.id.tvLabel);
                tView.setText(teamLabels.get(i).getLabel());

                TextView tView1 = (TextView) itemView.findViewById(R.id.tvCount);
                tView1.setText(teamLabels.get(i).getPraiseCount() + "");

                LinearLayout layoutBk = (LinearLayout) itemView.findViewById(R.id.layoutBk);
                layoutBk.setBackgroundResource(getLabelBkByCount(teamLabels.get(i).getPraiseCount()));

                jlTeamLabel.addView(itemView, lp);
            }
        } else {
            tvTip.setVisibility(View.VISIBLE);
            jlTeamLabel.setVisibility(View.GONE);
        }
    }

    // 通过标签点赞的数量计算返回相应标签背景
    public static int getLabelBkByCount(int count) {
        // Bands: over 20 gives style 1, 11 to 20 style 2, 6 to 10 style 3, 1 to 5 style 4, and 0
        // or less style 5. For example, 12 praises give style 2 and exactly 5 gives style 4.
        return count > 20 ? R.layout.shape_radius_team_label_1 : count > 10 ? R.layout.shape_radius_team_label_2
                : count > 5 ? R.layout.shape_radius_team_label_3 : count > 0 ? R.layout.shape_radius_team_label_4
                : R.layout.shape_radius_team_label_5;
    }

    /**
     * Linear search by id. It returns null when no loaded label has that id.
     */
    private TeamLabelCliData getTeamLabelCliData(long labelId) {
        for (int i = 0; i < teamLabels.size(); i++) {
            if (teamLabels.get(i).getLabelId() == labelId) {
                return teamLabels.get(i);
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnGiveLabel) {
            giveLabel();
        } else if (id == R.id.ivBack) {
            finish();
        } else {
            // Any click other than the two buttons is treated as a label chip. The refresh flag is
            // set before the lookup, so it is set even if no label matches.
            needNotifyUpdateLabel = true;

            long labelId = Long.parseLong(v.getTag().toString());
            curLabelData = getTeamLabelCliData(labelId);
            if (curLabelData != null) {
                // The label's current praise state decides the request: a label already praised is
                // unpraised, otherwise it is praised.
                if (curLabelData.getYouPraise()) {
                    cancelPraiseLabel(curLabelData.getLabelId());
                } else {
                    praiseLabel(curLabelData.getLabelId());
                }
            }
        }
    }

    private void praiseLabel(long labelId) {
        // Request 1152 sends "labelId,teamId"; for example, label 7 of team 42 sends "7,42". The
        // response body is ignored and the count is raised locally by one.
        HttpManager.RequestData(1152, labelId + "," + teamId, false, new IJHttpCallBack() {
            @Override
            public void callBack(String jsonAction) {
                // This local shadows the field of the same name and is found again by id after the
                // response arrives.
                TeamLabelCliData curLabelData = getTeamLabelCliData(labelId);
                int count = curLabelData.getPraiseCount() + 1;

                JCore.showFlowTip(TeamLabelActivity.this, "已点赞", Toast.LENGTH_SHORT);

                curLabelData.setYouPraise(true);
                curLabelData.setPraiseCount(count);

                setView();
            }
        }, true, this);
    }

    private void cancelPraiseLabel(long labelId) {
        // Unlike praising, request 1153 sends only the label id. The count is lowered locally by
        // one.
        HttpManager.RequestData(1153, labelId + "", false, new IJHttpCallBack() {
            @Override
            public void callBack(String jsonAction) {
                JCore.showFlowTip(TeamLabelActivity.this, "已取消点赞", Toast.LENGTH_SHORT);

                TeamLabelCliData curLabelData = getTeamLabelCliData(labelId);
                int count = curLabelData.getPraiseCount() - 1;

                curLabelData.setYouPraise(false);
                curLabelData.setPraiseCount(count);

                setView();
            }
        }, true, this);
    }

    private void giveLabel() {
        // The flag is set before validation, so even a rejected entry triggers the refresh
        // broadcast on finish.
        needNotifyUpdateLabel = true;

        String label = etLabel.getText().toString().trim();
        // Length is checked after trimming, so whitespace-only input counts as empty. The 16 limit
        // counts Java chars.
        if (label.length() <= 0) {
            JCore.showFlowTip(this, "请输入标签", Toast.LENGTH_SHORT);
        } else if (label.length() > 16) {
            JCore.showFlowTip(this, "标签不能超过16个字", Toast.LENGTH_SHORT);
        } else {
            TeamLabelCliData teamLabelCliData = new TeamLabelCliData();
            teamLabelCliData.setLabel(label);
            teamLabelCliData.setTeamId(teamId);

            HttpManager.RequestData(1154, teamLabelCliData, false, new IJHttpCallBack() {
                @Override
                public void callBack(String jsonAction) {
                    JCore.showFlowTip(TeamLabelActivity.this, "贴标签成功", Toast.LENGTH_SHORT);
                    // The response is the team's full label list, which replaces the local one, so
                    // the new label appears with the server's data.
                    teamLabels = (ArrayList<TeamLabelCliData>) JSON.parseArray(jsonAction, TeamLabelCliData.class);
                    setView();
                    // The input box is cleared only after a successful response, so on failure the
                    // text stays for another try.
                    etLabel.setText("");
                }
            }, true, this);
        }
    }

    @Override
    public void finish() {
        // The broadcast carries no payload; receivers must fetch the labels themselves.
        if (needNotifyUpdateLabel) {
            JBroadCastManager.sendBroadCast(this, "ActionRefreshTeamLabel", null);  // 发通知：刷新球队标签
        }

        super.finish();
    }
}
