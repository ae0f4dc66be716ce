/*
 * Groups opened cities under one province, which with OpenCityData forms a province, city and area
 * tree. Serializing it walks the whole tree. This works because OpenCityData is Serializable and
 * its area list holds only Strings.
 */
package com.velsavo.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 开通省份(随 ConfigData 缓存)
 */
public class OpenProvinceData implements Serializable {
	private String province;
	private ArrayList<OpenCityData> openCityDatas;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public ArrayList<OpenCityData> getOpenCityDatas() {
		return openCityDatas;
	}

	public void setOpenCityDatas(ArrayList<OpenCityData> openCityDatas) {
		this.openCityDatas = openCityDatas;
	}
}
