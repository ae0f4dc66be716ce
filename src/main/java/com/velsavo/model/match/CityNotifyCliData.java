/*
 * Holds one city's settings for match notices: the on/off flag and two area lists, allAreas for
 * the choices and areas for the picked subset. Nothing here keeps areas inside allAreas or removes
 * duplicates. Both getters return the stored lists themselves.
 */
package com.velsavo.model.match;

import java.util.ArrayList;

/**
 * 城市约战通知设置
 */
public class CityNotifyCliData {
	private String province;
	private String city;
	private boolean isNotify;
	private ArrayList<String> allAreas;// 城市全部区域
	private ArrayList<String> areas;// 选中的区域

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

	public boolean getIsNotify() {
		return isNotify;
	}

	public void setIsNotify(boolean isNotify) {
		this.isNotify = isNotify;
	}

	public ArrayList<String> getAllAreas() {
		return allAreas;
	}

	public void setAllAreas(ArrayList<String> allAreas) {
		this.allAreas = allAreas;
	}

	public ArrayList<String> getAreas() {
		return areas;
	}

	public void setAreas(ArrayList<String> areas) {
		this.areas = areas;
	}
}
