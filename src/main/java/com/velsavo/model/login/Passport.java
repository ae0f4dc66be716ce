/*
 * Carries a passport id and password under the JSON keys PassportId and Pwd; BasicInfo.initInfo
 * creates one and fills it through initPassport.
 */
package com.velsavo.model.login;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * ClassName: Passport 
 * @Description: 通行证模型（通行证ID+密码） （客户端数据接口）
 */
public class Passport {

	@JSONField(name="PassportId")
	private String passportId;
	
	@JSONField(name="Pwd")
	private String pwd;

	public String getPassportId() {
		return passportId;
	}

	public void setPassportId(String passportId) {
		this.passportId = passportId;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	/**
	 * Same effect as calling both setters; no value is checked, so null or empty strings are
	 * stored as given.
	 */
	public void initPassport(String passportId, String pwd) {
		this.passportId = passportId;
		this.pwd = pwd;
	}
}
