package com.velsavo.lib.jWheel.wheel.widget;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
	
	/**
	 * 返回item项的最大长度
	 */
	public int getMaximumLength();
	
	/**
	 * 返回item项的数量
	 */
	public int getItemsCount();

    /**
     * 返回item项的值
     */
    public String getItem(int index);

}
