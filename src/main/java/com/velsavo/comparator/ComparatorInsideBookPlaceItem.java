/*
 * Puts placeType 1 ahead of every other type. All other pairs compare equal, so only a stable sort
 * keeps their prior order.
 */
package com.velsavo.comparator;

import com.velsavo.model.bookplace.BookPlaceItem;

import java.util.Comparator;

public class ComparatorInsideBookPlaceItem implements Comparator<BookPlaceItem> {

	@Override
	public int compare(BookPlaceItem lhs, BookPlaceItem rhs) {
		// 室内场地(placeType 1)在前，其余保持原顺序
		boolean l = lhs.placeType == 1, r = rhs.placeType == 1;
		return l == r ? 0 : (l ? -1 : 1);
	}

}
