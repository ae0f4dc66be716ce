/*
 * Centered popup list that is given two fixed entries whenever the caller passes a null list.
 */
package com.velsavo;

import android.app.Activity;
import android.view.Gravity;

import com.velsavo.core.JSimplePopupWindow;

import java.util.ArrayList;

/**
 * PopupWindow——约战的类型
 */
public class BegplayTypePopWindow extends JSimplePopupWindow {

	public BegplayTypePopWindow(Activity context) {
		super(context, Gravity.CENTER);
	}
	
	@Override
	public void setList(ArrayList<String> itemList, final String lastItem) {
		// Only a null list picks these two entries; any other list, even an empty one, is passed
		// through.
		super.setList(itemList == null ? new ArrayList<String>() {{
			add("当前约战");
			add("历史约战");
		  }} : itemList, lastItem);
	}
	
}
