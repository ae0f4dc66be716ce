/*
 * Orders places by their double price via Double.compare. Equal prices return 0, so a stable sort
 * keeps input order.
 */
package com.velsavo.comparator;

import com.velsavo.model.bookplace.BookPlaceItem;

import java.util.Comparator;

public class ComparatorPriceBookPlaceItem implements Comparator<BookPlaceItem> {

	@Override
	public int compare(BookPlaceItem lhs, BookPlaceItem rhs) {
		// 价格最低的在前
		return Double.compare(lhs.double_price, rhs.double_price);
	}

}
