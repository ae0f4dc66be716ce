/*
 * A vertical ScrollView that passes each scroll change to an optional JScrollViewListener. Touch
 * events still run through ScrollView's own handling, but dispatch always reports them handled,
 * and onTouchEvent and interception always return false, so child views are never cut off.
 */
package com.velsavo.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class JVScrollView extends ScrollView {
	private JScrollViewListener scrollViewListener;

	public JVScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public JVScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JVScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		super.dispatchTouchEvent(me);
		return true;//始终报告事件已处理
	}
	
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
	 * Only one listener is kept, so a later call replaces the earlier listener, for example the
	 * one JHScrollView installs.
	 */
	public void setScrollViewListener(JScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
