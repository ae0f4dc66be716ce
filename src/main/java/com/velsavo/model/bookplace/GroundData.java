/*
 * Serializable ground record whose fields fastjson's @JSONField maps to capitalized JSON keys such
 * as GId and TimeSpanDatas; it holds plain timeIds next to full TimeSpanData objects.
 */
package com.velsavo.model.bookplace;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class GroundData implements Serializable {
	@JSONField(name = "GId")
	private int gId;
	@JSONField(name = "No")
	private int no;
	@JSONField(name = "Na")
	private String na;
	@JSONField(name = "TimeIds")
	private ArrayList<Integer> timeIds;
	@JSONField(name = "TimeSpanDatas")
	private ArrayList<TimeSpanData> timeSpanDatas;
	@JSONField(name = "MustFull")
	private boolean mustFull;

	public int getGId() {
		return gId;
	}

	public void setGId(int gId) {
		this.gId = gId;
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public String getNa() {
		return na;
	}

	public void setNa(String na) {
		this.na = na;
	}

	public ArrayList<Integer> getTimeIds() {
		return timeIds;
	}

	public void setTimeIds(ArrayList<Integer> timeIds) {
		this.timeIds = timeIds;
	}

	public ArrayList<TimeSpanData> getTimeSpanDatas() {
		return timeSpanDatas;
	}

	public void setTimeSpanDatas(ArrayList<TimeSpanData> timeSpanDatas) {
		this.timeSpanDatas = timeSpanDatas;
	}

	public boolean getMustFull() {
		return mustFull;
	}

	public void setMustFull(boolean mustFull) {
		this.mustFull = mustFull;
	}
}
