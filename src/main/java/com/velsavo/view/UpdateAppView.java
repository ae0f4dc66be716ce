package com.velsavo.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.R;
import com.velsavo.core.JCore;
import com.velsavo.core.JDialogInfo;
import com.velsavo.core.JWindowManager;
import com.velsavo.lib.downloadFile.UpdateService;
import com.velsavo.model.user.AppRecordResult;

/**
 * 更新提示窗(组件)
 * 
 */
public class UpdateAppView implements View.OnClickListener {
	/**
	 * Set in show and cleared only in close; no other code here changes it.
	 */
	public static boolean isShow = false;
	private AppRecordResult result;
	
	private Activity context;
	private AlertDialog dialog;
	
	public UpdateAppView(AppRecordResult result, Activity context) {
		this.result = result;
		this.context = context;
	}
	
	/**
	 * 显示更新提示窗
	 */
	public void show() {
		UpdateAppView.isShow = true;
		
		JDialogInfo jDialog = JWindowManager.showDialog(context, R.layout.dialog_update_app, Gravity.CENTER);
		dialog = jDialog.getDialog();
		// Not cancelable, so the dialog closes only through its buttons and close() runs each
		// time.
		dialog.setCancelable(false);
		View view = jDialog.getView();
		
		TextView tView = (TextView) view.findViewById(R.id.tvNewVer);
		tView.setText("最新版本:" + result.getLastVer());
		
		tView = (TextView) view.findViewById(R.id.tvAppSize);
		tView.setText("文件大小:" + result.getSize());
		
		tView = (TextView) view.findViewById(R.id.tvFestures);
		// Features arrive joined by "&". Each one goes on its own line, with a trailing newline.
		String[] festureArr = result.getFestures().split("&");

		String festures = "";
		for (int i = 0; i < festureArr.length; i++) {
			festures += festureArr[i] + "\n";
		}
		tView.setText(festures);
		
		Button btn = (Button) view.findViewById(R.id.btnIgnore);
		btn.setOnClickListener(this);
		if (result.getMustUpdate())
			btn.setText("退出应用");
		else
			btn.setText("忽略更新");

		btn = (Button) view.findViewById(R.id.btnUpdate);
		btn.setOnClickListener(this);
	}

	/**
	 * 关闭更新提示窗
	 */
	public void close() {
		UpdateAppView.isShow = false;
		dialog.dismiss();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnIgnore:
			this.close();
			// With a mandatory update, "ignore" becomes "exit": the dialog is closed first, then
			// the app exits.
			if (result.getMustUpdate()) {
				JCore.exitApp();
			}
			break;

		case R.id.btnUpdate:
			this.close();
			this.updateApp();
			break;
		}
	}

	/**
	 * 启动下载新版本的服务
	 */
	private void updateApp() {
		Intent updateIntent = new Intent(this.context, UpdateService.class); // 更新服务
		updateIntent.putExtra("titleId", R.string.app_name);
		updateIntent.putExtra("title", "桔子篮球");

		updateIntent.putExtra("downloadUrl", result.getUpdateUrl()); // 下载网址
		this.context.startService(updateIntent);
		// The tip goes to MainActivity.instance rather than this dialog's context.
		JCore.showFlowTip(MainActivity.instance, "开始下载", Toast.LENGTH_SHORT);
	}

}
