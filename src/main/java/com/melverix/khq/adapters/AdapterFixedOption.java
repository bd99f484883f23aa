/*
 * Displays a list of fixed option strings, one per row, in the match-pair row layout using the
 * shared font.
 */
package com.melverix.khq.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melverix.khq.R;
import com.melverix.khq.fonts.Fonts;

import java.util.ArrayList;

public class AdapterFixedOption extends BaseAdapter {
	private Context context;
	private ArrayList<String> arrayListOfFixedOption;

	public AdapterFixedOption(Context context, ArrayList<String> arrayListOfFixedOption) {
		this.context = context;
		this.arrayListOfFixedOption = arrayListOfFixedOption;
	}

	@Override
	public int getCount() {
		if (arrayListOfFixedOption != null) {
			return arrayListOfFixedOption.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		// Recycled rows keep their Holder, and only the text is rebound.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.list_item_match_pair_fix, null);
			holder.txtFixiOption = (TextView) convertView.findViewById(R.id.txtListItemMatchPairFixOp);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Shows the string exactly as stored; a null list entry leaves the row blank.
		holder.txtFixiOption.setText(arrayListOfFixedOption.get(position));
		Fonts.getInstance().setTextViewFont(holder.txtFixiOption, Fonts.MULI_300);
		return convertView;
	}

	private class Holder {
		TextView txtFixiOption;
	}
}
