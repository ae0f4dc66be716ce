/*
 * Centered popup list that is given three fixed filter entries whenever the caller passes a null
 * list.
 */
package com.velsavo;

import android.app.Activity;
import android.view.Gravity;

import com.velsavo.core.JSimplePopupWindow;

import java.util.ArrayList;

/**
 * PopupWindow——约战的筛选条件
 */
public class BegplayConditionListPopWindow extends JSimplePopupWindow {

	public BegplayConditionListPopWindow(Activity context) {
		super(context, Gravity.CENTER);
	}
	
	@Override
	public void setList(ArrayList<String> itemList, final String lastItem) {
		// Only null picks the fallback; an empty list is passed on unchanged, and the fallback is
		// rebuilt on every call.
		super.setList(itemList == null ? new ArrayList<String>() {{
			add("时间最近");
			add("价格最低");
			add("有裁判");
		  }} : itemList, lastItem);
	}
	
}
