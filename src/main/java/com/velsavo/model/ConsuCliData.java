/*
 * One line of account history: a name, a long time, a num, and isOut, which separates spending
 * from top-ups.
 */
package com.velsavo.model;

/**
 * 账户消费/充值记录
 */
public class ConsuCliData {
	private String name;// 内容
	private long time;
	private boolean isOut;// 是否消费
	private int num;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Because the getter is named getIsOut, the JavaBeans property is isOut rather than out.
	 */
	public boolean getIsOut() {
		return isOut;
	}

	public void setIsOut(boolean isOut) {
		this.isOut = isOut;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
