/*
 * Callback for JAbsoluteLayout drags, giving clamped and raw deltas and finger lifts.
 */
package com.velsavo.control;

public interface IJAbsoluteListener {
	public void scrollXY(int dx, int dy, int raw_dx, int raw_dy);
	
	public void onHandUp();
}
