/*
 * Array adapter that shows option strings one per row in the MULI_300 font. The list can be
 * swapped with setListOfCorrectOp and read back with getListOfSelOp.
 */
package com.melverix.khq.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melverix.khq.R;
import com.melverix.khq.fonts.Fonts;

import java.util.List;

public class AdapterSwipableOptionView extends ArrayAdapter<String> {

	private Context context;
	private List<String> lsitStrings;

	public AdapterSwipableOptionView(Context context, int resource,
			int textViewResourceId, List<String> lsitStrings) {
		// The list also goes to ArrayAdapter, but getCount and getView use only the field. After
		// setListOfCorrectOp, rows follow the new list while the superclass keeps the one passed
		// here.
		super(context, resource, textViewResourceId, lsitStrings);
		this.context = context;
		this.lsitStrings = lsitStrings;

	}

	public List<String> getListOfSelOp() {

		return lsitStrings;
	}

	/**
	 * Replaces the field by reference and redraws, so getListOfSelOp returns this same list
	 * afterwards.
	 */
	public void setListOfCorrectOp(List<String> listofcorrectOption) {
		this.lsitStrings = listofcorrectOption;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lsitStrings.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;

		// Only new rows inflate the layout and look up the text view. Recycled rows reuse the
		// Holder kept in their tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(getContext(),
					R.layout.list_item_handle_left, null);
			holder.txtTextView = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}
		holder.txtTextView.setText(lsitStrings.get(position));
		Fonts.getInstance().setTextViewFont(holder.txtTextView, Fonts.MULI_300);
		return convertView;
	}

	private class Holder {
		TextView txtTextView;
	}

}
