/*
 * Adds a header above the list and drives it through the state field. DONE hides the header with
 * negative top padding, PULL and RELEASE reveal it by the pull distance, and REFRESHING shows it
 * whole. onTouchEvent starts recording once the first item is visible, turns half the finger
 * travel into pull distance, and calls the listener when the finger lifts past the header height.
 * The caller ends the refresh with onRefreshComplete. Every touch is still passed to the base
 * ListView for normal scrolling.
 */
package com.velsavo.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.R;

/**
 * 下拉刷新列表：在顶部下拉超过头部高度后松开，调用OnRefreshListener.onRefresh，
 * 刷新完成后由调用者onRefreshComplete传入新的更新时间
 */
public class JListView extends ListView {
	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	private OnRefreshListener refreshListener;
	private View header;
	private TextView tvRefreshTip, tvRefreshTime;
	private int headerHeight;
	private int state = DONE;
	private boolean recording;	//是否从列表顶部开始记录下拉
	private float startY;

	public JListView(Context context) {
		super(context);
		header = LayoutInflater.from(context).inflate(R.layout.view_list_header, this, false);
		tvRefreshTip = (TextView) header.findViewById(R.id.tvRefreshTip);
		tvRefreshTime = (TextView) header.findViewById(R.id.tvRefreshTime);
		// The header is measured unspecified so its height is known before layout. That height is
		// both the pull threshold and the amount hidden in DONE.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		setHeaderState(DONE, 0);
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setLastRefreshTime(String time) {
		tvRefreshTime.setText(time);
	}

	public void onRefreshComplete(String time) {
		setLastRefreshTime(time);
		setHeaderState(DONE, 0);
	}

	/**
	 * 更新状态，pull为下拉距离，头部随之露出
	 */
	private void setHeaderState(int state, int pull) {
		this.state = state;
		// The top padding decides how much of the header shows. -headerHeight hides it, 0 shows it
		// whole, and pull - headerHeight reveals pull pixels; with height 80 and pull 30, for
		// example, the padding is -50.
		int top = state == REFRESHING ? 0 : state == DONE ? -headerHeight : pull - headerHeight;
		header.setPadding(0, top, 0, 0);
		tvRefreshTip.setText(state == RELEASE ? "松开刷新" : state == REFRESHING ? "正在刷新..." : "下拉刷新");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (!recording && getFirstVisiblePosition() == 0) {
				recording = true;
				startY = y;
			}
			// Halving the finger travel adds resistance, so a 200-pixel drag reveals 100 pixels.
			// The value only affects the header while recording.
			int pull = (int) (y - startY) / 2;
			if (ev.getAction() == MotionEvent.ACTION_MOVE && recording && state != REFRESHING) {
				if (pull > 0) {
					// Reaching the header height switches to RELEASE, so lifting the finger then
					// starts a refresh. setSelection(0) keeps the list at the top while pulling.
					setHeaderState(pull >= headerHeight ? RELEASE : PULL, pull);
					setSelection(0);
				} else if (state != DONE)
					setHeaderState(DONE, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			recording = false;
			// Only a lift in RELEASE starts a refresh. A cancel, or a lift while still in PULL,
			// snaps back to DONE. REFRESHING stays until onRefreshComplete.
			if (state == RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
				setHeaderState(REFRESHING, 0);
				if (refreshListener != null)
					refreshListener.onRefresh();
			} else if (state == PULL || state == RELEASE)
				setHeaderState(DONE, 0);
			break;
		}
		return super.onTouchEvent(ev);
	}
}
