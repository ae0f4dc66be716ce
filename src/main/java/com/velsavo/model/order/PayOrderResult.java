/*
 * Reports the result of a pay-order step: an ok flag, the order string, a pay type, the amount
 * still needed and an extra data string, each set and read through plain accessors.
 */
package com.velsavo.model.order;

public class PayOrderResult {
	private String order;
	private boolean ok;
	private int payType;
	private double needPay;
	private String exData;
	
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public boolean getOk() {
		return ok;
	}
	public void setOk(boolean ok) {
		this.ok = ok;
	}
	public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public double getNeedPay() {
		return needPay;
	}
	public void setNeedPay(double needPay) {
		this.needPay = needPay;
	}
	public String getExData() {
		return exData;
	}
	public void setExData(String exData) {
		this.exData = exData;
	}
	
	
}
