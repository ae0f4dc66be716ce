/*
 * Orders places by their double distance using Double.compare, which puts NaN after every other
 * value.
 */
package com.velsavo.comparator;

import com.velsavo.model.bookplace.BookPlaceItem;

import java.util.Comparator;

public class ComparatorDistanceBookPlaceItem implements Comparator<BookPlaceItem> {

	@Override
	public int compare(BookPlaceItem lhs, BookPlaceItem rhs) {
		// 距离最近的在前
		return Double.compare(lhs.double_distance, rhs.double_distance);
	}

}
