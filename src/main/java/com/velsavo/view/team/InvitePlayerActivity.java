/*
 * Lets a user search for other users by keyword and invite a chosen one to a team. The team id
 * arrives as the long extra under "data". A search request fills the list; tapping a row opens a
 * dialog for an invitation message, and the dialog's OK button sends the invitation. Clicks on the
 * activity's buttons and on the dialog's buttons all go through one onClick and are told apart by
 * view id.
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
import com.velsavo.adapter.PlayerListAdapter;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCore;
import com.velsavo.core.JDialogInfo;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.StringManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.model.team.ClientTeamMsgData;
import com.velsavo.model.user.PlayerData;
import com.velsavo.model.user.PlayerItem;
import com.velsavo.view.JBaseActivity;

import java.util.ArrayList;

public class InvitePlayerActivity extends JBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Button btnSearch;
	private EditText etKey;
	private EditText etComment;// 邀请留言
	private AlertDialog dialog;
	private long teamId;
	private long userId;
	private ImageView ivBack;
	private ListView lvPlayer;
	private ArrayList<PlayerData> playerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_player);

		lvPlayer = (ListView) findViewById(R.id.lsPlayer);
		lvPlayer.setOnItemClickListener(this);

		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);

		etKey = (EditText) findViewById(R.id.etKey);
		
		teamId= getIntent().getExtras().getLong("data");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnSearch) {
			searchPlayer();
		} else if (id == R.id.ivBack) {
			finish();
		} else if (id == R.id.btnOk) {
			// dialog and etComment are set only in onItemClick, and this button exists only inside
			// that dialog, so both are ready here; the dialog is closed before the request is
			// sent.
			dialog.dismiss();
			initPlayer();
		} else if (id == R.id.btnCancel) {
			dialog.dismiss();
		}
	}

	/**
	 * 邀请用户加入
	 */
	private void initPlayer() {
		ClientTeamMsgData msgData = new ClientTeamMsgData();
		// userId is the one picked by the last row tap; the comment is sent as typed, without
		// trimming.
		msgData.setAcceptUserId(userId);
		msgData.setTargetTeamId(teamId);
		msgData.setComment(etComment.getText().toString());
		HttpManager.RequestData(
				1131,
				msgData, false, new IJHttpCallBack() {

					@Override
					public void callBack(String jsonAction) {
						// 回调函数
						JCore.showFlowTip(InvitePlayerActivity.this, "邀请信息已发出",
								Toast.LENGTH_SHORT);

					}
				}, true, this);

	}

	/*
	 * 搜索可邀请用户
	 */
	@SuppressWarnings("unchecked")
	private void searchPlayer() {
		String key = etKey.getText().toString();

		if (StringManager.isNullOrEmpty(key)) {
			JCore.showFlowTip(this, "请输入搜索信息", Toast.LENGTH_SHORT);
		} else {
			HttpManager.RequestData(1016, key,
					false, new IJHttpCallBack() {
						@Override
						public void callBack(String jsonAction) {
							// The response is parsed as a JSON array of players and replaces the
							// previous results before the list view is rebuilt.
							playerList = (ArrayList<PlayerData>) JSON
									.parseArray(jsonAction, PlayerData.class);
							setPlayerList();

						}

					}, true, this);
		}
	}

	/*
	 * 搜索的可邀请用户填充
	 */
	private void setPlayerList() {
		// A new adapter is made for each search, so old results are replaced, not appended to.
		PlayerListAdapter adapter = new PlayerListAdapter(this, null);

		for (int i = 0; i < playerList.size(); i++) {
			// The signed-in user is left out so they cannot invite themselves; every other result
			// is copied into a PlayerItem.
			if (playerList.get(i).getUserId() != UserInfoManager
					.getUserId(InvitePlayerActivity.this)) { // 只有非自己才加入到列表中
				PlayerItem item = new PlayerItem();
				item.setDuty(playerList.get(i).getDuty());
				item.setImgUrl(playerList.get(i).getImageUrl());
				item.setName(playerList.get(i).getUserName());
				item.setUserId(playerList.get(i).getUserId());
				adapter.addData(item);
			}
		}
		lvPlayer.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
		// The invitee's id is read from the tag of the row's name view and kept for initPlayer.
		userId = Long.parseLong(tvName.getTag().toString());
		JDialogInfo jDialogInfo = JWindowManager.showDialog(this,
				R.layout.dialog_join_team, Gravity.CENTER);
		dialog = jDialogInfo.getDialog();
		View view = jDialogInfo.getView();
		Button btn = (Button) view.findViewById(R.id.btnCancel);
		btn.setOnClickListener(this);
		Button btn1 = (Button) view.findViewById(R.id.btnOk);
		btn1.setOnClickListener(this);
		
		etComment=(EditText) view.findViewById(R.id.etComment);
		
		((TextView) view.findViewById(R.id.tvTip)).setText("邀请用户加入队伍");

	}

}
