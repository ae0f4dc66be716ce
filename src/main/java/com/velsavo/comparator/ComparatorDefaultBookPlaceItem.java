/*
 * Orders places by ascending place id. It compares explicitly, so large long ids cannot overflow
 * the way a subtraction could.
 */
package com.velsavo.comparator;

import com.velsavo.model.bookplace.BookPlaceItem;

import java.util.Comparator;

public class ComparatorDefaultBookPlaceItem implements Comparator<BookPlaceItem> {

	@Override
	public int compare(BookPlaceItem lhs, BookPlaceItem rhs) {
		// 默认排序: 按场地编号升序，即服务器给出的顺序
		long l = lhs.getPlaceId(), r = rhs.getPlaceId();
		return l < r ? -1 : (l == r ? 0 : 1);
	}

}
