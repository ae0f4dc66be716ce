/*
 * One opened city with its area names. It is Serializable so it can travel inside
 * OpenProvinceData.
 */
package com.velsavo.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 开通城市及其区域
 */
public class OpenCityData implements Serializable {
	private String city;
	private ArrayList<String> areaList;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Returns the live list, so a caller that changes it changes this city.
	 */
	public ArrayList<String> getAreaList() {
		return areaList;
	}

	public void setAreaList(ArrayList<String> areaList) {
		this.areaList = areaList;
	}
}
