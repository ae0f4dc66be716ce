package com.velsavo.core;

/**
 * 确认/取消对话框的结果回调
 */
public interface IJDialogOkNoResult {
	/**
	 * @param isOk 是否点击了确认
	 */
	public void onResult(boolean isOk);
}
