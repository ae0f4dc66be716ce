/*
 * Wraps a list of ClientPlaceData entries; the getter returns the stored list itself, which stays
 * null until set.
 */
package com.velsavo.model.bookplace;

import java.util.ArrayList;

public class BookPlaceData {
	private ArrayList<ClientPlaceData> clientPlaceDatas;

	public ArrayList<ClientPlaceData> getClientPlaceDatas() {
		return clientPlaceDatas;
	}

	public void setClientPlaceDatas(ArrayList<ClientPlaceData> clientPlaceDatas) {
		this.clientPlaceDatas = clientPlaceDatas;
	}
}
