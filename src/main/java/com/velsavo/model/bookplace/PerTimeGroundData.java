/*
 * Holds one time entry of a ground: timeId, an int price, a status code, mustFull, a list of
 * otherTimeIds and a double fullSubPrice, with no JSON annotations.
 */
package com.velsavo.model.bookplace;

import java.util.ArrayList;

public class PerTimeGroundData {
	private int timeId;
	private int price;
	/**
	 * Stored as a bare int; nothing here checks it against the GroundStatusEnum constants 0, 1 and
	 * 2.
	 */
	private int groundStatus;
	private boolean mustFull;
	private ArrayList<Integer> otherTimeIds;
	private double fullSubPrice;

	/**
	 * Returns the stored list itself; it is null until set.
	 */
	public ArrayList<Integer> getOtherTimeIds() {
		return otherTimeIds;
	}

	public void setOtherTimeIds(ArrayList<Integer> otherTimeIds) {
		this.otherTimeIds = otherTimeIds;
	}

	public double getFullSubPrice() {
		return fullSubPrice;
	}

	public void setFullSubPrice(double fullSubPrice) {
		this.fullSubPrice = fullSubPrice;
	}

	public int getTimeId() {
		return timeId;
	}

	public void setTimeId(int timeId) {
		this.timeId = timeId;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getGroundStatus() {
		return groundStatus;
	}

	public void setGroundStatus(int groundStatus) {
		this.groundStatus = groundStatus;
	}

	public boolean getMustFull() {
		return mustFull;
	}

	public void setMustFull(boolean mustFull) {
		this.mustFull = mustFull;
	}
	
}
