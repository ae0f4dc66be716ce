/*
 * Callbacks that receive drag offsets, the fling start point with its velocity, and the scale
 * factor with its focus point.
 */
package com.velsavo.lib.img.browser.photoview.gestures;

public interface OnGestureListener {
	
	public void onDrag(float dx, float dy);
	
	public void onFling(float startX, float startY, float velocityX, float velocityY);
	
	public void onScale(float scaleFactor, float focusX, float focusY);
	
}
