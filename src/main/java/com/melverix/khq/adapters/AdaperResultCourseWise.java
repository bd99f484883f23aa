/*
 * Binds a list of quiz result rows, one per answered question, to a list view, showing each
 * question's text with a mark for correct, wrong or removed. Rows are built once and then recycled
 * through a holder. Tapping a row opens FragmentShowCorrectAnswer for that question, passing the
 * question id plus the course and quiz names this adapter was created with. The hosting context
 * must be an ActivitySubActivity for that navigation to work.
 */
package com.melverix.khq.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverix.khq.ActivitySubActivity;
import com.melverix.khq.R;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.fragment.FragmentShowCorrectAnswer;
import com.melverix.khq.setters.Result;
import com.melverix.khq.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AdaperResultCourseWise extends BaseAdapter {

	/**
	 * Held by reference, so changes the caller makes to this list show up on the next refresh. It
	 * may be null, which getCount treats as an empty list.
	 */
	private List<Result> listOfQues;
	private Context context;
	/**
	 * Kept only so that each click can forward it to the answer screen.
	 */
	private String courseName;
	private String quizName;

	public AdaperResultCourseWise(Context context, List<Result> arrayQuestion, String courseName, String quizName) {
		this.context = context;
		this.listOfQues = arrayQuestion;
		this.courseName = courseName;
		this.quizName = quizName;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
		if (listOfQues != null) {
			return listOfQues.size();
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
		// A new row is inflated only when there is no recycled view; otherwise the stored Holder
		// is reused, so every branch below must reset each view it touches.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.list_item_result_course_wise, null);
			holder.txtViewQuesNo = (TextView) convertView.findViewById(R.id.txt_item_ques_no);
			holder.imgShowCorrect = (ImageView) convertView.findViewById(R.id.imgItemResult);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Each branch below sets both the color and the icon, so a recycled row never keeps the
		// look of an earlier question. The removed branch then replaces this text.
		holder.txtViewQuesNo.setText(Util.fromHtml(listOfQues.get(position).getQuestionText()));

		// anything other than "0" or "1" marks a removed question
		if (listOfQues.get(position).getIs_Correct().equalsIgnoreCase("0")) {
			holder.txtViewQuesNo.setTextColor(context.getResources().getColor(R.color.black));
			holder.imgShowCorrect.setImageResource(R.drawable.cross_small);
		} else if (listOfQues.get(position).getIs_Correct().equalsIgnoreCase("1")) {
			holder.imgShowCorrect.setImageResource(R.drawable.check_small);
			holder.txtViewQuesNo.setTextColor(context.getResources().getColor(R.color.black));
		} else {
			holder.imgShowCorrect.setImageResource(R.drawable.ic_stub);
			holder.txtViewQuesNo.setTextColor(context.getResources().getColor(R.color.gray));
			// The suffix is added before HTML conversion, so it is parsed along with the question
			// markup.
			holder.txtViewQuesNo.setText(Util.fromHtml(listOfQues.get(position).getQuestionText() + "   (removed)"));
		}

		Fonts.getInstance().setTextViewFont(holder.txtViewQuesNo, Fonts.MULI_300);
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row is read at click time using the position captured when the row was
				// bound, so the list must not shrink in between.
				Result s = listOfQues.get(position);

				FragmentShowCorrectAnswer fragmentShowCorrectAnswer = new FragmentShowCorrectAnswer();
				Bundle b = new Bundle();
				// These keys must match the ones FragmentShowCorrectAnswer reads from its
				// arguments.
				b.putString("from_res_ques_id", s.getQuestion_ID());
				b.putString("course_name_current_quiz", courseName);
				b.putString("quiz_name_current_quiz", quizName);
				fragmentShowCorrectAnswer.setArguments(b);
				((ActivitySubActivity) context).replaceFragment(fragmentShowCorrectAnswer);
			}
		});
		return convertView;
	}

	class Holder {
		TextView txtViewQuesNo;
		ImageView imgShowCorrect;
	}

	/**
	 * Swaps in the new list and asks the list view to rebind every visible row.
	 */
	public void setArrayListOfResultCourseWise(ArrayList<Result> result) {
		this.listOfQues = result;
		notifyDataSetChanged();
	}
}
