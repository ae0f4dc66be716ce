/*
 * One coupon: a String id, an int num, a long endTime stamp and an int tickType. All are stored as
 * given, with no range checks.
 */
package com.velsavo.model;

/**
 * 优惠券
 */
public class TickCliData {
	private String id;
	private int num;
	private long endTime;
	private int tickType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getTickType() {
		return tickType;
	}

	public void setTickType(int tickType) {
		this.tickType = tickType;
	}
}
