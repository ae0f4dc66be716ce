/*
 * Names five int order status codes; as plain constants, not a Java enum, they leave any int
 * accepted.
 */
package com.velsavo.model.order;

public class OrderStatusEnum {
	public static final int Success = 4;
	public static final int Refunded = 5;
	public static final int Fail = 6;
	public static final int WaitDeal = 8;
	public static final int PlaceRefuse = 9;
}
