/*
 * Lays children out left to right and wraps them into rows, running the same flow pass twice. In
 * onMeasure the pass only computes the height and the widest row. In onLayout it places each child
 * inside its margins. flow skips GONE children and records the widest row in usedWidth as a side
 * effect. Children must carry MarginLayoutParams, which the two generate methods supply.
 */
package com.velsavo.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子View按外边距从左到右排列，一行放不下时换行
 */
public class JFixGridLayout extends ViewGroup {
	/**
	 * The widest row includes the right padding. Every flow call rewrites it, and onMeasure reads
	 * it right after its own flow call.
	 */
	private int usedWidth;	//最宽一行的宽度

	public JFixGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// An unconstrained width never forces a wrap, so all children go in one row.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
			width = Integer.MAX_VALUE;
		for (int i = 0; i < getChildCount(); i++)
			measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
		int height = flow(width, false);
		setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		flow(r - l, true);
	}

	/**
	 * 按宽度width排列子View（layout为true时放置），返回所需高度
	 */
	private int flow(int width, boolean layout) {
		int right = width - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
			int h = lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
			// The x > left padding check stops a wrap on an empty row, so a child wider than the
			// layout gets a row to itself instead of leaving a blank line. For example, with width
			// 300 and no padding, three 120-wide children land at x 0 and 120, and the third wraps
			// to x 0 on the next row.
			if (x + w > right && x > getPaddingLeft()) {	//换行
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			if (layout)
				child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
			x += w;
			usedWidth = Math.max(usedWidth, x + getPaddingRight());
			rowHeight = Math.max(rowHeight, h);
		}
		// The height is the last row's top plus its tallest child and the bottom padding. With no
		// visible children it is just the vertical padding.
		return y + rowHeight + getPaddingBottom();
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
}
