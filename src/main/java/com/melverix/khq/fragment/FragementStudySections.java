/*
 * Shows the current course's study sections, taken from the shared Model singleton, in a list that
 * a search box can filter. onActivityCreated reads the "title name" argument and writes it into
 * the title view. onResume then either parses a cached response when the device is offline, or
 * starts LoadStudySections, whose MyHandler message calls setData. setData builds the adapter from
 * the standard list for the titles "Flash cards", "Quizzes" and "Course Subjects", and from the
 * user list for any other title. The search watcher applies the same rule through
 * getSortedSectionList, and it only acts once setData has created the adapter.
 */
package com.melverix.khq.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melverix.khq.ActivitySubActivity;
import com.melverix.khq.R;
import com.melverix.khq.adapters.AdapterStanderdStudySection;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.offlinemode.OffileDataManager;
import com.melverix.khq.parsing.Parser;
import com.melverix.khq.pref.Pref;
import com.melverix.khq.setters.Model;
import com.melverix.khq.setters.StudySection;
import com.melverix.khq.thread.LoadStudySections;
import com.melverix.khq.util.NetworkUtil;

import java.util.ArrayList;

public class FragementStudySections extends Fragment implements
		View.OnClickListener {
	/**
	 * Set in onAttach and used as the context for Model, Pref, the network check and the adapter.
	 */
	Activity m_activity;
	private TextView txtTitleStudySection;
	private TextView txtCreateNewSection;
	private EditText edtSearchTerm;
	private ListView listViewStandardStudySection;
	private AdapterStanderdStudySection adapterStanderdStudySection;
	private ImageView imageSearch;
	/**
	 * Both flags are read from the fragment arguments in initViews and passed unchanged to every
	 * adapter that setData creates.
	 */
	private boolean is_from_book_store = false, is_product_purchase = false;
	private RelativeLayout relSearchStudySection;
	/**
	 * Chooses between the standard and the user section lists in setData and getSortedSectionList,
	 * so it must be set before either of them runs.
	 */
	private String titleName;
	private String courseId;

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		this.m_activity = act;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.study_sections, container,
				false);
		initViews(rootView);
		return rootView;
	}

	public void initViews(View parent) {
		txtTitleStudySection = (TextView) parent
				.findViewById(R.id.txt_study_sections_title);
		txtCreateNewSection = (TextView) parent
				.findViewById(R.id.btn_create_new_section_study_section);
		edtSearchTerm = (EditText) parent.findViewById(R.id.edt_search_study_section);
		imageSearch = (ImageView) parent.findViewById(R.id.imgSearchStudySection);
		listViewStandardStudySection = (ListView) parent
				.findViewById(R.id.list_view_study_sections);
		relSearchStudySection=(RelativeLayout)parent.findViewById(R.id.relSearchStudySection);
		Fonts.getInstance().setTextViewFont(txtTitleStudySection, Fonts.OSWALD_BOLD);
		Fonts.getInstance().setTextViewFont(txtCreateNewSection, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setEditTextFont(edtSearchTerm, Fonts.MULI_300);
		txtCreateNewSection.setOnClickListener(this);
		parent.findViewById(R.id.relLayStudySec).setOnClickListener(this);
		if (getArguments() != null) {
			// The create-new button is hidden whenever this key is present, whatever its value.
			// The purchase flag is only read inside this branch, so without the key it stays
			// false.
			if (getArguments().containsKey("is_from_book_store")) {
				is_from_book_store = getArguments().getBoolean(
						"is_from_book_store");
				if(getArguments().containsKey("is_course_purchased"))
				   {
					is_product_purchase = getArguments().getBoolean(
							"is_course_purchased");
					Log.d("test", "in argument:" + is_product_purchase);
				}
				txtCreateNewSection.setVisibility(View.GONE);
			} else {
				txtCreateNewSection.setVisibility(View.VISIBLE);
			}
		}
		edtSearchTerm.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				Log.d("test","search text..."+s.toString());
				// The adapter stays null until setData has run, so typing before the sections load
				// changes nothing.
				if (adapterStanderdStudySection!=null)
				{
					adapterStanderdStudySection.setArraylist(getSortedSectionList(s.toString()));
				}
				
			}
		});
	}
	/**
	 * Keeps every section whose name contains the text, ignoring case. For example "bio" keeps
	 * "Biology Basics" but not "Chemistry". Empty text keeps every section because contains("") is
	 * true. A new list is returned and the Model lists are left as they are.
	 */
	private ArrayList<StudySection> getSortedSectionList(String text)
	{
		ArrayList<StudySection> list=new ArrayList<StudySection>();
		// Uses the same title rule as setData, so the filter always searches the same list the
		// adapter was built from.
		if (titleName.equalsIgnoreCase("Flash cards")||titleName.equalsIgnoreCase("Quizzes")||titleName.equalsIgnoreCase("Course Subjects")) {
			for(int i=0;i<Model.getInstance(m_activity)
					.getCurrenCourse().getListOfStudySectionStandard().size();i++)
			{
				if ((Model.getInstance(m_activity)
						.getCurrenCourse().getListOfStudySectionStandard().get(i).getSectionName().
						toLowerCase().contains(text.toLowerCase())))
				{
					list.add(Model.getInstance(m_activity)
							.getCurrenCourse().getListOfStudySectionStandard().get(i));
				}
			}
		}
		else
		{
			for(int i=0;i<Model.getInstance(m_activity)
					.getCurrenCourse().getListOfStudySectionUser().size();i++)
			{
				if ((Model.getInstance(m_activity)
						.getCurrenCourse().getListOfStudySectionUser().get(i).getSectionName().
						toLowerCase().contains(text.toLowerCase())))
				{
					list.add(Model.getInstance(m_activity)
							.getCurrenCourse().getListOfStudySectionUser().get(i));
				}
			}
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		// A click on relLayStudySec also arrives here, but it matches no case and does nothing.
		switch (v.getId()) {
		case R.id.btn_create_new_section_study_section:
			FragementCreateNewStudysection fragementCreateNewStudysection = new FragementCreateNewStudysection();
			
			((ActivitySubActivity) m_activity).replaceFragment(fragementCreateNewStudysection);

			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("test","on act created");
if(getArguments()!=null){
		if (getArguments().containsKey("title name")) {
			// The title written into the view here is read back in onResume and passed to the
			// loader, so this step has to happen first.
			titleName = getArguments().getString("title name");
			txtTitleStudySection.setText(titleName);
			// For flash cards and quizzes, the search box becomes a disabled blue banner with
			// instructions, and the search icon and create button are hidden. "Course Subjects"
			// keeps a working search.
			if (titleName.equalsIgnoreCase("Flash cards")||titleName.equalsIgnoreCase("Quizzes"))
			{
				imageSearch.setVisibility(View.GONE);
				txtCreateNewSection.setVisibility(View.GONE);
				relSearchStudySection.setBackgroundColor(getResources().getColor(R.color.font_color_blue));
				edtSearchTerm.setTextColor(getActivity().getResources().getColor(R.color.white));
				edtSearchTerm.setBackgroundColor(getResources().getColor(R.color.font_color_blue));
				edtSearchTerm.setEnabled(false);
				if(titleName.equalsIgnoreCase("Flash cards"))
				edtSearchTerm.setText("Choose a section to begin flash card session.");
				else
					edtSearchTerm.setText("Choose a section to begin quiz session.");
			}
		}
}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("test", "on resume");
		if (NetworkUtil.getConnectivityStatus(m_activity) == (NetworkUtil.TYPE_NOT_CONNECTED)) {
			// Offline: use the cached response stored under the request URL
			String url = "http://feed.example/"
					+ m_activity
							.getResources().getString(
									R.string.url_load_studysection)
					+ Pref.getInstance(m_activity).getUser_Id() + "&CourseID="
					+ Model.getInstance(m_activity).getCurrenCourse()
							.getCourseID();
			String data = OffileDataManager.getInstance(m_activity)
					.getLocalHashFromFile().get(url);
			// When nothing is cached, the list keeps whatever adapter it already had, or stays
			// empty.
			if (data != null) {

				Parser.parseStudysectionDataAndSet(data, m_activity);
				setData();
			}
		}

		else {
			// The displayed title is passed to the loader as its question types.
			String title = txtTitleStudySection.getText().toString();
			LoadStudySections loadStudySections = new LoadStudySections(
					m_activity, Model.getInstance(m_activity).getCurrenCourse()
							.getCourseID(), new MyHandler());
			loadStudySections.setQuestionTypes(title);
			loadStudySections.loadStudySection();
			Log.d("test", "loading......study sections....");
		}
	}

	/**
	 * Any message it receives refreshes the list; the message contents are not read. Being an
	 * inner class, it keeps a reference to this fragment.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setData();

		}

	}

	private void setData() {
		{
			Log.d("test","in set data method.....");
			ArrayList<StudySection> temp = new ArrayList<StudySection>();

			Log.d("test",
					"in set...size of study section list:"
							+ Model.getInstance(m_activity).getCurrenCourse()
									.getListOfStudySectionUser().size());
			for (int i = 0; i < Model.getInstance(m_activity)
					.getCurrenCourse().getListOfStudySectionStandard().size(); i++) {
				temp.add(Model.getInstance(m_activity)
						.getCurrenCourse().getListOfStudySectionStandard().get(i));
			}
			StudySection header = new StudySection();
			header.setHeader(true);
			header.setSectionName("USER ADDED");
			temp.add(header);
			for (int i = 0; i < Model.getInstance(m_activity).getCurrenCourse()
					.getListOfStudySectionUser().size(); i++) {
				temp.add(Model.getInstance(m_activity)
						.getCurrenCourse().getListOfStudySectionUser().get(i));
			}

			// Reads the title again from the arguments so the list choice matches the current
			// arguments.
			titleName = getArguments().getString("title name");
			Log.d("test", "title:"+titleName);
			if (titleName.equalsIgnoreCase("Flash cards")||titleName.equalsIgnoreCase("Quizzes")||titleName.equalsIgnoreCase("Course Subjects"))
			{
				// The last argument is false for the standard list and true for the user list. The
				// fragment itself is passed along with the two purchase flags.
				adapterStanderdStudySection = new AdapterStanderdStudySection(
					m_activity, txtTitleStudySection.getText().toString(), Model
							.getInstance(m_activity).getCurrenCourse()
							.getListOfStudySectionStandard(), is_from_book_store,
							is_product_purchase,this,false);
			}
			else {
			Log.d("test", "in else part");
			adapterStanderdStudySection = new AdapterStanderdStudySection(
					m_activity, txtTitleStudySection.getText().toString(), Model
							.getInstance(m_activity).getCurrenCourse()
							.getListOfStudySectionUser(), is_from_book_store,
							is_product_purchase,this,true);
			}
			// Setting a new adapter shows the full list again, even if the search box still holds
			// text, until that text changes.
			listViewStandardStudySection
					.setAdapter(adapterStanderdStudySection);

			
		}
	}
}
