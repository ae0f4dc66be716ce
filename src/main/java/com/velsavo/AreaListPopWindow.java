/*
 * Centered popup list that is given six fixed entries whenever the caller passes a null list.
 */
package com.velsavo;

import android.app.Activity;
import android.view.Gravity;

import com.velsavo.core.JSimplePopupWindow;

import java.util.ArrayList;

/**
 * PopupWindow——区域
 */
public class AreaListPopWindow extends JSimplePopupWindow {

	public AreaListPopWindow(Activity context) {
		super(context, Gravity.CENTER);
	}
	
	@Override
	public void setList(ArrayList<String> itemList, final String lastItem) {
		// A non-null list, even an empty one, is passed on as is; the fallback list is built anew
		// on every null call.
		super.setList(itemList == null ? new ArrayList<String>() {{
			add("全部区域");
			add("宝安区");
			add("南山区");
			add("罗湖区");
			add("福田区");
			add("盐田区");
		  }} : itemList, lastItem);
	}
	
}
