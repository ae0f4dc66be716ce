/*
 * Opens screens and builds dialogs from layouts. showActivity starts an activity with optional
 * extras. showDialog shows a full-width dialog with the given layout and returns the dialog and
 * its view, so callers wire the controls and dismiss it. showDialogOkNO uses showDialog to ask a
 * yes/no question and reports which button was pressed.
 */
package com.velsavo.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velsavo.R;

/**
 * 窗口管理器（界面跳转、对话框）
 */
public class JWindowManager {

	/**
	 * 打开界面
	 * @param context
	 * @param cls 要打开的Activity
	 * @param bundle 传给界面的数据（可为null）
	 */
	public static void showActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Starting an activity from a non-activity context, such as the Application, needs a new
		// task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 显示对话框<br/>
	 * <b>功能描述：</b><br/>
	 * 1. 显示一个对话框, 内容为布局layoutId
	 * 2. 返回对话框与其内容视图, 由调用者设置控件与关闭
	 * @param context
	 * @param layoutId 对话框内容布局
	 * @param gravity 对话框位置, 如 Gravity.CENTER、Gravity.BOTTOM
	 * @return
	 */
	public static JDialogInfo showDialog(Context context, int layoutId, int gravity) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window content and size are set, and those are applied to
		// the already-shown window.
		dialog.show();
		// The layout is inflated without a parent, so its size comes from the window layout set
		// below.
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		Window window = dialog.getWindow();
		window.setContentView(view);
		// 对话框与屏幕同宽, 内容不会被挤窄
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(gravity);
		// 让对话框中的输入框能弹出输入法
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		return new JDialogInfo(dialog, view);
	}

	/**
	 * 显示确认/取消对话框, 点击任一按钮关闭对话框并回调结果
	 * @param context
	 * @param tip 提示内容
	 * @param result 结果回调
	 */
	public void showDialogOkNO(Context context, String tip, final IJDialogOkNoResult result) {
		final JDialogInfo dialogInfo = showDialog(context, R.layout.dialog_ok_no, Gravity.CENTER);
		View view = dialogInfo.getView();
		((TextView) view.findViewById(R.id.tvTip)).setText(tip);
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogInfo.getDialog().dismiss();
				// Both buttons share one listener: the OK id gives true and anything else gives
				// false.
				result.onResult(v.getId() == R.id.btnOk);
			}
		};
		view.findViewById(R.id.btnOk).setOnClickListener(onClickListener);
		view.findViewById(R.id.btnCancel).setOnClickListener(onClickListener);
	}
}
