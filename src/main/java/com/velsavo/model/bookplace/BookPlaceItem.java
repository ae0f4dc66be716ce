/*
 * A display row for the place list. The private fields feed the view, while the public
 * double_distance, double_price and placeType are read and written directly as sort keys. distance
 * is preformatted text, so sorting must use double_distance: comparing the strings would put
 * "10.0km" before "9.0km".
 */
package com.velsavo.model.bookplace;

/**
 * 场地列表项（由 ClientPlaceData 生成）
 */
public class BookPlaceItem {
	private long placeId;
	private String placeName;
	private int price;
	private String distance;// 显示用距离，如 1.23km
	private String imgUrl;
	/**
	 * 排序用: 距离(米)、价格、场地类型(1 室内, 2 室外)
	 */
	public double double_distance;
	public double double_price;
	public int placeType;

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

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
