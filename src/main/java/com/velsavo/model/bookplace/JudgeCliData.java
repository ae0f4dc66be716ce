/*
 * Carries a set of request values under capitalized JSON keys set by fastjson's @JSONField; every
 * getter and setter just reads or writes one field, with no validation.
 */
package com.velsavo.model.bookplace;

import com.alibaba.fastjson.annotation.JSONField;

public class JudgeCliData {
	@JSONField(name = "UseDunk")
	private boolean useDunk;
	@JSONField(name = "Contracter")
	private String contracter;
	@JSONField(name = "Phone")
	private String phone;
	@JSONField(name = "Position")
	private String position;
	@JSONField(name = "Comment")
	private String comment;
	/**
	 * playTime is a long and payType an int; their units and allowed codes are not checked here,
	 * so any value from the JSON is kept as given.
	 */
	@JSONField(name = "PlayTime")
	private long playTime;
	@JSONField(name = "PayType")
	private int payType;
	@JSONField(name = "CityName")
	private String cityName;
	/**
	 * buyCount is an int with no lower bound, so zero or negative counts pass through unchanged.
	 */
	@JSONField(name = "BuyCount")
	private int buyCount;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String CityName) {
		this.cityName = CityName;
	}

	public int getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(int BuyCount) {
		this.buyCount = BuyCount;
	}

	/**
	 * The boolean getter is named getUseDunk rather than isUseDunk.
	 */
	public boolean getUseDunk() {
		return useDunk;
	}

	public void setUseDunk(boolean UseDunk) {
		this.useDunk = UseDunk;
	}

	public String getContracter() {
		return contracter;
	}

	public void setContracter(String Contracter) {
		this.contracter = Contracter;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String Phone) {
		this.phone = Phone;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String Position) {
		this.position = Position;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String Comment) {
		this.comment = Comment;
	}

	public long getPlayTime() {
		return playTime;
	}

	public void setPlayTime(long PlayTime) {
		this.playTime = PlayTime;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int PayType) {
		this.payType = PayType;
	}

}
