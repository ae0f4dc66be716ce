/*
 * Serializable holder for configuration values: the string sphone and two lists of
 * OpenProvinceData, openCityDatas and bookJudgeCities. The getters return the stored list
 * references directly, so callers share and can modify the same lists.
 */
package com.velsavo.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfigData implements Serializable {
	private String sphone; 
	private ArrayList<OpenProvinceData> openCityDatas;
	private ArrayList<OpenProvinceData> bookJudgeCities;

	public String getSphone() {
		return sphone;
	}
	public void setSphone(String sphone) {
		this.sphone = sphone;
	}
	public ArrayList<OpenProvinceData> getOpenCityDatas() {
		return openCityDatas;
	}
	public void setOpenCityDatas(ArrayList<OpenProvinceData> openCityDatas) {
		this.openCityDatas = openCityDatas;
	}
	public ArrayList<OpenProvinceData> getBookJudgeCities() {
		return bookJudgeCities;
	}
	public void setBookJudgeCities(ArrayList<OpenProvinceData> bookJudgeCities) {
		this.bookJudgeCities = bookJudgeCities;
	}
	
	
	
}
