/*
 * Draws one extra header view on top of the list's rows. The header is measured and laid out by
 * hand alongside the list. configureHeaderView asks the adapter for the state at the first visible
 * position, then hides the header, pins it at the top, or shifts it up with the bottom of the
 * first row. setAdapter casts, so the adapter must implement PinnedHeaderAdapter. onLayout
 * reconfigures the header after every layout.
 */
package com.velsavo.control.PinnedHeaderListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分段列表：当前段的标题固定在列表顶部，下一段到来时被顶上去
 */
public class PinnedHeaderListView extends ListView {

	/**
	 * getPinnedHeaderState返回 0-不显示 1-固定在顶部 2-被下一段顶起
	 */
	public interface PinnedHeaderAdapter {
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any adapter that does not implement PinnedHeaderAdapter makes this cast throw
		// ClassCastException.
		mAdapter = (PinnedHeaderAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is not a child of the list, so it is measured here and laid out in
			// onLayout by hand.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * 按首个可见行position更新固定标题的内容和位置
	 */
	public void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null)
			return;
		int y = 0;
		switch (mAdapter.getPinnedHeaderState(position)) {
		case 0:
			mHeaderViewVisible = false;
			invalidate();
			return;
		// The offset goes negative only when the first row's bottom is above the header's height.
		// For example, a 60-pixel header with a row bottom at 40 gives y = -20.
		case 2:	//本段最后一行：标题随该行底边上移
			View firstView = getChildAt(0);
			if (firstView != null && firstView.getBottom() < mHeaderViewHeight)
				y = firstView.getBottom() - mHeaderViewHeight;
			break;
		}
		// Alpha fades as the header is pushed off: 255 * (60 - 20) / 60 = 170 in that example, and
		// 255 when it is not displaced. max with 1 avoids dividing by zero before the header is
		// measured.
		mAdapter.configurePinnedHeader(mHeaderView, position, 255 * (mHeaderViewHeight + y) / Math.max(mHeaderViewHeight, 1));
		// The header is relaid out only when its offset has changed.
		if (mHeaderView.getTop() != y)
			mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
		mHeaderViewVisible = true;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The header is drawn after the rows, so it covers them.
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible)
			drawChild(canvas, mHeaderView, getDrawingTime());
	}
}
