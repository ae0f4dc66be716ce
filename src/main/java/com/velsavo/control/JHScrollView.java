/*
 * Reports its own horizontal offset together with the vertical offset of a linked JVScrollView to
 * a single JScrollViewListener. setScrollViewListener stores the listener and registers this view
 * on the vertical one. This view's scroll callbacks pass along the last recorded vertical values.
 * The vertical view's callbacks pass the current horizontal offset as both the new and the old x.
 */
package com.velsavo.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class JHScrollView  extends HorizontalScrollView implements JScrollViewListener {

	private JScrollViewListener scrollViewListener;
	private JVScrollView jvScrollView;
	/**
	 * Last vertical offsets received from the linked view; they stay zero until it first scrolls.
	 */
	private int y = 0;
	private int oldY = 0;
	public JHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public JHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JHScrollView(Context context) {
		super(context);
	}

	public void setScrollViewListener(JVScrollView jvScrollView, JScrollViewListener jShcrollViewListener) {
		this.scrollViewListener = jShcrollViewListener;
		this.jvScrollView = jvScrollView;
		this.jvScrollView.setScrollViewListener(this);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, l, y, oldl, oldY);
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onScrollChanged(View v, int l, int t, int oldl, int oldt) { //纵向ScrollView滚动时
		y = t;
		oldY = oldt;
		int scrollX = getScrollX();
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, scrollX, y, scrollX, oldY);
		}
	}
}
