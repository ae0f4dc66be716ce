/*
 * Request body for launching a match: a flat bean whose every field carries a @JSONField key. The
 * match date and start time are split into separate integers (year, month, day, BHour, BMin)
 * instead of one timestamp. Payment, place and time-span choices are plain integer codes. No
 * setter checks its input, so ranges and combinations are left to whoever fills the object and to
 * the receiving service.
 */
package com.velsavo.model.match;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * ClassName: BegMatchReqData
 * 
 * @Description: 发起约战请求数据模型
 */
public class BegMatchReqData {

	/**
	 * Primitive ids default to 0 when not set, and fastjson writes that 0 like any other value
	 * rather than leaving the key out.
	 */
	@JSONField(name = "TeamId")
	private long teamId;

	@JSONField(name = "PlaceId")
	private long placeId;

	@JSONField(name = "PayType")
	private int payType;

	@JSONField(name = "TimeSpanId")
	private int timeSpanId;

	@JSONField(name = "NeedJudge")
	private boolean needJudge;

	@JSONField(name = "NeedRecord")
	private boolean needRecord;

	/**
	 * This code and payType, payChannel and timeSpanId carry no meaning inside this class; they
	 * pass through unchanged.
	 */
	@JSONField(name = "SelectPlaceType")
	private int selectPlaceType;

	@JSONField(name = "PayChannel")
	private int payChannel;

	@JSONField(name = "ContactPhone")
	private String contactPhone;

	@JSONField(name = "ContactName")
	private String contactName;

	@JSONField(name = "PlaceName")
	private String placeName;// 选点地址名称

	/**
	 * Nothing ties year, month and day into a real date, so month 13 or day 31 with month 2 would
	 * be serialized unchanged.
	 */
	@JSONField(name = "Year")
	private int year;

	@JSONField(name = "Month")
	private int month;

	@JSONField(name = "Day")
	private int day;

	/**
	 * Start time as separate hour and minute; with no range checks, 25 or 60 would be sent as
	 * given.
	 */
	@JSONField(name = "BHour")
	private int bHour;

	@JSONField(name = "BMin")
	private int bMin;

	@JSONField(name = "Comment")
	private String comment;

	/**
	 * An int here, while MatchItem and WaitPlayMatchData read the AAPay key as a long.
	 */
	@JSONField(name = "AAPay")
	private int aAPay;

	@JSONField(name = "Area")
	private String area;

	/**
	 * Unlike the other fields, province and city are public, so callers may assign them without
	 * the setters; both routes write the same field.
	 */
	@JSONField(name = "Province")
	public String province;

	@JSONField(name = "City")
	public String city;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public long getTeamId() {
		return teamId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setTeamId(long teamId) {
		this.teamId = teamId;
	}

	public long getPlaceId() {
		return placeId;
	}

	public void setPlaceId(long placeId) {
		this.placeId = placeId;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getTimeSpanId() {
		return timeSpanId;
	}

	public void setTimeSpanId(int timeSpanId) {
		this.timeSpanId = timeSpanId;
	}

	public boolean getNeedJudge() {
		return needJudge;
	}

	public void setNeedJudge(boolean needJudge) {
		this.needJudge = needJudge;
	}

	public boolean getNeedRecord() {
		return needRecord;
	}

	public void setNeedRecord(boolean needRecord) {
		this.needRecord = needRecord;
	}

	public int getSelectPlaceType() {
		return selectPlaceType;
	}

	public void setSelectPlaceType(int selectPlaceType) {
		this.selectPlaceType = selectPlaceType;
	}

	public int getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(int payChannel) {
		this.payChannel = payChannel;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	/**
	 * Contact details are plain strings with no format check.
	 */
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	/**
	 * @return the year
	 */
	public int getYear() {
		return year;
	}

	/**
	 * @param year
	 *            the year to set
	 */
	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * @return the month
	 */
	public int getMonth() {
		return month;
	}

	/**
	 * @param month
	 *            the month to set
	 */
	public void setMonth(int month) {
		this.month = month;
	}

	/**
	 * @return the day
	 */
	public int getDay() {
		return day;
	}

	/**
	 * @param day
	 *            the day to set
	 */
	public void setDay(int day) {
		this.day = day;
	}

	/**
	 * @return the bHour
	 */
	public int getbHour() {
		return bHour;
	}

	/**
	 * @param bHour
	 *            the bHour to set
	 */
	public void setbHour(int bHour) {
		this.bHour = bHour;
	}

	/**
	 * @return the bMin
	 */
	public int getbMin() {
		return bMin;
	}

	/**
	 * @param bMin
	 *            the bMin to set
	 */
	public void setbMin(int bMin) {
		this.bMin = bMin;
	}

	/**
	 * @return the aAPay
	 */
	public int getaAPay() {
		return aAPay;
	}

	/**
	 * @param aAPay
	 *            the aAPay to set
	 */
	public void setaAPay(int aAPay) {
		this.aAPay = aAPay;
	}

	/**
	 * @return the area
	 */
	public String getArea() {
		return area;
	}

	/**
	 * @param area
	 *            the area to set
	 */
	public void setArea(String area) {
		// area is free text; nothing links it to province or city.
		this.area = area;
	}

}
