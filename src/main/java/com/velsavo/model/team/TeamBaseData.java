/*
 * Holds one team's profile: id, name, image link, a location as province, city and area, home,
 * phone and comment. The location uses the same three levels that OpenProvinceData and
 * OpenCityData describe, but nothing here checks that a given combination exists.
 */
package com.velsavo.model.team;

/**
 * 球队基本资料
 */
public class TeamBaseData {
	private long teamId;
	private String teamName;
	private String imageUrl;
	private String province;
	private String city;
	private String area;
	private String home;// 主场
	private String phone;
	private String comment;// 球队宣言

	public long getTeamId() {
		return teamId;
	}

	public void setTeamId(long teamId) {
		this.teamId = teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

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

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getHome() {
		return home;
	}

	public void setHome(String home) {
		this.home = home;
	}

	/**
	 * phone is a String, so leading zeros and a leading + are kept.
	 */
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
