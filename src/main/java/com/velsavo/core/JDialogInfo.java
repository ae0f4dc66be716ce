/*
 * Pairs a shown AlertDialog with its inflated content view, so callers can find controls in the
 * view and dismiss the dialog.
 */
package com.velsavo.core;

import android.app.AlertDialog;
import android.view.View;

/**
 * 已显示的对话框及其内容视图
 */
public class JDialogInfo {
	private AlertDialog dialog;
	private View view;

	public JDialogInfo(AlertDialog dialog, View view) {
		this.dialog = dialog;
		this.view = view;
	}

	public AlertDialog getDialog() {
		return dialog;
	}

	public View getView() {
		return view;
	}
}
