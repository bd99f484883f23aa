/*
 * Shows study sections with their flash card and quiz question counts, letting the user toggle
 * each section on and off. Each tap flips the section's own selected flag and redraws the list.
 * The caller later reads the same list back and picks out the sections whose flag is set.
 * Selection state therefore lives in the StudySection objects and not in the adapter.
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
import com.melverix.khq.setters.StudySection;

import java.util.ArrayList;

public class AdapterCreateNewStudySection extends BaseAdapter {

	/**
	 * The caller's list itself, not a copy, so toggling a row changes the caller's objects
	 * directly.
	 */
	private ArrayList<StudySection> listOfSubjectTitle;
	private Context context;

	public AdapterCreateNewStudySection(Context context, ArrayList<StudySection> listOfSubjectTitle) {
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
			convertView = View.inflate(context, R.layout.list_item_create_study_section, null);
			holder.txtSubjectTitle = (TextView) convertView.findViewById(R.id.txt_subject_name_list_item_create_study_section);
			holder.txtQuiz = (TextView) convertView.findViewById(R.id.txtItemCreateStudyQuizQue);
			holder.txtFlashCard = (TextView) convertView.findViewById(R.id.txtItemCreateStudyFlashCard);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.check_box_create_study_section);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.txtSubjectTitle.setText(listOfSubjectTitle.get(position).getSectionName());
		// The count is joined straight onto the label, so a section with 12 terms shows "Flash
		// Cards:12" with no space.
		holder.txtFlashCard.setText("Flash Cards:" + listOfSubjectTitle.get(position).getTotalTerms());
		holder.txtQuiz.setText("Quiz Questions:" + listOfSubjectTitle.get(position).getQuizQuestion());
		// Both branches set an image, so a recycled row never keeps the radio state of another
		// section.
		if (listOfSubjectTitle.get(position).isSelected()) {
			holder.checkBox.setImageResource(R.drawable.radio_selected_purple_purple);
		} else {
			holder.checkBox.setImageResource(R.drawable.radio_blue);
		}

		Fonts.getInstance().setTextViewFont(holder.txtSubjectTitle, Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(holder.txtFlashCard, Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(holder.txtQuiz, Fonts.MULI_300);
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the flag, so two taps return a section to its first state.
				if (listOfSubjectTitle.get(position).isSelected()) {
					listOfSubjectTitle.get(position).setSelected(false);
				} else {
					listOfSubjectTitle.get(position).setSelected(true);
				}

				// A redraw is needed for the radio image to match the new flag.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class Holder {
		TextView txtSubjectTitle;
		TextView txtFlashCard;
		TextView txtQuiz;
		ImageView checkBox;
	}

	/**
	 * Returns every section, including unselected ones; callers must filter on isSelected.
	 */
	public ArrayList<StudySection> getarrayListOfSelectedSections() {
		return listOfSubjectTitle;

	}
}
