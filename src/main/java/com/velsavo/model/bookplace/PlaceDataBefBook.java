/*
 * Gathers what a place page shows before booking: two names, the address, phone, a share link, the
 * position, pictures, and a list of DayBookCliData for the bookable days. usedName is kept apart
 * from placeName because it is the name used when booking. The class does not implement
 * Serializable, so trying to Java-serialize it throws NotSerializableException.
 */
package com.velsavo.model.bookplace;

import com.velsavo.lib.PositionData;

import java.util.ArrayList;

/**
 * 场地详情及可预订日期
 */
public class PlaceDataBefBook {
	private String placeName;
	private String usedName;// 预订时使用的名称
	private String addr;
	private String phone;
	private String shareUrl;
	private PositionData position;
	private ArrayList<String> imgList;
	private ArrayList<DayBookCliData> dayBookCliDatas;

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public String getUsedName() {
		return usedName;
	}

	public void setUsedName(String usedName) {
		this.usedName = usedName;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public PositionData getPosition() {
		return position;
	}

	public void setPosition(PositionData position) {
		this.position = position;
	}

	public ArrayList<String> getImgList() {
		return imgList;
	}

	public void setImgList(ArrayList<String> imgList) {
		this.imgList = imgList;
	}

	/**
	 * Returns the stored list, not a copy. It is null if the setter was never called.
	 */
	public ArrayList<DayBookCliData> getDayBookCliDatas() {
		return dayBookCliDatas;
	}

	public void setDayBookCliDatas(ArrayList<DayBookCliData> dayBookCliDatas) {
		this.dayBookCliDatas = dayBookCliDatas;
	}
}
