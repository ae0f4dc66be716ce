package com.velsavo.lib;

import java.io.Serializable;

/**
 * 地理位置(经纬度, 度)
 */
public class PositionData implements Serializable {
	private double longitude;
	private double latitude;

	public PositionData() {
	}

	public PositionData(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
}
