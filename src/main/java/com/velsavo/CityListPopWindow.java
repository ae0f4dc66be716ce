/*
 * Centered popup list that is given two fixed city entries whenever the caller passes a null list.
 */
package com.velsavo;

import android.app.Activity;
import android.view.Gravity;

import com.velsavo.core.JSimplePopupWindow;

import java.util.ArrayList;

/**
 * PopupWindow——城市列表
 */
public class CityListPopWindow extends JSimplePopupWindow {

	public CityListPopWindow(Activity context) {
		super(context, Gravity.CENTER);
	}
	
	@Override
	public void setList(ArrayList<String> itemList, final String lastItem) {
		// Only null selects the fallback; the fallback is a fresh anonymous list on every call.
		super.setList(itemList == null ? new ArrayList<String>() {{
			add("东莞市");
			add("深圳市");
		  }} : itemList, lastItem);
	}
	
}
