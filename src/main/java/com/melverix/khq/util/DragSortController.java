package com.melverix.khq.util;

/**
 * Touch handling and floating row of a {@link DragSortListView}, from the drag-sort-listview
 * library. ON_DOWN, FLING_REMOVE and the other modes are inherited from it.
 */
public class DragSortController extends com.mobeta.android.dslv.DragSortController {

	public DragSortController(DragSortListView dslv) {
		super(dslv);
	}
}
