/*
 * Scrolls the contents of an AbsoluteLayout by dragging, within the range set by setMaxValue. Each
 * ACTION_MOVE measures the travel since the last event and clamps it so the offset stays within
 * minX..maxX and minY..maxY. It then scrolls and reports both the clamped and the raw deltas.
 * Lifting the finger or a second finger landing calls onHandUp.
 */
package com.velsavo.control;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

public class JAbsoluteLayout extends AbsoluteLayout{	//能够滑动的Layout
	private float down_x;
	private float down_y;
	private IJAbsoluteListener listener;
	private int maxX;
	private int maxY;
	private int minX;
	private int minY;
	
	public void setListener(IJAbsoluteListener listener) {
		this.listener = listener;
	}
	
	/**
	 * All bounds stay zero until this is called, so from offset zero the layout cannot scroll at
	 * all.
	 */
	public void setMaxValue(int minX, int maxX, int minY, int maxY) {
		this.maxX = maxX;
		this.maxY = maxY;
		this.minX = minX;
		this.minY = minY;
	}

	public JAbsoluteLayout(Context context) {
		super(context);
	}

	public JAbsoluteLayout(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	public JAbsoluteLayout(Context context,AttributeSet attrs) {
		super(context, attrs);
	}

	//不拦截触屏事件，交给子View
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * 拖动时滚动内容，滚动范围限制在最大最小值之间
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float now_x;
		float now_y;
		int move_dx;
		int move_dy;

		final int action = event.getActionMasked();
		if(action == MotionEvent.ACTION_POINTER_DOWN) {
			if(listener != null) {
				listener.onHandUp();
			}
		}
		if(action == MotionEvent.ACTION_UP) {
			if(listener != null) {
				listener.onHandUp();
			}
		} else if(action == MotionEvent.ACTION_DOWN) {
			down_x = event.getX();//获取x点的触摸点
			down_y = event.getY();//获取y点的触摸点
		} else if(action == MotionEvent.ACTION_MOVE) {
			now_x = event.getX();
			now_y = event.getY();
			// The delta is previous minus current: dragging 30 px left gives move_dx 30 and raises
			// scrollX by 30.
			move_dx = (int) (down_x - now_x);
			move_dy = (int) (down_y - now_y);
			int raw_move_dx = move_dx;
			int raw_move_dy = move_dy;
			
			int scrollX = getScrollX();
			int scrollY = getScrollY();
			Log.e("移动", "scrollX:"+ scrollX+ " "+" scrollY:"+ scrollY);
			// Example: with maxX 200, scrollX 190 and move_dx 30 the target is 220, so move_dx
			// becomes 10 and the scroll stops at 200.
			if(scrollX + move_dx > this.maxX) {	//最大右限值
				move_dx = this.maxX - scrollX;
			}
			if(scrollX + move_dx < minX) {	//最小左限值
				move_dx = this.minX - scrollX;
			}
			if(scrollY + move_dy > maxY) {	//最大下限值
				move_dy = this.maxY - scrollY;
			}
			if(scrollY + move_dy < minY) {	//最小上限值
				move_dy = this.minY - scrollY;
			}
			scrollBy(move_dx, move_dy);
			if(listener != null) {
				listener.scrollXY(move_dx, move_dy, raw_move_dx, raw_move_dy);
			}
			// Resetting the reference point means each move reports only its own step, not the
			// total since the touch began.
			down_x = now_x;
			down_y = now_y;
		}
		//消费该事件
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
}
