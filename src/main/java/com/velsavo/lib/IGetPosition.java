/*
 * Callback that hands a PositionData value to its implementer.
 */
package com.velsavo.lib;

public interface IGetPosition {
	/**
	 * 获取当前位置
	 * @param position
	 */
	void getPosition(PositionData position);
}
