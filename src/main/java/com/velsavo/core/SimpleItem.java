package com.velsavo.core;

import android.graphics.Color;

/**
 * 简单列表项（文字、文字颜色、背景色）
 */
public class SimpleItem {
	private String itemName;
	private int itemTextColor = Color.BLACK;
	/** 背景色, 0为透明 */
	private int itemBkColor = Color.TRANSPARENT;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getItemTextColor() {
		return itemTextColor;
	}

	public void setItemTextColor(int itemTextColor) {
		this.itemTextColor = itemTextColor;
	}

	public int getItemBkColor() {
		return itemBkColor;
	}

	public void setItemBkColor(int itemBkColor) {
		this.itemBkColor = itemBkColor;
	}
}
