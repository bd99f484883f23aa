/*
 * Lists quiz sections with their question counts and lets the user toggle each one for inclusion
 * in a new quiz. Taps flip the selected flag on the section object and redraw the list. The caller
 * reads the same list back through getListOfSelectedSection and checks each flag.
 */
package com.melverix.khq.adapters;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverix.khq.R;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.setters.SetterQuizSections;

import java.util.ArrayList;

public class AdapterCreateQuiz extends BaseAdapter {
	/**
	 * The caller's own list, shared so that selection changes are visible to it without copying.
	 */
	private ArrayList<SetterQuizSections> listOfSubjectTitle;
	private Context context;

	public AdapterCreateQuiz(Context context, ArrayList<SetterQuizSections> listOfSubjectTitle) {
		super();
		this.context = context;
		this.listOfSubjectTitle = listOfSubjectTitle;
	}

	@Override
	public int getCount() {
		if (listOfSubjectTitle != null) {
			return listOfSubjectTitle.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.list_item_create_quiz, null);
			holder.txtSubjectTitle = (TextView) convertView.findViewById(R.id.txt_subject_title_list_item_create_quiz);
			holder.txtQuizQuestion = (TextView) convertView.findViewById(R.id.txtItemCreateQuizeQuestion);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.bnt_radio_list_item_create_quiz);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.txtSubjectTitle.setText(listOfSubjectTitle.get(position).getStudySectionName());
		// The count follows the label with no space, as in "Quiz Questions:8".
		holder.txtQuizQuestion.setText("Quiz Questions:" + listOfSubjectTitle.get(position).getQuizQuestions());
		// Both branches set the image so that recycled rows show the right state.
		if (listOfSubjectTitle.get(position).isSelected()) {
			holder.checkBox.setImageResource(R.drawable.radio_selected_purple_purple);
		} else {
			holder.checkBox.setImageResource(R.drawable.option_white_border);
		}
		Fonts.getInstance().setTextViewFont(holder.txtSubjectTitle, Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(holder.txtQuizQuestion, Fonts.MULI_300);
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Flipping the flag on the item keeps the selection tied to the section and not to
				// the row view.
				if (listOfSubjectTitle.get(position).isSelected()) {
					listOfSubjectTitle.get(position).setSelected(false);
				} else {
					listOfSubjectTitle.get(position).setSelected(true);
				}

				// Rebinds the visible rows so the radio image follows the new flag.
				notifyDataSetChanged();

			}
		});

		return convertView;
	}

	/**
	 * Returns every section, whether selected or not; filtering on isSelected is left to the
	 * caller.
	 */
	public ArrayList<SetterQuizSections> getListOfSelectedSection() {

		return listOfSubjectTitle;
	}

	class Holder {
		TextView txtSubjectTitle;
		TextView txtQuizQuestion;
		ImageView checkBox;

	}
}
