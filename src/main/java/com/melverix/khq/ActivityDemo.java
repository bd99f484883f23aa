/*
 * Shows four letters in a drag-sortable list and keeps the adapter's order in step with the user's
 * drags and removals.
 */
package com.melverix.khq;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.melverix.khq.util.DragSortController;
import com.melverix.khq.util.DragSortListView;

import java.util.ArrayList;
import java.util.Arrays;

public class ActivityDemo extends Activity {

	private DragSortListView mDslv;

	private DragSortController mController;

	private String[] array = { "a", "b", "c", "d" };
	
	public int dragStartMode = DragSortController.ON_DOWN;
	public boolean removeEnabled = false;
	public int removeMode = DragSortController.FLING_REMOVE;
	public boolean sortEnabled = true;
	public boolean dragEnabled = true;
	private ArrayList<String> list;
	private ArrayAdapter<String> adapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo);

		mDslv = (DragSortListView) findViewById(R.id.myLisView);
		mDslv.setDropListener(onDrop);
		mDslv.setRemoveListener(onRemove);

		// One controller serves as both float view manager and touch listener, so it is built
		// before both calls use it.
		mController = buildController(mDslv);
		mDslv.setFloatViewManager(mController);
		mDslv.setOnTouchListener(mController);
		mDslv.setDragEnabled(dragEnabled);
	
		
		list = new ArrayList<String>(Arrays.asList(array));
		adapter = new ArrayAdapter<String>(this,R.layout.list_item_handle_left, R.id.text, list);
		mDslv.setAdapter(adapter);

	}

	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Moves by removing and reinserting; with [a,b,c,d], dragging from 1 to 3 removes "b"
			// to give [a,c,d] and inserts it at 3, giving [a,c,d,b].
			if (from != to) {
				String item = adapter.getItem(from);
				adapter.remove(item);
				adapter.insert(item, to);
			}
		}
	};

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			// Removes by value, so with duplicate entries the first equal item would go, not
			// necessarily the one at this position.
			adapter.remove(adapter.getItem(which));
		}
	};

	public DragSortController buildController(DragSortListView dslv) {
		DragSortController controller = new DragSortController(dslv);
		controller.setDragHandleId(R.id.drag_handle);
		controller.setClickRemoveId(R.id.click_remove);
		controller.setRemoveEnabled(removeEnabled);
		controller.setSortEnabled(sortEnabled);
		controller.setDragInitMode(dragStartMode);
		controller.setRemoveMode(removeMode);
		return controller;
	}

}
