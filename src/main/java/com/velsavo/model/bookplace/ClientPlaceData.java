/*
 * Holds one place as it is received for the place list: id, name, an int placeType, an int price,
 * a PositionData and a list of image URLs. Nothing is checked. placeType can hold values other
 * than 1 or 2, and position or imageUrls can be null.
 */
package com.velsavo.model.bookplace;

import com.velsavo.lib.PositionData;

import java.util.ArrayList;

/**
 * 场地列表数据
 */
public class ClientPlaceData {
	private long placeId;
	private String placeName;
	private int placeType;// 1 室内, 2 室外
	private int price;
	private PositionData position;
	private ArrayList<String> imageUrls;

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

	public int getPlaceType() {
		return placeType;
	}

	public void setPlaceType(int placeType) {
		this.placeType = placeType;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public PositionData getPosition() {
		return position;
	}

	public void setPosition(PositionData position) {
		this.position = position;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<String> getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(ArrayList<String> imageUrls) {
		this.imageUrls = imageUrls;
	}
}
