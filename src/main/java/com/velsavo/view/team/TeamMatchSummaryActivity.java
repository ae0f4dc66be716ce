/*
 * Lists a team's match summaries and opens the record screen for a tapped match. The list comes
 * from the intent's serializable "data" extra, and the same key is also read as a long into
 * _teamId, which only getMatchList uses to request the list through request 1250. setView fills a
 * new TeamMatchSummaryListAdapter with every record; when the list is null or empty, no adapter is
 * set.
 */
package com.velsavo.view.team;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.adapter.TeamMatchSummaryListAdapter;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JWindowManager;
import com.velsavo.model.team.MatchRecordCliData;
import com.velsavo.view.JBaseActivity;

import java.util.ArrayList;

public class TeamMatchSummaryActivity extends JBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ImageView ivBack;
    private ListView lsSummary;

    private ArrayList<MatchRecordCliData> matchRecordList;
    private long _teamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_match_summary);

        _teamId = getIntent().getExtras().getLong("data");

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        lsSummary = (ListView) findViewById(R.id.lsSummary);
        lsSummary.setOnItemClickListener(this);

        matchRecordList = (ArrayList<MatchRecordCliData>) getIntent().getExtras().getSerializable("data");

        setView();
    }

    @SuppressWarnings("unused")
    private void getMatchList() {
        HttpManager.RequestData(1250, _teamId + "", false, new IJHttpCallBack() {
            @Override
            public void callBack(String jsonAction) {
                matchRecordList = (ArrayList<MatchRecordCliData>) JSON.parseArray(jsonAction,
                        MatchRecordCliData.class);
                setView();
            }
        }, true, this);
    }

    private void setView() {
        // Existing row views are cleared before any new adapter is attached.
        lsSummary.removeAllViewsInLayout();
        if (matchRecordList != null && matchRecordList.size() > 0) {
            TeamMatchSummaryListAdapter adapter = new TeamMatchSummaryListAdapter(this, null);
            // Records are added one by one in list order, so the rows keep the order of the extra
            // or of the response.
            for (int i = 0; i < matchRecordList.size(); i++) {
                adapter.addData(matchRecordList.get(i));
            }

            lsSummary.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row's match-name view carries its MatchRecordCliData as a tag. Only the match id is
        // passed on, under the "data" key, for the record screen to use.
        MatchRecordCliData matchRecord = (MatchRecordCliData) view.findViewById(R.id.tvMatchName).getTag();
        Bundle bundle = new Bundle();
        bundle.putLong("data", matchRecord.getMatchId());
        JWindowManager.showActivity(this, MatchRecordActivity.class, bundle);
    }

}
