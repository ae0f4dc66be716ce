/*
 * Lists the teams of the user whose id arrives as the long extra "data". On create it sends
 * request 1102 with that id as text, parses the reply into UserTeamDatas and fills the list with
 * the teams the user created, followed by the teams the user joined. Tapping a row opens that
 * team's main page; the back icon closes the page.
 */
package com.velsavo.view.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.adapter.TeamListAdapter;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCore;
import com.velsavo.model.team.TeamBaseData;
import com.velsavo.model.team.TeamItem;
import com.velsavo.model.team.UserTeamDatas;
import com.velsavo.view.JBaseActivity;

public class OtherUserTeamActivity extends JBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	//组件
	private ListView lvTeam;	
	//数据变量
	private long userId;
	private UserTeamDatas userTeams;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_user_team);
		// getExtras() must not be null here; if the key is absent, getLong gives 0 and that id is
		// what gets requested.
		userId=getIntent().getExtras().getLong("data");
		lvTeam=(ListView)findViewById(R.id.lvTeam);
		lvTeam.setOnItemClickListener(this);
		findViewById(R.id.ivBack).setOnClickListener(this);
		getJoinTeams();
	}
	
	private void getJoinTeams(){
		HttpManager.RequestData(1102, userId+"", false, new IJHttpCallBack(){

			@Override
			public void callBack(String jsonAction) {
				userTeams=JSON.parseObject(jsonAction, UserTeamDatas.class);
				setTeamList();
			}
		}, true, OtherUserTeamActivity.this);
	}
	
	/**
	 * Expects both the created and joined lists to be non-null. Rows keep reply order: created
	 * teams first, then joined ones, so a team in both lists shows twice.
	 */
	private void setTeamList(){
		lvTeam.removeAllViewsInLayout();
		TeamListAdapter adapter=new TeamListAdapter(this,null);
		for(int i=0;i<this.userTeams.getCreateTeams().size();i++){
			TeamBaseData baseData=this.userTeams.getCreateTeams().get(i);
			TeamItem item=new TeamItem();
			item.setArea(baseData.getArea());
			item.setTeamId(baseData.getTeamId());
			item.setTeamImgUrl(baseData.getImageUrl());
			item.setTeamName(baseData.getTeamName());
			adapter.addData(item);
		}
		for(int i=0;i<this.userTeams.getJoinTeams().size();i++){
			TeamBaseData baseData=this.userTeams.getJoinTeams().get(i);
			TeamItem item=new TeamItem();
			item.setArea(baseData.getArea());
			item.setTeamId(baseData.getTeamId());
			item.setTeamImgUrl(baseData.getImageUrl());
			item.setTeamName(baseData.getTeamName());
			adapter.addData(item);
		}
		lvTeam.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch(id){
		case R.id.ivBack:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The team id is read from the tag on the row's tvTeamName view, not from position, so
		// that tag must hold a Long or the cast throws.
		long teamId=(Long)view.findViewById(R.id.tvTeamName).getTag();
		JCore.GotoTeamMainPageActivity(OtherUserTeamActivity.this, teamId);
	}

}
