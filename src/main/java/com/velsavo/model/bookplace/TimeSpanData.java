/*
 * Serializable time span keyed by timeId, whose hour and minute fields fastjson maps to the keys
 * BHour, BMin, EHour and EMin.
 */
package com.velsavo.model.bookplace;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TimeSpanData implements Serializable {
	@JSONField(name = "TimeId")
	private int timeId;
	@JSONField(name = "BHour")
	private int bHour;
	@JSONField(name = "BMin")
	private int bMin;
	@JSONField(name = "EHour")
	private int eHour;
	@JSONField(name = "EMin")
	private int eMin;

	/**
	 * Copies through a new instance instead of super.clone(), so the class needs no Cloneable and
	 * throws no CloneNotSupportedException; all five fields are primitives, so the copy shares
	 * nothing, and a field added later stays 0 in copies unless it is copied here.
	 */
	@Override
	public TimeSpanData clone() {
		TimeSpanData spanData = new TimeSpanData();
		spanData.timeId = timeId;
		spanData.bHour = bHour;
		spanData.bMin = bMin;
		spanData.eHour = eHour;
		spanData.eMin = eMin;

		return spanData;
	}

	public int getTimeId() {
		return timeId;
	}

	public void setTimeId(int timeId) {
		this.timeId = timeId;
	}

	public int getbHour() {
		return bHour;
	}

	public void setbHour(int bHour) {
		this.bHour = bHour;
	}

	public int getbMin() {
		return bMin;
	}

	public void setbMin(int bMin) {
		this.bMin = bMin;
	}

	public int geteHour() {
		return eHour;
	}

	public void seteHour(int eHour) {
		this.eHour = eHour;
	}

	public int geteMin() {
		return eMin;
	}

	public void seteMin(int eMin) {
		this.eMin = eMin;
	}
}
