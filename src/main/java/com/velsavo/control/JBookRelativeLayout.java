/*
 * Adds no behaviour over RelativeLayout and offers only the code constructor. It must therefore be
 * created in code and cannot be inflated from XML.
 */
package com.velsavo.control;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 订场表格中的一个时段格子；PlaceInfoActivity按此类识别被按下的格子，
 * 触摸不在格子内消费，交给外层JAbsoluteLayout拖动/抬起时处理
 */
public class JBookRelativeLayout extends RelativeLayout {

	public JBookRelativeLayout(Context context) {
		super(context);
	}
}
