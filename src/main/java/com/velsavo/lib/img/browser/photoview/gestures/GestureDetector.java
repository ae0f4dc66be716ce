/*
 * Contract for touch handlers that consume MotionEvents, report scaling state and forward gestures
 * to a listener.
 */
package com.velsavo.lib.img.browser.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
	
	public boolean onTouchEvent(MotionEvent ev);
	
	public boolean isScaling();
	
	public void setOnGestureListener(OnGestureListener listener);
	
}
