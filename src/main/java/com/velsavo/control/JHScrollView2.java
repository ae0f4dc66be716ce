/*
 * Runs the base onScrollChanged first, then passes itself and the new and old offsets to at most
 * one listener. With no listener set, it behaves as a plain HorizontalScrollView.
 */
package com.velsavo.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动条，滚动时通知ScrollViewListener，用于多行同步横向滚动
 */
public class JHScrollView2 extends HorizontalScrollView {
	private ScrollViewListener scrollViewListener;

	public JHScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollViewListener(ScrollViewListener listener) {
		this.scrollViewListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null)
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
	}
}
