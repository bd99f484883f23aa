/*
 * Lists the given courses by name. Tapping a row makes that course the Model's current course and
 * opens FragmentResultCourseWise, passing the course name under "subject name" and IS_FROM_RESULT
 * set to true.
 */
package com.melverix.khq.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melverix.khq.ActivitySubActivity;
import com.melverix.khq.R;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.fragment.FragmentResultCourseWise;
import com.melverix.khq.setters.Course;
import com.melverix.khq.setters.Model;

import java.util.List;

public class AdapterResult extends BaseAdapter {
	private Context context;
	private List<Course> listOfresultCourses;

	public AdapterResult(Context context, List<Course> listSubjects) {
		this.context = context;
		// The caller's list is stored as is. getCount treats a null list as zero rows.
		listOfresultCourses = listSubjects;
	}

	@Override
	public int getCount() {
		if (listOfresultCourses != null)
			return listOfresultCourses.size();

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

		// Only a newly inflated row looks up its name TextView. Recycled rows reuse the Holder
		// stored in their tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.list_item_courses,
					null);
			holder.txtCourseName = (TextView) convertView
					.findViewById(R.id.txt_item_course_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}

		holder.txtCourseName.setText(listOfresultCourses.get(position)
				.getCourseName());
		Fonts.getInstance().setTextViewFont(holder.txtCourseName, Fonts.MULI_300);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current course is set before the fragment is created, so the result screen
				// can read the chosen course from the Model. The position captured at bind time
				// decides which course that is.
				Model.getInstance(context).setCurrenCourse(
						listOfresultCourses.get(position));

				Bundle bundle = new Bundle();
				bundle.putString("subject name", listOfresultCourses.get(
						position).getCourseName());
				bundle.putBoolean("IS_FROM_RESULT", true);

				FragmentResultCourseWise fragmentResultCourseWise = new FragmentResultCourseWise();
				fragmentResultCourseWise.setArguments(bundle);

				((ActivitySubActivity) context)
						.replaceFragment(fragmentResultCourseWise);

			}
		});

		return convertView;
	}

	class Holder {
		TextView txtCourseName;
	}
}
