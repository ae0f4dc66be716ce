package com.velsavo.control;

/**
 * Scroll callback for JHScrollView2 rows, giving the view and its new and old offsets.
 */
public interface ScrollViewListener {
	public void onScrollChanged(JHScrollView2 scrollView, int l, int t, int oldl, int oldt);
}
