package com.melverix.khq.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's drag-sort list: the drag-sort-listview library's list under the name the app uses.
 * DropListener, RemoveListener and FloatViewManager are inherited from it.
 */
public class DragSortListView extends com.mobeta.android.dslv.DragSortListView {

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
