package com.velsavo.lib;

import android.view.View;

public class ViewHelper {
	
	/**
	 * 获取一个View
	 * @param parent
	 * @param resId
	 * @return
	 */
	public static View getView(View parent, int resId) {
		return parent.findViewById(resId);
	}
	
	/**
	 * 获取一个View并绑定监听器
	 * @param parent
	 * @param resId
	 * @return
	 */
	public static View getViewBindingOnClickListener(View parent, int resId, View.OnClickListener listener) {
		View touchView = ViewHelper.getView(parent, resId);
		// With a null listener, any existing click listener is left in place and the view is still
		// returned.
		if(listener!=null) {
			touchView.setOnClickListener(listener);
		}
		return touchView;
	}
}
