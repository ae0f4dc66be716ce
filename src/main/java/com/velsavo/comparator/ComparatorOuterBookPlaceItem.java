/*
 * Puts placeType 2 ahead of every other type. All other pairs compare equal, so only a stable sort
 * keeps their prior order.
 */
package com.velsavo.comparator;

import com.velsavo.model.bookplace.BookPlaceItem;

import java.util.Comparator;

public class ComparatorOuterBookPlaceItem implements Comparator<BookPlaceItem> {

	@Override
	public int compare(BookPlaceItem lhs, BookPlaceItem rhs) {
		// 室外场地(placeType 2)在前，其余保持原顺序
		boolean l = lhs.placeType == 2, r = rhs.placeType == 2;
		return l == r ? 0 : (l ? -1 : 1);
	}

}
