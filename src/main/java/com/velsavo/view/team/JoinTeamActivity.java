/*
 * Lets a user search for teams by keyword and open a team's main page from the results. It also
 * holds the dialog and the request for applying to join a team with a message. A search returns a
 * JSON array of teams, which is copied into list items. A row tap records that team's id and opens
 * the team page. The join dialog's OK button sends an application for the last recorded team id,
 * and all button clicks go through one onClick keyed by view id.
 */
package com.velsavo.view.team;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.adapter.TeamListAdapter;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCore;
import com.velsavo.core.JDialogInfo;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.StringManager;
import com.velsavo.model.team.ClientTeamMsgData;
import com.velsavo.model.team.TeamBaseData;
import com.velsavo.model.team.TeamItem;
import com.velsavo.view.JBaseActivity;

import java.util.ArrayList;

public class JoinTeamActivity extends JBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	private ImageView ivBack;
	private Button btnSearch;
	private AlertDialog dialogJoin;
	private EditText etKey;
	private ListView lvTeam;
	
	private ArrayList<TeamBaseData> _teams; //球队列表
	private long teamId; //球队ID
	private EditText etComment;//申请留言
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_team);
		lvTeam = (ListView) findViewById(R.id.lsTeam);
		lvTeam.setOnItemClickListener(this);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		etKey = (EditText) findViewById(R.id.etKey);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);		
	}
	
	/*
	 * 搜索可申请加入的球队
	 * */
	@SuppressWarnings("unchecked")
	private void searchTeam() {
		String key=etKey.getText().toString();
		
		if (StringManager.isNullOrEmpty(key)) {
			JCore.showFlowTip(this, "请输入关键字", Toast.LENGTH_SHORT);
		} else {			
			HttpManager.RequestData(
					1103, key,
					false, new IJHttpCallBack() {
						@Override
						public void callBack(String jsonAction) {
							// The parsed result replaces the previous list; setTeamList handles a
							// null result.
							_teams=(ArrayList<TeamBaseData>) JSON
									.parseArray(jsonAction, TeamBaseData.class);
							setTeamList();
						}

					}, true, this);
		}	
	}
	
	/*
	 * 填充相关球队
	 * */
	private void setTeamList(){
		// A fresh adapter is set even when nothing was found, so a null or empty result clears the
		// old rows and also shows a tip.
		TeamListAdapter adapter = new TeamListAdapter(JoinTeamActivity.this, null);
		TeamBaseData _team;
		if(_teams!=null)
		{
			for (int i = 0; i < _teams.size(); i++) {
				_team = _teams.get(i);
				TeamItem item=new TeamItem();
				item.setArea(_team.getArea());
				item.setTeamId(_team.getTeamId());
				item.setTeamImgUrl(_team.getImageUrl());
				item.setTeamName(_team.getTeamName());						
				adapter.addData(item);						
			}
		}
		if(_teams==null||_teams.size()<=0)
		{
			JCore.showFlowTip(JoinTeamActivity.this, "没有相关队伍信息", Toast.LENGTH_SHORT);
		}
		lvTeam.setAdapter(adapter);
	}
	
	/*
	 * 显示申请加入球队界面
	 * */
	private void showJoinTeamDialog() {
		JDialogInfo jDialogInfo=JWindowManager.showDialog(JoinTeamActivity.this, R.layout.dialog_join_team, Gravity.CENTER);	
		// dialogJoin and etComment are set here; the btnOk and btnCancel branches of onClick
		// dismiss dialogJoin, so they depend on this dialog having been shown.
		dialogJoin=jDialogInfo.getDialog();
		View view=jDialogInfo.getView();
		Button btn=(Button) view.findViewById(R.id.btnCancel);
		btn.setOnClickListener(this);
		Button btn1=(Button) view.findViewById(R.id.btnOk);
		btn1.setOnClickListener(this);
		etComment=(EditText) view.findViewById(R.id.etComment);
	}
	
	/*
	 * 申请加入球队
	 * */
	private void joinTeam() {
		// The message is trimmed, and teamId is the one stored by the last row tap.
		String comment=etComment.getText().toString().trim();
		ClientTeamMsgData clientTeamMsgData=new ClientTeamMsgData();
		clientTeamMsgData.setComment(comment);
		clientTeamMsgData.setTargetTeamId(teamId);
		HttpManager.RequestData(
				1121, clientTeamMsgData,
				false, new IJHttpCallBack() {						
					@Override
					public void callBack(String jsonAction) {
						JCore.showFlowTip(JoinTeamActivity.this, "申请入队成功", Toast.LENGTH_SHORT);
						
					}
				}, true, this);
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.ivBack){
			finish();
		}else if(id==R.id.btnSearch){
			searchTeam();
		}else if(id==R.id.btnOk){
			// The dialog is closed before the join request is sent.
			dialogJoin.dismiss();
			joinTeam();
		}else if(id==R.id.btnCancel){
			dialogJoin.dismiss();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		TextView tvTeamName= (TextView)itemView.findViewById(R.id.tvTeamName);
		// The team id is read from the tag of the row's name view and kept in teamId, which
		// joinTeam also sends.
		teamId=Long.parseLong(tvTeamName.getTag().toString());
		//跳转至球队主页
		JCore.GotoTeamMainPageActivity(this,teamId);
	}

}
