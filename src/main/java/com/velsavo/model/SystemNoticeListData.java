/*
 * Wrapper around a list of NotifyClientData; the setter stores the given list, and the getter
 * returns that same reference, which may be null.
 */
package com.velsavo.model;

import java.util.ArrayList;

public class SystemNoticeListData {

	private ArrayList<NotifyClientData> notifyClientDataList;

	public ArrayList<NotifyClientData> getNotifyClientDataList() {
		return notifyClientDataList;
	}

	public void setNotifyClientDataList(ArrayList<NotifyClientData> notifyClientDataList) {
		this.notifyClientDataList = notifyClientDataList;
	}
}
