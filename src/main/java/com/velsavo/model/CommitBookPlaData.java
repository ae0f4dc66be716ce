/*
 * Carries one court booking as the user builds it: which place, the date as separate year, month
 * and day, the chosen grounds, the total and how it is paid. Because it is Serializable, Java
 * serialization of it also serializes every GroundData in gDatas, so that type must be
 * serializable too. No setter checks its value, and the three date parts are never checked against
 * each other.
 */
package com.velsavo.model;

import com.velsavo.model.bookplace.GroundData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 预订场地提交数据（经 Bundle 传给 BookPlaceActivity）
 */
public class CommitBookPlaData implements Serializable {
	private long placeId;// 场地id
	private String placeName;
	private String name;// 场地使用名称
	private int year;
	/**
	 * Because month runs 1-12, a zero-based month value such as java.util.Calendar's needs 1 added
	 * before it is stored. January is 0 there and 1 here.
	 */
	private int month;// 月份(1-12)
	private int day;
	private ArrayList<GroundData> gDatas;// 所选场地及时段
	private int pay;// 应付总额
	private boolean useDunk;// 是否使用钻
	private int payType;// 支付方式
	private String contacterName;// 联系人

	public long getPlaceId() {
		return placeId;
	}

	public void setPlaceId(long placeId) {
		this.placeId = placeId;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	/**
	 * Returns the stored list itself, not a copy, so adding or removing entries changes this
	 * booking.
	 */
	public ArrayList<GroundData> getgDatas() {
		return gDatas;
	}

	public void setgDatas(ArrayList<GroundData> gDatas) {
		this.gDatas = gDatas;
	}

	public int getPay() {
		return pay;
	}

	public void setPay(int pay) {
		this.pay = pay;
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

	public String getContacterName() {
		return contacterName;
	}

	public void setContacterName(String contacterName) {
		this.contacterName = contacterName;
	}
}
