/*
 * Holds the signed-in user's profile as one Serializable object, so the whole profile can be saved
 * or passed in one piece. It mixes display fields (name, image, duty, body size, place, ps) with
 * account state: dunk as a double, curPhone and createTeamId. height and weight are doubles with
 * no unit or range check here.
 */
package com.velsavo.model.login;

import java.io.Serializable;

/**
 * 用户资料(UserInfoManager 保存的当前用户数据)
 */
public class UserClientData implements Serializable {
	private long userId;
	private String userName;
	private String imageUrl;
	private boolean isMan;
	private String duty;// 场上位置
	private double height;
	private double weight;
	private String province;
	private String city;
	private String area;
	private String ps;// 签名
	private double dunk;// 钻(账户余额)
	private String curPhone;// 绑定手机
	/**
	 * A value of 0 is also the long default, so 0 cannot be told apart from a field that was never
	 * set.
	 */
	private long createTeamId;// 创建(队长)的球队id

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * JavaBeans naming gives this the property isMan. A default false reads the same as an
	 * explicit false.
	 */
	public boolean getIsMan() {
		return isMan;
	}

	public void setIsMan(boolean isMan) {
		this.isMan = isMan;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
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

	public String getPs() {
		return ps;
	}

	public void setPs(String ps) {
		this.ps = ps;
	}

	/**
	 * This is a double, so sums such as 0.1 + 0.2 give 0.30000000000000004. Round before showing
	 * or comparing the value.
	 */
	public double getDunk() {
		return dunk;
	}

	public void setDunk(double dunk) {
		this.dunk = dunk;
	}

	public String getCurPhone() {
		return curPhone;
	}

	public void setCurPhone(String curPhone) {
		this.curPhone = curPhone;
	}

	public long getCreateTeamId() {
		return createTeamId;
	}

	public void setCreateTeamId(long createTeamId) {
		this.createTeamId = createTeamId;
	}
}
