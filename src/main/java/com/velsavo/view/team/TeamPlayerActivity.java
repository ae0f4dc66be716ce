package com.velsavo.view.team;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.adapter.OtherPlayerListAdapter;
import com.velsavo.adapter.PlayerListAdapter;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JBroadCastManager;
import com.velsavo.core.JCore;
import com.velsavo.core.JDialogInfo;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.model.team.TeamDetailData;
import com.velsavo.model.user.OtherPlayerItem;
import com.velsavo.model.user.PlayerData;
import com.velsavo.model.user.PlayerItem;
import com.velsavo.view.JBaseActivity;

import java.util.ArrayList;

//球队成员信息页面
public class TeamPlayerActivity extends JBaseActivity implements View.OnClickListener {
	private ImageView ivBack;
	private ImageView ivMenu;
	
	private ListView lsLeader;
	private ListView lvOtherPlayer;
	private Button btnSave; 
	
	private long teamId;
	private boolean isOperateExpel; //是否是踢人,false为设置支持管理员
	
	private TeamDetailData teamData;
	private ArrayList<PlayerData> players; //球员
	private ArrayList<Long> managerIds;//管理员Id数组
	private PlayerItem player;
	private OtherPlayerListAdapter otherPlayerAdapter;
	
	private AlertDialog operateDialog; //操作选择
	private AlertDialog dialogAlertExpel;
	private ArrayList<PlayerItem> operatePlayerItems; //要进行操作的队员
	private boolean needNotifyUpdate; //是否需要更新数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_player);
		needNotifyUpdate = false;
		
		this.ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		this.ivMenu = (ImageView)findViewById(R.id.ivMenu);
		ivMenu.setOnClickListener(this);
		
		btnSave = (Button)findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		lsLeader = (ListView)findViewById(R.id.lsLeader);
		lvOtherPlayer = (ListView)findViewById(R.id.lvOtherPlayer);
		
		// Requires the intent to carry extras. A type of 1 starts in expel mode, and any other
		// value starts in set-manager mode.
		isOperateExpel = (getIntent().getExtras().getInt("type") == 1);
		teamId = getIntent().getExtras().getLong("teamId");
		TextView tvTeamName = (TextView)findViewById(R.id.tvTeamName);
		tvTeamName.setText(getIntent().getExtras().getString("teamName"));
		
		getTeamDetailData();
	}
	
	//获取球队详情
	private void getTeamDetailData() {
		// The response is the full team detail. It replaces players and managerIds, and both lists
		// must be non-null for setLeader and setOtherPlayer.
		HttpManager.RequestData(1104, teamId + "", true, new IJHttpCallBack() {
		@Override 
		public void callBack(String  resultJsonObject) {
			teamData = JSON.parseObject(resultJsonObject, TeamDetailData.class);
			
			long leaderUserId = teamData.getLeadUserId();
			long userId = UserInfoManager.getUserId(TeamPlayerActivity.this);
			players = teamData.getPlayerDatas();
			managerIds = teamData.getManagerUserIds();
			
			setLeader();
			setOtherPlayer();

			// The leader is part of players, so a size of 1 or less means nobody else can be
			// expelled or promoted. Otherwise the page opens directly in the mode given by the
			// intent.
			if(players.size() <= 1) {
				JCore.showFlowTip(TeamPlayerActivity.this, "暂无其他队员可以操作，快点招兵买马吧~", Toast.LENGTH_SHORT);
			} else {
				btnSave.setVisibility(View.VISIBLE);
				if(isOperateExpel == false)
				     otherPlayerAdapter.setShowOperateExpel(true, false);
				else otherPlayerAdapter.setShowOperateExpel(true, true);
			}
		}}, true, this);
	}
	
	//绑定队长信息
	private void setLeader() {
		lsLeader.removeAllViewsInLayout();
		
		PlayerListAdapter leaderAdapter = new PlayerListAdapter(this, null);
		leaderAdapter.setOnClickListener(this);	
		
		// Only the first player flagged as leader is shown. If none is flagged, the leader list
		// stays empty.
		for(int i=0;i<players.size();i++) {
			if(players.get(i).getIsLeader()) {
				leaderAdapter.addData(getPlayerItem(players.get(i)));
				break;
			}
		}
		
		lsLeader.setAdapter(leaderAdapter);	
	}
	
	//将PlayerData封装为PlayerItem
	private PlayerItem getPlayerItem(PlayerData player) {
		PlayerItem result = new PlayerItem();
		result.setDuty(player.getDuty());
		result.setImgUrl(player.getImageUrl());
		result.setName(player.getUserName());
		result.setUserId(player.getUserId());
		return result;
	}
	
	//绑定其他队员信息
	private void setOtherPlayer() {
		lvOtherPlayer.removeAllViewsInLayout();
		otherPlayerAdapter = new OtherPlayerListAdapter(this, null);
		otherPlayerAdapter.setOnClickListener(this);	
		
		//添加管理员
		boolean hasManager = false;
		for(int i=0;i<players.size();i++) {
			if(players.get(i).getIsLeader() == true) continue;
			if(managerIds.contains(players.get(i).getUserId())) {
				if(hasManager == false) {
					hasManager = true;
					otherPlayerAdapter.addData(new OtherPlayerItem(true, "数据管理员"));
				}
				OtherPlayerItem otherPlayerItem = new OtherPlayerItem(false, "");
				otherPlayerItem.setPlayerItem(getPlayerItem(players.get(i)));
				otherPlayerItem.setManager(true);
				otherPlayerItem.setExpel(false);				
				otherPlayerAdapter.addData(otherPlayerItem);
			}
		}
		
		//添加普通队员
		boolean hasPlayer = false;
		for(int i=0;i<players.size();i++) {
			if(players.get(i).getIsLeader() == true) continue;
			if(managerIds.contains(players.get(i).getUserId()) == false) {
				if(hasPlayer == false) {
					hasPlayer = true;
					otherPlayerAdapter.addData(new OtherPlayerItem(true, "球员"));
				}
				OtherPlayerItem otherPlayerItem = new OtherPlayerItem(false, "");
				otherPlayerItem.setPlayerItem(getPlayerItem(players.get(i)));
				otherPlayerItem.setManager(false);
				otherPlayerItem.setExpel(false);
				otherPlayerAdapter.addData(otherPlayerItem);
			}
		}
		
		lvOtherPlayer.setOnItemClickListener(otherPlayerAdapter);		
		lvOtherPlayer.setAdapter(otherPlayerAdapter);	
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.ivBack) {
			TeamPlayerActivity.this.finish();
		} else if(id == R.id.ivMenu) { //显示操作菜单
			showOperateDialog();
		} else if(id == R.id.btnSave) { //保存踢人或设置管理员
			// The selection is read before setShowOperateExpel below leaves operate mode.
			// Expelling asks for confirmation first, while manager changes are sent at once.
			operatePlayerItems = otherPlayerAdapter.getOperateResult(isOperateExpel);
			if(isOperateExpel == true) {
				alertExpelPlayers();
			} else {
				otherPlayerAdapter.setShowOperateExpel(false, true);
				setManagers(getResultStr());
			}
		} else if(v.getTag() != null) {
			long userId = Long.parseLong(v.getTag().toString());
			JCore.gotoUserMainPage(TeamPlayerActivity.this, userId);
		}
	}
	
	//提示是否确定踢人
	private void alertExpelPlayers() {
		// The name list starts with a newline and puts one name per line under the count line.
		String names = "\n";
		int count = operatePlayerItems.size();
		for(PlayerItem item : operatePlayerItems) {
			names += item.getName() + "\n";
		}
		
		JDialogInfo dialogInfo = JWindowManager.showDialog(this, R.layout.dialog_ok_no_2, Gravity.CENTER);
		dialogAlertExpel = dialogInfo.getDialog();
		TextView tvTip = (TextView)dialogInfo.getView().findViewById(R.id.tvTip);
		tvTip.setText("确定踢出以下" + count + "名队员");
		TextView tvContent = (TextView)dialogInfo.getView().findViewById(R.id.tvContent);
		tvContent.setText(names);
		
		dialogInfo.getView().findViewById(R.id.btnOk).setOnClickListener(onClickAlertExpelPlayer);
		dialogInfo.getView().findViewById(R.id.btnCancel).setOnClickListener(onClickAlertExpelPlayer);
	}
	
	//踢人弹出框监听器
	private View.OnClickListener onClickAlertExpelPlayer = new View.OnClickListener () {
		@Override
		public void onClick(View v) {
			// Both buttons close the dialog, but only OK sends the request.
			dialogAlertExpel.dismiss();
			if(v.getId() == R.id.btnOk) { //确定可以踢人
				otherPlayerAdapter.setShowOperateExpel(false, true);
				// Only a confirmed expel sets this flag, so finish broadcasts a refresh after
				// expelling but not after setting managers.
				needNotifyUpdate = true;
				expelPlayers(getResultStr());
			}
		}
	};
	
	//踢人
	private void expelPlayers(String playerIds) {
		// The payload is the team id followed by the selected ids, for example team 5 with ids 11
		// and 22 gives "5,11,22".
		HttpManager.RequestData(1117, teamId + "," + playerIds, false, new IJHttpCallBack() {
			@Override
			public void callBack(String resultJsonStr) {
				teamData = JSON.parseObject(resultJsonStr, TeamDetailData.class);
				players = teamData.getPlayerDatas();
				managerIds = teamData.getManagerUserIds();
				
				setLeader();
				setOtherPlayer();
				
				JCore.showFlowTip(TeamPlayerActivity.this, "处理成功", Toast.LENGTH_SHORT);
				TeamPlayerActivity.this.finish();
			}
		}, true, this);
	}
	
	//获取选择要进行操作的队员Id拼接字符串
	private String getResultStr() {
		String ids = "";
		for(int i=0;i<operatePlayerItems.size();i++) {
			ids += operatePlayerItems.get(i).getUserId();
			if(i + 1 < operatePlayerItems.size()) ids += ",";
		}
		return ids;
	}
	
	//设置管理员
	private void setManagers(String playerIds) {
		HttpManager.RequestData(1118, teamId + "," + playerIds, false, new IJHttpCallBack() {
			@Override
			public void callBack(String resultJsonStr) {
				teamData = JSON.parseObject(resultJsonStr, TeamDetailData.class);
				players = teamData.getPlayerDatas();
				managerIds = teamData.getManagerUserIds();
				
				setLeader();
				setOtherPlayer();
				
				JCore.showFlowTip(TeamPlayerActivity.this, "设置成功", Toast.LENGTH_SHORT);
				TeamPlayerActivity.this.finish();
			}
		}, true, this);
	}
	
	//显示操作菜单
	private void showOperateDialog() {
		JDialogInfo dialogInfo = JWindowManager.showDialog(this, R.layout.dialog_team_leader_oprate, Gravity.CENTER);
		operateDialog = dialogInfo.getDialog();
		View dlgView = dialogInfo.getView();
		dlgView.findViewById(R.id.layoutSetManager).setOnClickListener(clickOperateListener);
		dlgView.findViewById(R.id.layoutExpelPlayer).setOnClickListener(clickOperateListener);
	}
	
	//操作菜单监听器
	private View.OnClickListener clickOperateListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			operateDialog.dismiss();
			if(players.size() <= 1) {
				JCore.showFlowTip(TeamPlayerActivity.this, "暂无其他队员可以操作，快点招兵买马吧~", Toast.LENGTH_SHORT);
			} else { 
				btnSave.setVisibility(View.VISIBLE);
				// Hides the menu so the mode cannot be changed again until the page is reopened.
				ivMenu.setVisibility(View.GONE);
				if(v.getId() == R.id.layoutExpelPlayer) { 
					isOperateExpel = true;
					otherPlayerAdapter.setShowOperateExpel(true, true);
				} else if(v.getId() == R.id.layoutSetManager) { 
					isOperateExpel = false;
					otherPlayerAdapter.setShowOperateExpel(true, false);
				}
			}
		}
	};
	
	@Override
	public void finish() {
		if(needNotifyUpdate == true) {//发送刷新广播
			// A failed broadcast is only logged, so the page still closes.
			try {
				JBroadCastManager.sendBroadCast(this, "ActionRefreshTeamPlayer", null);
			} catch (Exception e) {
				Log.e("", e.toString());
			}
		}
		
		super.finish();
	}
}
