/*
 * Lists course names taken from the shared Model singleton and opens a course detail screen when a
 * row is tapped. Before the detail fragment is shown, the tapped course is recorded as Model's
 * current course. The hosting context must be an ActivitySubActivity.
 */
package com.melverix.khq.adapters;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melverix.khq.ActivitySubActivity;
import com.melverix.khq.R;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.fragment.FragmentCourseInDetail;
import com.melverix.khq.setters.Course;
import com.melverix.khq.setters.Model;

import java.util.ArrayList;

public class AdapterCourses extends BaseAdapter {
	/**
	 * Filled from Model at construction and replaced later by setSortedArrayLis. It is never
	 * copied, so it stays the same list object that Model or the caller holds.
	 */
	ArrayList<Course> listCourses;

	private Context context;

	public AdapterCourses(Context context) {
		this.context = context;
		// Shares the list Model returns rather than a copy.
		this.listCourses = Model.getInstance(context).getListOfCourses();
	}

	@Override
	public int getCount() {
		if (listCourses != null) {
			return listCourses.size();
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
		// Recycled rows reuse their Holder, so the name is reset on every bind.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.list_item_courses, null);
			holder.textViewCoarseName = (TextView) convertView.findViewById(R.id.txt_item_course_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.textViewCoarseName.setText(listCourses.get(position).getCourseName());
		Fonts.getInstance().setTextViewFont(holder.textViewCoarseName, Fonts.MULI_300);

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The course is stored in Model before the detail fragment is created and shown.
				Model.getInstance(context).setCurrenCourse(listCourses.get(position));
				FragmentCourseInDetail fragmentCoursesInDetail = new FragmentCourseInDetail();
				((ActivitySubActivity) context).replaceFragment(fragmentCoursesInDetail);
			}
		});
		return convertView;
	}

	class Holder {
		TextView textViewCoarseName;
	}

	/**
	 * Replaces the list with a reordered one and redraws, for example after the caller sorts the
	 * courses by name.
	 */
	public void setSortedArrayLis(ArrayList<Course> listCourses) {
		this.listCourses = listCourses;
		notifyDataSetChanged();
	}
}
