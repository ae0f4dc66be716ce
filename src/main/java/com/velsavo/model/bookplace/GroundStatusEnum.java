/*
 * Plain int constants, not a Java enum, so nothing limits stored values to 0 through 2.
 */
package com.velsavo.model.bookplace;

public class GroundStatusEnum {
	public static final int CanBook = 0; // 可预定
	public static final int BeBooked = 1; // 已被预约
	public static final int BeSold = 2; // 已售出
}
