/*
 * Binds the current course's quizzes, read from the Model singleton when the adapter is built, to
 * list rows that show each quiz title and its due date. A tap stores that quiz as the course's
 * current quiz and then opens a FragmentStartQuiz. If preferences hold a paused quiz with the same
 * ID, the fragment is told to resume it. setSortedArrayList swaps in a new list and redraws.
 */
package com.melverix.khq.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melverix.khq.ActivitySubActivity;
import com.melverix.khq.R;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.fragment.FragmentStartQuiz;
import com.melverix.khq.pref.Pref;
import com.melverix.khq.setters.Model;
import com.melverix.khq.setters.Quiz;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AdapterQuiz extends BaseAdapter {
	private Context context;
	private ArrayList<Quiz> listOfQuizs;

	public AdapterQuiz(Context context) {
		this.context = context;
		// The list reference is taken only once here, so later changes reach the rows only through
		// setSortedArrayList.
		listOfQuizs = Model.getInstance(context).getCurrenCourse()
				.getListOfQuizes();
	}

	@Override
	public int getCount() {
		// A course with no quiz list gives an empty list view instead of a null dereference.
		if (listOfQuizs != null) {
			return listOfQuizs.size();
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
		Holder holder;

		// Rows are recycled. A Holder keeps the two TextViews in the view's tag, so findViewById
		// runs only when a row is first inflated.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.list_item_quiz, null);
			holder.txtQuizName = (TextView) convertView
					.findViewById(R.id.txt_quiz_name_item_quiz);
			holder.txtDueDate = (TextView) convertView
					.findViewById(R.id.txtItemQuizDueDate);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.txtQuizName.setText(listOfQuizs.get(position).getQuizTitle());

		// Turns a stored date such as "2015-03-09" into "03/09/2015". If parsing fails, the
		// exception is only logged and the label keeps whatever text the recycled row last showed.
		SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
		try {
			String _date = listOfQuizs.get(position).getDueDate();
			Date date = formate.parse(_date);

			String newFormat = "MM/dd/yyyy";
			SimpleDateFormat postFormater = new SimpleDateFormat(newFormat);
			String newDateStr = postFormater.format(date);

			holder.txtDueDate.setText("Due Date: " + newDateStr);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		Fonts.getInstance().setTextViewFont(holder.txtQuizName, Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(holder.txtDueDate, Fonts.MULI_300);

		// A new listener is attached on every bind and captures this row's position, so a recycled
		// row never acts on the quiz it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("test", "create quiz");
				Model.getInstance(context).getCurrenCourse()
						.setCurrentQuiz(listOfQuizs.get(position));

				// Resume is chosen only when the saved quiz ID matches this quiz's ID (ignoring
				// case) and the paused flag is set. A matching ID with the flag cleared starts the
				// quiz fresh.
				if (Pref.getInstance(context).getResumedQuizID()
						.equalsIgnoreCase(listOfQuizs.get(position).getQuizID())
						&& Pref.getInstance(context).getIsQuizPaused()) {
					FragmentStartQuiz startQuiz = new FragmentStartQuiz();

					Bundle bundle = new Bundle();
					bundle.putBoolean("is_from_resume", true);
					bundle.putString("show_correct", listOfQuizs.get(position)
							.getShowCorrect());
					startQuiz.setArguments(bundle);

					((ActivitySubActivity) context)
							.replaceFragment(startQuiz);

				} else {

					FragmentStartQuiz startQuiz = new FragmentStartQuiz();
					Bundle bundle = new Bundle();
					bundle.putString("show_correct", listOfQuizs.get(position)
							.getShowCorrect());
					startQuiz.setArguments(bundle);
					((ActivitySubActivity) context)
							.replaceFragment(startQuiz);
				}

			}
		});

		return convertView;

	}

	/**
	 * Keeps the given list by reference and triggers a redraw of all rows.
	 */
	public void setSortedArrayList(ArrayList<Quiz> listOfQuizs2) {
		listOfQuizs = listOfQuizs2;
		notifyDataSetChanged();

	}

	class Holder {
		TextView txtQuizName, txtDueDate;
	}
}
