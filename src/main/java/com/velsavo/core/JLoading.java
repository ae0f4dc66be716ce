/*
 * Shows a title-less progress dialog as soon as it is constructed; a touch outside it does not
 * cancel it. close dismisses the dialog only if it is still showing.
 */
package com.velsavo.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载提示动画（创建即显示）
 */
public class JLoading {
	private Dialog dialog = null;

	public JLoading(Context context) {
		// 正在关闭的界面上不能再显示窗口
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			// dialog stays null on this path, so a later close does nothing.
			return;
		}
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(new ProgressBar(context));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 关闭加载提示
	 */
	public void close() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
