/*
 * Groups one day's booking view: the time spans, the grounds with their per-time entries, and a
 * fullSubPrice; genTimeSpanDatas gives callers an independent copy of the spans.
 */
package com.velsavo.model.bookplace;

import java.util.ArrayList;

public class DayBookCliData {
	private long DayTime;
	private ArrayList<TimeSpanData> timeSpanDatas;
	private ArrayList<DayGroundData> groundDatas;
	private double fullSubPrice;

	public long getDayTime() {
		return DayTime;
	}

	public void setDayTime(long DayTime) {
		this.DayTime = DayTime;
	}

	public ArrayList<TimeSpanData> getTimeSpanDatas() {
		return timeSpanDatas;
	}
	
	/**
	 * Builds a new list of TimeSpanData.clone() copies, so edits to the result leave the stored
	 * spans untouched; it throws NullPointerException if no list was set.
	 */
	public ArrayList<TimeSpanData> genTimeSpanDatas() {
		ArrayList<TimeSpanData> spanDatas = new ArrayList<TimeSpanData>();
		for (int i = 0; i < timeSpanDatas.size(); i++) {
			spanDatas.add(timeSpanDatas.get(i).clone());
		}
		return spanDatas;
	}

	public void setTimeSpanDatas(ArrayList<TimeSpanData> TimeSpanDatas) {
		this.timeSpanDatas = TimeSpanDatas;
	}

	public ArrayList<DayGroundData> getGroundDatas() {
		return groundDatas;
	}

	public void setGroundDatas(ArrayList<DayGroundData> groundDatas) {
		this.groundDatas = groundDatas;
	}

	public double getFullSubPrice() {
		return fullSubPrice;
	}

	public void setFullSubPrice(double fullSubPrice) {
		this.fullSubPrice = fullSubPrice;
	}

}
