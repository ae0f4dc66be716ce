/*
 * Describes one ground for a day: its groundId, no and groundName, plus the PerTimeGroundData list
 * that DayBookCliData nests under each ground.
 */
package com.velsavo.model.bookplace;

import java.util.ArrayList;

public class DayGroundData {
	private int groundId;
	private int no;
	private String groundName;
	private ArrayList<PerTimeGroundData> perTimeGroundDatas;

	public int getGroundId() {
		return groundId;
	}

	public void setGroundId(int groundId) {
		this.groundId = groundId;
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public String getGroundName() {
		return groundName;
	}

	public void setGroundName(String groundName) {
		this.groundName = groundName;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this object; it is null
	 * until set.
	 */
	public ArrayList<PerTimeGroundData> getPerTimeGroundDatas() {
		return perTimeGroundDatas;
	}

	public void setPerTimeGroundDatas(ArrayList<PerTimeGroundData> perTimeGroundDatas) {
		this.perTimeGroundDatas = perTimeGroundDatas;
	}
}
