/*
 * Shows the signed-in user's teams and opens a team page when a row is tapped. Loading, navigation
 * and the add actions are delegated to a MyTeamController, and this activity hands it views.
 * onCreate stores the list and the empty-state image in the controller's public fields before
 * calling getMyTeamInfo, so the controller has them when it fills the screen. A single onClick
 * serves both the screen's buttons and the rows of the add-team dialog. The join, create and
 * cancel branches dismiss the dialog saved by the add branch, so that dialog must have been opened
 * first.
 */
package com.velsavo.view.team;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.controller.team.MyTeamController;
import com.velsavo.core.JDialogInfo;
import com.velsavo.core.JWindowManager;
import com.velsavo.view.JBaseActivity;

public class MyTeamActivity extends JBaseActivity implements View.OnClickListener {

    private MyTeamController controller;
    private ImageView ivAddTeam;
    private AlertDialog dialogAddTeam;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);

        try {
            controller = new MyTeamController(this, true);
        } catch (Exception e) {
            Log.e("", e.toString());
        }

        // The controller fills this list and the image set below, so both must be assigned before
        // getMyTeamInfo is called at the end of onCreate.
        controller.lsTeam = (ListView) findViewById(R.id.lsTeam);

        controller.lsTeam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row's team-name TextView carries the team id as its tag. The tag is read
                // back as text and parsed, so a tag that is not a decimal long throws
                // NumberFormatException here.
                long teamId = Long.parseLong(((TextView) view.findViewById(R.id.tvTeamName)).getTag().toString());
                controller.goToTeamPage(teamId);
            }
        });

        controller.ivNoTeamBk = (ImageView) findViewById(R.id.ivBkNoTeam);

        ivAddTeam = (ImageView) findViewById(R.id.addTeam);
        ivBack = (ImageView) findViewById(R.id.ivBack);

        ivAddTeam.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        controller.getMyTeamInfo();
    }

    /**
     * Rows of the add-team dialog, looked up again each time the dialog is opened because every
     * opening inflates a new dialog view.
     */
    LinearLayout tvJoinTeam;
    LinearLayout tvCreateTeam;
    LinearLayout tvCancel;

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.addTeam) // 添加俱乐部
        {
            // The dialog's rows send their clicks back into this same method, where they are told
            // apart by view id.
            JDialogInfo dialogInfo = JWindowManager.showDialog(this, R.layout.dialog_addteam, Gravity.CENTER);
            View dialogView = dialogInfo.getView();
            dialogAddTeam = dialogInfo.getDialog();

            tvJoinTeam = (LinearLayout) dialogView.findViewById(R.id.joinTeam);
            tvJoinTeam.setOnClickListener(this);

            tvCreateTeam = (LinearLayout) dialogView.findViewById(R.id.createTeam);
            tvCreateTeam.setOnClickListener(this);

            tvCancel = (LinearLayout) dialogView.findViewById(R.id.cancelAddTeam);
            tvCancel.setOnClickListener(this);
        } else if (id == R.id.joinTeam) // 加入俱乐部
        {
            // The dialog is closed before the controller acts, so it is not left open over
            // whatever screen the controller shows next.
            dialogAddTeam.dismiss();
            controller.joinTeam();
        } else if (id == R.id.createTeam) // 创建俱乐部
        {
            dialogAddTeam.dismiss();
            controller.createTeam();
        } else if (id == R.id.cancelAddTeam) // 取消
        {
            dialogAddTeam.dismiss();
        } else if (id == R.id.ivBack) // 返回
        {
            controller.finish();
        }
    }
}
