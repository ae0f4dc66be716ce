/*
 * Holds the client's basic identity fields and a nested Passport, each mapped by fastjson's
 * @JSONField to a capitalised JSON key. initInfo fills a fresh instance for a login request. It
 * builds a new Passport from the given id and password, writes fixed literal text into the device
 * and model fields, and writes empty strings into the contact fields.
 */
package com.velsavo.model.login;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * ClassName: BasicInfo 
 * @Description: 基础数据模型（Unionid,设备相关,零售通行证ID和密码，电话，邮箱，身份证号） （客户端数据接口）
 */
public class BasicInfo {

	@JSONField(name="Unionid")
	private String unionid;

	@JSONField(name="Device")
	private String device;

	@JSONField(name="Retail")
	private String retail;

	@JSONField(name="RetailUser")
	private String retailUser;

	@JSONField(name="Phone")
	private String phone;

	/**
	 * Not touched by initInfo; LoginReqData.initPhoneCodeReqData sets it to the verification code
	 * after initInfo has run.
	 */
	@JSONField(name="PhoneSign")
	private String phoneSign;

	@JSONField(name="Mail")
	private String mail;

	@JSONField(name="IDCard")
	private String iDCard;

	@JSONField(name="Phonemodel")
	private String phonemodel;

	@JSONField(name="Passport")
	private Passport passport;

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getRetail() {
		return retail;
	}

	public void setRetail(String retail) {
		this.retail = retail;
	}

	public String getRetailUser() {
		return retailUser;
	}

	public void setRetailUser(String retailUser) {
		this.retailUser = retailUser;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhoneSign() {
		return phoneSign;
	}

	public void setPhoneSign(String phoneSign) {
		this.phoneSign = phoneSign;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getiDCard() {
		return iDCard;
	}

	public void setiDCard(String iDCard) {
		this.iDCard = iDCard;
	}

	public String getPhonemodel() {
		return phonemodel;
	}

	public void setPhonemodel(String phonemodel) {
		this.phonemodel = phonemodel;
	}

	public Passport getPassport() {
		return passport;
	}

	public void setPassport(Passport passport) {
		this.passport = passport;
	}

	/**
	 * Unionid and phoneSign are left as they were, so on a new object they stay null.
	 */
	public void initInfo(String passportId, String pwd) {
		// Replaces any earlier passport instead of editing it, so a repeat call keeps no state
		// from the previous Passport.
		passport = new Passport();
		passport.initPassport(passportId, pwd);
		
		device = "手机唯一标识";
		retail = "ET";
		retailUser = "";
		
		// Empty strings instead of null keep these keys in the output, since fastjson by default
		// drops null fields.
		phone = "";
		mail = "";
		iDCard = "";
		
		phonemodel = "手机型号";
	}
}
