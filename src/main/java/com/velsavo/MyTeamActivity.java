/*
 * Shows the user's team list or, when there is none, a placeholder image; hasTeam switches between
 * the two, and onCreate always starts with the placeholder. The add button opens a dialog with
 * join, create and cancel rows whose clicks come back to this same onClick, and each row shows a
 * toast and closes the dialog.
 */
package com.velsavo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

public class MyTeamActivity extends Activity implements View.OnClickListener {

	private ImageView ivAddTeam, ivNoTeamBk, ivBack;
	private ListView lsTeam;
	/**
	 * Package-private and reassigned to the new dialog's rows on each add tap.
	 */
	LinearLayout tvJoinTeam, tvCreateTeam, tvCancel;
	/**
	 * A fresh dialog is created on every add tap, and the row cases close the most recent one.
	 */
	private AlertDialog dialogAddTeam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_team);

		lsTeam = (ListView) findViewById(R.id.lsTeam);
		ivNoTeamBk = (ImageView) findViewById(R.id.ivBkNoTeam);
		ivAddTeam = (ImageView) findViewById(R.id.addTeam);
		ivBack = (ImageView) findViewById(R.id.ivBack);

		ivAddTeam.setOnClickListener(this);
		ivBack.setOnClickListener(this);

		hasTeam(false);

	}

	/**
	 * 根据该用户是否拥有队伍控制界面
	 */
	private void hasTeam(Boolean hasTeam) {
		// Unboxes the Boolean, so a null argument would throw; onCreate passes false.
		if (hasTeam) {
			lsTeam.setVisibility(View.VISIBLE);
			ivNoTeamBk.setVisibility(View.GONE);
		} else {
			lsTeam.setVisibility(View.GONE);
			ivNoTeamBk.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.addTeam:
			// show() comes first because the dialog installs its own layout when it is created;
			// setting the window content afterwards replaces that layout with this view.
			dialogAddTeam = new AlertDialog.Builder(MyTeamActivity.this).create();
			dialogAddTeam.show();
			// No parent is given since the dialog window, not a view here, hosts this layout.
			View view = LayoutInflater.from(MyTeamActivity.this).inflate(R.layout.dialog_addteam, null);
			dialogAddTeam.getWindow().setContentView(view);
			tvJoinTeam = (LinearLayout) view.findViewById(R.id.joinTeam);
			tvJoinTeam.setOnClickListener(this);
			tvCreateTeam = (LinearLayout) view.findViewById(R.id.createTeam);
			tvCreateTeam.setOnClickListener(this);
			tvCancel = (LinearLayout) view.findViewById(R.id.cancelAddTeam);
			tvCancel.setOnClickListener(this);
			break;

		case R.id.joinTeam:
			// Only this case checks for null; the other rows exist only inside a dialog that has
			// already been created.
			if (dialogAddTeam != null) {
				Toast.makeText(MyTeamActivity.this, "点击了加入队伍", Toast.LENGTH_SHORT).show();
				dialogAddTeam.dismiss();
			}
			break;

		case R.id.createTeam:
			Toast.makeText(MyTeamActivity.this, "点击了创建队伍", Toast.LENGTH_SHORT).show();
			dialogAddTeam.dismiss();
			break;

		case R.id.cancelAddTeam:
			Toast.makeText(MyTeamActivity.this, "点击了取消添加队伍", Toast.LENGTH_SHORT).show();
			dialogAddTeam.dismiss();
			break;
		// Last case, so having no break has no effect.
		case R.id.ivBack:
			finish();
		}
	}

}
