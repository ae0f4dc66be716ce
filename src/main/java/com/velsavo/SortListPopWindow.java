/*
 * Centered popup list that is given four fixed sort entries whenever the caller passes a null
 * list.
 */
package com.velsavo;

import android.app.Activity;
import android.view.Gravity;

import com.velsavo.core.JSimplePopupWindow;

import java.util.ArrayList;

/**
 * PopupWindow——分类列表
 */
public class SortListPopWindow extends JSimplePopupWindow {

	public SortListPopWindow(Activity context) {
		super(context, Gravity.CENTER);
	}
	
	@Override
	public void setList(ArrayList<String> itemList, final String lastItem) {
		// Only null picks these entries; an empty list is passed through unchanged.
		super.setList(itemList == null ? new ArrayList<String>() {{
			add("距离最近");
			add("价格最低");
			add("室内场地");
			add("室外场地");
		  }} : itemList, lastItem);
	}
	
}
