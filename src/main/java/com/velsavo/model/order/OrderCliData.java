/*
 * Bundles one order for a client: its ids, type, tickets, place and contact, several time stamps,
 * status flags, and the amounts paySum, payByTickets, payByDunk and needPay, plus a GroundData
 * list and a separate year, month and day. Every value is set and read through plain getters and
 * setters that check nothing, so the code filling an instance is what keeps the values consistent
 * with one another.
 */
package com.velsavo.model.order;

import com.velsavo.model.bookplace.GroundData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable without a declared serialVersionUID, so Java derives one from the class shape and
 * adding or removing a field changes it, which makes earlier serialized forms unreadable;
 * serializing a non-empty gDatas also needs GroundData to be Serializable, because ArrayList
 * writes out each element.
 */
public class OrderCliData implements Serializable{
	private String orderId;
	private String tradeNo;
	private int type;//订单类型
	private String tickets;
	private String placeName;//服务场地名称
	private String contacterName;
	private String contacterPhone;
	private long playTime;//服务时间
	private long genTime;//生成时间
	private long lastPayTime;//最后支付时间
	private boolean isRefundToDunk;//是否已经退回钻
	/**
	 * Takes any int; OrderStatusEnum names the codes 4, 5, 6, 8 and 9, but nothing here limits the
	 * value to those.
	 */
	private int orderStatus;
	private boolean useDunk;
	private int payType;//支付类型
	/**
	 * The four amounts are stored independently and none is computed from the others: with paySum
	 * 100, payByTickets 20 and payByDunk 30, needPay still holds whatever was last set, not 50. As
	 * doubles they carry binary rounding, so 0.1 + 0.2 gives 0.30000000000000004; round before
	 * comparing or showing them.
	 */
	private double paySum;//支付总额
	private double payByTickets;//票券支付
	private double payByDunk;//钻石支付
	private double needPay;//当前还需支付
	private String signNum;
	private boolean isUseSn;
	private boolean isFinish;
	/**
	 * getgDatas hands out this exact list, not a copy, so a caller who adds to or clears it
	 * changes this order; the list stays null until setgDatas is called.
	 */
	private ArrayList<GroundData> gDatas;
	private long tradeTime;
	/**
	 * year, month and day are plain ints with no link to playTime or tradeTime and no range check,
	 * so a month of 0 or 13 is stored as given.
	 */
	private int year,month,day;
	private long placeId;
	private String weiXinOpenId;
	private int judgeCount;
	
	public int getJudgeCount() {
		return judgeCount;
	}
	public void setJudgeCount(int judgeCount) {
		this.judgeCount = judgeCount;
	}
	public String getTradeNo() {
		return tradeNo;
	}
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getContacterName() {
		return contacterName;
	}
	public void setContacterName(String contacterName) {
		this.contacterName = contacterName;
	}
	public String getContacterPhone() {
		return contacterPhone;
	}
	public void setContacterPhone(String contacterPhone) {
		this.contacterPhone = contacterPhone;
	}
	public long getGenTime() {
		return genTime;
	}
	public void setGenTime(long genTime) {
		this.genTime = genTime;
	}
	public long getLastPayTime() {
		return lastPayTime;
	}
	public void setLastPayTime(long lastPayTime) {
		this.lastPayTime = lastPayTime;
	}
	public String getPlaceName() {
		return placeName;
	}
	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}
	public String getTickets() {
		return tickets;
	}
	public void setTickets(String tickets) {
		this.tickets = tickets;
	}
	public long getPlayTime() {
		return playTime;
	}
	public void setPlayTime(long playTime) {
		this.playTime = playTime;
	}
	
	/**
	 * Flags whose fields already start with is get accessors named getIsX, so bean tools report
	 * the property as isRefundToDunk rather than refundToDunk.
	 */
	public boolean getIsRefundToDunk() {
		return isRefundToDunk;
	}
	public void setIsRefundToDunk(boolean isRefundToDunk) {
		this.isRefundToDunk = isRefundToDunk;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public boolean getUseDunk() {
		return useDunk;
	}
	public void setUseDunk(boolean useDunk) {
		this.useDunk = useDunk;
	}
	public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public double getPaySum() {
		return paySum;
	}
	public void setPaySum(double paySum) {
		this.paySum = paySum;
	}
	public double getPayByTickets() {
		return payByTickets;
	}
	public void setPayByTickets(double payByTickets) {
		this.payByTickets = payByTickets;
	}
	public double getPayByDunk() {
		return payByDunk;
	}
	public void setPayByDunk(double payByDunk) {
		this.payByDunk = payByDunk;
	}
	public double getNeedPay() {
		return needPay;
	}
	public void setNeedPay(double needPay) {
		this.needPay = needPay;
	}
	public String getSignNum() {
		return signNum;
	}
	public void setSignNum(String signNum) {
		this.signNum = signNum;
	}
	public boolean getIsUseSn() {
		return isUseSn;
	}
	public void setIsUseSn(boolean isUseSn) {
		this.isUseSn = isUseSn;
	}
	public boolean getIsFinish() {
		return isFinish;
	}
	public void setIsFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}
	public ArrayList<GroundData> getgDatas() {
		return gDatas;
	}
	public void setgDatas(ArrayList<GroundData> gDatas) {
		this.gDatas = gDatas;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}

	public long getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(long tradeTime) {
		this.tradeTime = tradeTime;
	}

	public long getPlaceId() {
		return placeId;
	}

	public void setPlaceId(long placeId) {
		this.placeId = placeId;
	}

	public String getWeiXinOpenId() {
		return weiXinOpenId;
	}

	public void setWeiXinOpenId(String weiXinOpenId) {
		this.weiXinOpenId = weiXinOpenId;
	}
}
