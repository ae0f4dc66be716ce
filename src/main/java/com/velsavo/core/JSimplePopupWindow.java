/*
 * Shows a drop-down list of strings under an anchor view and records the tapped string in
 * SelectedItem before closing. setList must be called before showing: it clears SelectedItem,
 * builds a fresh adapter and highlights the entry equal to lastItem. Callers read SelectedItem
 * after the window closes. It stays null if the window was closed by a tap outside it.
 */
package com.velsavo.core;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * 简单文字列表弹出窗口<br/>
 * 点选一项后记入 SelectedItem 并关闭窗口
 */
public class JSimplePopupWindow extends PopupWindow {
	/** 本次弹出所选的项, 未选则为null */
	public String SelectedItem = null;

	private Activity context;
	private int gravity;
	private ListView listView;
	private SimpleListAdapter adapter;

	public JSimplePopupWindow(Activity context, int gravity) {
		super(context);
		this.context = context;
		this.gravity = gravity;
		listView = new ListView(context);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// adapter is the one built by the latest setList, so the position maps into that
				// list.
				SelectedItem = adapter.getItem(position).getItemName();
				dismiss();
			}
		});
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// 有背景时点击窗口外才能关闭
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	/**
	 * 设置列表
	 * @param itemList 列表项
	 * @param lastItem 上次所选的项（高亮显示）
	 */
	public void setList(ArrayList<String> itemList, final String lastItem) {
		SelectedItem = null;
		adapter = new SimpleListAdapter(context, gravity);
		for (String name : itemList) {
			SimpleItem item = new SimpleItem();
			item.setItemName(name);
			// Every entry equal to lastItem is highlighted, and a null lastItem matches none.
			if (name.equals(lastItem)) {
				item.setItemTextColor(Color.rgb(1, 147, 224));
			}
			adapter.addData(item);
		}
		listView.setAdapter(adapter);
	}

	/**
	 * 在指定控件下方弹出
	 * @param anchor
	 */
	public void showPopupWindow(View anchor) {
		showAsDropDown(anchor);
	}
}
