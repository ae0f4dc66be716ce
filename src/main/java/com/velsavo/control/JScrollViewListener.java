package com.velsavo.control;

import android.view.View;

/**
 * Scroll callback that receives the source view and its new and old offsets.
 */
public interface JScrollViewListener {
	public abstract void onScrollChanged(View v, int l, int t, int oldl, int oldt);
}
