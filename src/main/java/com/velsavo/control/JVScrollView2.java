/*
 * Handles touches the same way as JVScrollView but has no scroll listener: ScrollView processes
 * each event, dispatch always reports it handled, and onTouchEvent and interception always return
 * false.
 */
package com.velsavo.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class JVScrollView2 extends ScrollView {

	public JVScrollView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public JVScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JVScrollView2(Context context) {
		super(context);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		super.dispatchTouchEvent(me);
		return true;//始终报告事件已处理
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		super.onTouchEvent(me);
		return false;//不消费事件
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent me) {
		super.onInterceptTouchEvent(me);
		return false;
	}


	/**
	 * Only calls the superclass, so a scroll change here notifies nothing beyond ScrollView's own
	 * handling.
	 */
	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
	}
}
