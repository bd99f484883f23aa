/*
 * Shows one course's detail screen. It loads the course counts from the offline cache when there
 * is no connection, looking them up by the full request URL, and from the server through Volley
 * otherwise. Both paths end in setData, which fills the views and writes the counts onto Model's
 * current course. Row taps swap in other fragments by casting the host to ActivitySubActivity, so
 * any other host activity fails with ClassCastException. Row heights measured after layout feed
 * the title block height that setData computes.
 */
package com.melverix.khq.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melverix.khq.ActivitySubActivity;
import com.melverix.khq.R;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.offlinemode.DownLoadAllDataRelatePerticularCourse;
import com.melverix.khq.offlinemode.OffileDataManager;
import com.melverix.khq.parsing.Parser;
import com.melverix.khq.pref.Pref;
import com.melverix.khq.progress.ProgressHUD;
import com.melverix.khq.setters.Course;
import com.melverix.khq.setters.Model;
import com.melverix.khq.thread.LoadStudySections;
import com.melverix.khq.util.NetworkUtil;
import com.melverix.khq.util.Util;
import com.melverix.khq.volley.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class FragmentCourseInDetail extends Fragment implements View.OnClickListener {
	/**
	 * Assigned in onAttach and used for every Model, Pref, Volley and navigation call, so any of
	 * those made before attach would see null.
	 */
	Activity m_activity;
	private TextView txtTitle, txtStudySection, txtflashcard, txtQuix,
			txtOverview, txtLeaveFeedback, txtTotalNoOFTerm, txtTotalQuizQues,
			txtStruglingWithTermText, txtStruglingWithQuesText,txtDownloadCourseForOfflineMode;
	private TextView txtStrugglingQues, txtStrugglingTerms;
	private String courseID = "";
	LinearLayout ll_title_course;
	/**
	 * Each height stays 0 until its post() runnable in initViews runs after layout, so setData's
	 * sum counts 0 for any row not yet measured.
	 */
	int txtStudySectionHeight, txtflashcardHeight, txtQuixHeight,
			txtOverviewHeight;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.course_in_detail, container,
			false);
		initViews(view);
		return view;
	}

	public void initViews(View v) {
		txtTitle = (TextView) v.findViewById(R.id.txt_title_course_detail);
		txtStudySection = (TextView) v
				.findViewById(R.id.txt_study_section_course_detail);
		// Posting defers the read until after the view has been measured; reading
		// getMeasuredHeight directly here would return 0.
		txtStudySection.post(new Runnable() {

			@Override
			public void run() {
				txtStudySectionHeight = txtStudySection.getMeasuredHeight();
			}
		});
		txtflashcard = (TextView) v
				.findViewById(R.id.txt_flashcard_course_detail);
		txtflashcard.post(new Runnable() {

			@Override
			public void run() {
				txtflashcardHeight = txtflashcard.getMeasuredHeight();
			}
		});
		txtQuix = (TextView) v.findViewById(R.id.txt_quix_course_detail);
		txtQuix.post(new Runnable() {

			@Override
			public void run() {
				txtQuixHeight = txtQuix.getMeasuredHeight();
			}
		});
		txtOverview = (TextView) v
				.findViewById(R.id.txt_overview_course_detail);
		txtOverview.post(new Runnable() {

			@Override
			public void run() {
				txtOverviewHeight = txtOverview.getMeasuredHeight();
			}
		});
		txtStrugglingTerms = (TextView) v
				.findViewById(R.id.txt_struggling_termsCourseInDetail);
		txtStrugglingQues = (TextView) v
				.findViewById(R.id.txt_struggling_ques);
		txtLeaveFeedback = (TextView) v.findViewById(R.id.txt_leave_feedback);
		txtTotalNoOFTerm = (TextView) v
				.findViewById(R.id.txtCourseDetailTotalTerms);
		txtTotalQuizQues = (TextView) v
				.findViewById(R.id.txtCourseDetailTotalQues);
		txtStruglingWithTermText = (TextView) v
				.findViewById(R.id.txtCourseDetailStrugllingWithTerm);
		txtStruglingWithQuesText = (TextView) v
				.findViewById(R.id.txtCourseDetailStruglingwithQues);
		txtDownloadCourseForOfflineMode=(TextView)v.findViewById(R.id.txtCourseInDetailDownlaodCourseForOfflineMode);

		ll_title_course = (LinearLayout) v.findViewById(R.id.ll_title_course);

		Fonts.getInstance().setTextViewFont(txtTitle, Fonts.OSWALD_BOLD);
		Fonts.getInstance().setTextViewFont(txtStudySection, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtflashcard, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtQuix, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtOverview, Fonts.OSWALD_REGULAR);
		Fonts.getInstance().setTextViewFont(txtStrugglingTerms, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtStrugglingQues, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtLeaveFeedback, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtStruglingWithQuesText, Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(txtStruglingWithTermText, Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(txtTotalQuizQues, Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(txtTotalNoOFTerm, Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(txtDownloadCourseForOfflineMode, Fonts.OSWALD_LIGHT);
		
		// txtOverview and ll_title_course get no listener, so onClick never receives their ids.
		txtStudySection.setOnClickListener(this);
		txtLeaveFeedback.setOnClickListener(this);
		txtQuix.setOnClickListener(this);
		txtflashcard.setOnClickListener(this);
		txtStrugglingTerms.setOnClickListener(this);
		txtStrugglingQues.setOnClickListener(this);
		txtDownloadCourseForOfflineMode.setOnClickListener(this);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The URL carries the current course id and the user id; once passed through
		// setCustomHeader it is also the key for the offline cache lookup below.
		String url = "http://feed.example/"
				+ getResources().getString(R.string.url_load_course_info)
				+ Model.getInstance(m_activity).getCurrenCourse()
						.getCourseID() + "&UserID="
				+ Pref.getInstance(getActivity()).getUser_Id();
		url = Util.setCustomHeader(url);
		Log.d("test", "url:" + url);

		// Offline: if the cache map is missing or has no entry for this URL, setData is never
		// called and the views keep their layout text.
		if (NetworkUtil.getConnectivityStatus(m_activity) == NetworkUtil.TYPE_NOT_CONNECTED) {

			if (OffileDataManager.getInstance(m_activity)
					.getLocalHashFromFile() != null) {
				String data = OffileDataManager.getInstance(m_activity)
						.getLocalHashFromFile().get(url);
				if (data != null) {
					Course course = Parser.getCourseInformation(data);
					setData(course);
				}
			  }
			} 
		  	else {
			threadLoadCourseInfo(url);
		}

	}

	private void threadLoadCourseInfo(String url) {
		// The HUD is not cancelable and is dismissed only in the two listeners, so it stays up
		// until the request succeeds or fails after its retries.
		final ProgressHUD progressHUD = ProgressHUD.show(m_activity,
				"Loading...", false, false, null);
		Log.d("test", "url:" + url);
		JsonArrayRequest volleyJsonArrayRequest = new JsonArrayRequest(
				Util.setCustomHeader(url), new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray data) {
						Log.d("test", "Response:" + data);
						progressHUD.dismiss();
						Course course = Parser.getCourseInformation(data
								.toString());
						setData(course);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Failure only removes the HUD: no message is shown and the views keep
						// their layout text.
						progressHUD.dismiss();

					}
				});
		// Each attempt may take 120 seconds, with Volley's default retry count and backoff, so a
		// slow server can keep the HUD up for several minutes.
		volleyJsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
				(int) TimeUnit.SECONDS.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		VolleySingleton.getInstance(m_activity).getRequestQueue()
				.add(volleyJsonArrayRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Study sections, flash cards and quizzes all open FragementStudySections and differ only
		// in the "title name" argument they pass.
		case R.id.txt_study_section_course_detail:
			FragementStudySections fragementStudySections = new FragementStudySections();
			Bundle data = new Bundle();
			data.putString("title name", "MY STUDY SECTIONS");
			fragementStudySections.setArguments(data);
			((ActivitySubActivity) m_activity)
					.replaceFragment(fragementStudySections);
			break;

		case R.id.txt_flashcard_course_detail:
			FragementStudySections fragementStudySections1 = new FragementStudySections();
			Bundle data1 = new Bundle();
			data1.putString("title name", "FLASH CARDS");
			fragementStudySections1.setArguments(data1);
			((ActivitySubActivity) m_activity)
					.replaceFragment(fragementStudySections1);
			break;

		case R.id.txt_quix_course_detail:
			//Clear all Quiz
			Pref.getInstance(m_activity).setIsQuizPaused(false);
			Pref.getInstance(m_activity).setResumeQuizTitle(Model.getInstance(m_activity).getCurrenCourse().getCourseName());
			
			FragementStudySections fragementStudySections2 = new FragementStudySections();
			Bundle data2 = new Bundle();
			data2.putString("title name", "QUIZZES");
			fragementStudySections2.setArguments(data2);
			((ActivitySubActivity) m_activity)
					.replaceFragment(fragementStudySections2);
			break;

		case R.id.txt_leave_feedback:
			FragmentContact fragmentFeedback = new FragmentContact();
			((ActivitySubActivity) m_activity)
					.replaceFragment(fragmentFeedback);
			break;

		case R.id.txt_struggling_termsCourseInDetail:
			// Offline: the cache key here is the plain study-section URL without setCustomHeader,
			// unlike the course-info key in onActivityCreated.
			if (NetworkUtil.getConnectivityStatus(m_activity) == NetworkUtil.TYPE_NOT_CONNECTED) {
				String url;
				String path = m_activity.getResources().getString(
						R.string.url_load_studysection)
						+ Pref.getInstance(m_activity).getUser_Id()+"&CourseID="+Model.getInstance(m_activity).getCurrenCourse().getCourseID();
				url = "http://feed.example/" + path;
				if (OffileDataManager.getInstance(m_activity)
						.getLocalHashFromFile() == null) {
					// Without a cache file the switch is left and no screen opens.
					break;
				}
				String cached = OffileDataManager.getInstance(m_activity)
						.getLocalHashFromFile().get(url);
				// Parsing fills Model's study-section list, which setDataForStruglingTerm reads
				// next; a blank or missing entry does nothing.
				if (!Util.isNullOrBlank(cached)) {
					Parser.parseStudysectionDataAndSet(cached, m_activity);
					setDataForStruglingTerm();
				}
			} else {
				// Online: LoadStudySections reports back through MyHandler, which runs the same
				// setDataForStruglingTerm step as the offline branch.
				LoadStudySections loadStudySections = new LoadStudySections(
						m_activity, Model.getInstance(m_activity)
								.getCurrenCourse().getCourseID(),
						new MyHandler());
				loadStudySections.loadStudySection();
			}
			break;

		case R.id.txt_struggling_ques:
			// Struggling questions go straight to the quiz screen with the from_cours_strugling
			// flag and need no preload.
			FragmentStartQuiz fragmentStartQuiz = new FragmentStartQuiz();
			Bundle data3 = new Bundle();
			data3.putBoolean("from_cours_strugling", true);
			fragmentStartQuiz.setArguments(data3);
			((ActivitySubActivity) m_activity)
					.replaceFragment(fragmentStartQuiz); 
			break;
		case R.id.txtCourseInDetailDownlaodCourseForOfflineMode:
			// The isAdded check keeps a tap that arrives after detach from starting a download
			// with a stale activity.
			if (isAdded()) {
				downloadcourseforofflinemode();
			}
			break;
		}
	}


	private void downloadcourseforofflinemode() {
		if (NetworkUtil.getConnectivityStatus(m_activity) != NetworkUtil.TYPE_NOT_CONNECTED) {
			DownLoadAllDataRelatePerticularCourse dataRelatePerticularCourse = new DownLoadAllDataRelatePerticularCourse(
					m_activity, Model.getInstance(m_activity)
							.getCurrenCourse().getCourseID() ,new MyHandlerForCourse());

			// From API 11, plain execute() runs AsyncTasks one at a time, so the thread pool
			// executor is used to start this download without queuing it behind other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				dataRelatePerticularCourse
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				dataRelatePerticularCourse.execute();
		} else {

			Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Makes the last study-section entry current and opens flashcards flagged
	 * from_section_strugling; with an empty list size - 1 is -1 and get throws
	 * IndexOutOfBoundsException.
	 */
	private void setDataForStruglingTerm() {
		int size = Model.getInstance(m_activity).getCurrenCourse()
				.getListOfStudySectionDropDown().size();
		Model.getInstance(m_activity)
				.getCurrenCourse()
				.setCurrentStudySection(
						Model.getInstance(m_activity).getCurrenCourse()
								.getListOfStudySectionDropDown()
								.get(size - 1));
		FragmentFlashCardNew fragmentFlashCardNew = new FragmentFlashCardNew();
		Bundle b = new Bundle();
		b.putBoolean("from_section_strugling", true);
		fragmentFlashCardNew.setArguments(b);
		((ActivitySubActivity) m_activity)
				.replaceFragment(fragmentFlashCardNew);
	}

	/**
	 * Created in onClick on the main thread, so it handles messages there; any message, whatever
	 * its content, triggers the flashcard navigation.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setDataForStruglingTerm();

		}
	}

	/**
	 * Only logs when the course download reports back; nothing on screen changes.
	 */
	class MyHandlerForCourse extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.d("test","All datat doenload");
		}
	}
	
	/**
	 * A null course is ignored. The title block is resized only when the course name is not blank.
	 */
	public void setData(Course course) {
		if (course != null) {
			if (!Util.isNullOrBlank(course.getCourseName())) {
				txtTitle.setText(course.getCourseName());
				txtTitle.post(new Runnable() {
					@Override
					public void run() {
						// Example: title 60 px and rows 40, 40, 40, 50 give 60 + 170 + 200 = 430
						// px for the block.
						int totalHeight = txtTitle.getMeasuredHeight()
								+ txtStudySectionHeight + txtflashcardHeight
								+ txtQuixHeight + txtOverviewHeight
								+ 200;
						ll_title_course
								.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, totalHeight));

					}
				});

			}
			// Counts are appended as the getters return them, each under a two-line or one-line
			// label.
			txtTotalNoOFTerm.setText("# of\n" + "Total Terms:\n"
					+ course.getTotalTerms());
			txtTotalQuizQues.setText("# of\n" + "Quiz Questions:\n"
					+ course.getTotalQuestions());
			txtStruglingWithTermText.setText("Struggling With:\n"
					+ course.getTermsStruggle());
			txtStruglingWithQuesText.setText("Struggling With:\n"
					+ course.getQuestionStruggle());

			// Writes the four counts onto Model's current course, where other screens can read
			// them without another request.
			Model.getInstance(m_activity).getCurrenCourse()
					.setTotalTerms(course.getTotalTerms());
			Model.getInstance(m_activity).getCurrenCourse()
					.setTotalQuestions(course.getTotalQuestions());
			Model.getInstance(m_activity).getCurrenCourse()
					.setTermsStruggle(course.getTermsStruggle());
			Model.getInstance(m_activity).getCurrenCourse()
					.setQuestionStruggle(course.getQuestionStruggle());
		}
	}

}
