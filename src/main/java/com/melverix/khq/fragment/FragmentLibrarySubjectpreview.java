package com.melverix.khq.fragment;

import android.os.Bundle;

import com.melverix.khq.setters.Course;
import com.melverix.khq.setters.Model;

/**
 * The subjects of a library course (AdapterLibrary's arguments LibraryID, IN_APP_PRODUCTID,
 * IS_PRODUCT_PURCHSED). It is the study-sections screen under the title "Course Subjects", opened
 * as a book-store course: the library course becomes the current course, whose sections that
 * screen loads, and a course that isn't purchased can't be opened further.
 */
public class FragmentLibrarySubjectpreview extends FragementStudySections {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		args.putString("title name", "Course Subjects");
		args.putBoolean("is_from_book_store", true);
		args.putBoolean("is_course_purchased", args.getInt("IS_PRODUCT_PURCHSED") != 0);
		Course course = new Course();
		course.setCourseID(args.getString("LibraryID"));
		Model.getInstance(getActivity()).setCurrenCourse(course);
		super.onCreate(savedInstanceState);
	}
}
