/*
 * Shows a summary screen for the course's current study section, with its title, due date, term
 * and question counts, and buttons that open quiz, flash card and edit screens. initViews fills
 * the title and due date from the shared Model, then onActivityCreated gets the counts from the
 * offline cache or over the network and passes the parsed StudySection to setData. Each click
 * builds a target fragment with Bundle flags and hands it to the host's replaceFragment.
 * threadCreateQuiz creates a quiz on the server and then starts threadAddSectionInQuiz to attach
 * this section before the quiz opens. Every method reads or writes the current course's current
 * study section through the Model singleton, reached with the activity saved in onAttach.
 */
package com.melverix.khq.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.melverix.khq.offlinemode.OffileDataManager;
import com.melverix.khq.parsing.Parser;
import com.melverix.khq.pref.Pref;
import com.melverix.khq.progress.ProgressHUD;
import com.melverix.khq.setters.Model;
import com.melverix.khq.setters.Quiz;
import com.melverix.khq.setters.SetterQuizSections;
import com.melverix.khq.setters.StudySection;
import com.melverix.khq.util.NetworkUtil;
import com.melverix.khq.util.Util;
import com.melverix.khq.volley.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSectionTitleHere extends Fragment implements
		View.OnClickListener {
	/**
	 * Host activity saved in onAttach and used for Model, Pref, resources and toasts; the casts in
	 * onClick and onPostExecute require it to be an ActivitySubActivity.
	 */
	Activity m_activity;
	private TextView txtQuiz, txtFlashCard, txtEditThisSection,
			txtStrugglingTerms, txtstrugglingQuestion, txtTitle, txtTotalTerms,
			txtTotalQuizQues, txtTotalStruglinWithQuiz,
			txtTotlalStruglingWithTerms, txtDueDate;
	private LinearLayout relativeLayoutMain;
	 /**
	  * Copied from the SECTION_ID argument in onActivityCreated; stays 0 when the fragment has no
	  * arguments.
	  */
	 int sectionIdPOsition; 

	/**
	 * Runs before onCreateView, so m_activity is already set when initViews calls
	 * Model.getInstance with it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.m_activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.section_title_here, container,
				false);
		initViews(view);
		return view;
	}

	/**
	 * Binds the views, applies fonts and click listeners, and then fills the title and due date
	 * from the current section in Model. Counts are filled in later by setData. The "Struggling-"
	 * prefix is stripped for display, so a section named "Struggling-Unit 1" shows as "Unit 1".
	 */
	public void initViews(View view) {
		txtQuiz = (TextView) view.findViewById(R.id.txt_quiz_section_title_here);
		txtFlashCard = (TextView) view
				.findViewById(R.id.txt_flash_card_section_title_here);
		txtEditThisSection = (TextView) view
				.findViewById(R.id.txt_edit_this_section_section_title_here);
		txtStrugglingTerms = (TextView) view
				.findViewById(R.id.txt_struggling_terms_section_title_here);
		txtstrugglingQuestion = (TextView) view
				.findViewById(R.id.txt_struggling_question_section_title_here);
		txtTitle = (TextView) view
				.findViewById(R.id.txt_title_section_title_here);
		txtTotalTerms = (TextView) view
				.findViewById(R.id.txtSectionTitleTotalTerms);
		txtTotalQuizQues = (TextView) view
				.findViewById(R.id.txtSectionTitleQuizQuestion);
		txtTotlalStruglingWithTerms = (TextView) view
				.findViewById(R.id.txtSectionTitleStruglinTotalTerm);
		txtTotalStruglinWithQuiz = (TextView) view
				.findViewById(R.id.txtSectionTitleStruglinQuizTerm);
		txtDueDate = (TextView) view
				.findViewById(R.id.txtSetctionTitleDueDate);
		
		relativeLayoutMain=(LinearLayout) view.findViewById(R.id.relySectionTitleHere);

		Fonts.getInstance().setTextViewFont(txtQuiz, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtFlashCard, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtEditThisSection, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtStrugglingTerms, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtstrugglingQuestion, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtTitle, Fonts.OSWALD_BOLD);
		Fonts.getInstance().setTextViewFont(txtTotalTerms, Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(txtTotalQuizQues, Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(txtTotalStruglinWithQuiz, Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(txtTotlalStruglingWithTerms, Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(txtDueDate, Fonts.OSWALD_REGULAR);
		

		txtQuiz.setOnClickListener(this);
		txtFlashCard.setOnClickListener(this);
		relativeLayoutMain.setOnClickListener(this);
		txtEditThisSection.setOnClickListener(this);
		txtStrugglingTerms.setOnClickListener(this);
		txtstrugglingQuestion.setOnClickListener(this);

		txtTitle.setText(Model.getInstance(m_activity).getCurrenCourse()
				.getCurrentStudySection().getSectionName().replaceAll("Struggling-", ""));
		Log.d("test", "total terms:"
				+ Model.getInstance(m_activity).getCurrenCourse()
						.getCurrentStudySection().getTotalTerms());
		Log.d("test", "type:"
				+ Model.getInstance(m_activity).getCurrenCourse()
						.getCurrentStudySection().getSectionType());
		
		// With a null due date the due date view keeps whatever text the layout gives it.
		if (Model.getInstance(m_activity).getCurrenCourse()
				.getCurrentStudySection().getDueDate()!=null) {
			
			String dateString =  Model.getInstance(m_activity).getCurrenCourse()
					.getCurrentStudySection().getDueDate();
			Log.d("test", "date:"+dateString);
			
			// Input is read as yyyy-MM-dd and shown as MM/dd/yy, so "2015-03-07" is shown as "DUE
			// DATE: 03/07/15". The Calendar is used only to read the year. If parsing fails, the
			// stack trace is printed and the due date text is left unchanged.
			SimpleDateFormat inSourceFormat = new SimpleDateFormat("yyyy-MM-dd");
	        Date date;
			try {
				date = inSourceFormat.parse(dateString);
				 Calendar calendar = Calendar.getInstance();
		            calendar.setTime(date);
		            SimpleDateFormat df2 = new SimpleDateFormat("MM/dd/yy");
		            String dateText = df2.format(date);
		            // Due dates before 2014 are not shown
		            if (calendar.get(Calendar.YEAR)<2014) {
						txtDueDate.setText("");
					}
					else{
						txtDueDate.setText("DUE DATE: "+dateText);
					}
			} catch (ParseException e) {
				e.printStackTrace();
			}
	        
	        }
		

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Arguments override the title taken from Model. When arguments exist, SECTION_NAME must
		// be present, otherwise replaceAll is called on null and throws.
		if (getArguments() != null) {
			txtTitle.setText(getArguments().getString("SECTION_NAME").replaceAll("Struggling-", ""));
			sectionIdPOsition = getArguments().getInt("SECTION_ID");
		}

		// Request URL carries the section ID, the section type and the user ID, all taken from
		// Model and Pref at this moment.
		String url = "http://feed.example/"
				+ getResources().getString(R.string.url_load_section_info)
				+ Model.getInstance(m_activity).getCurrenCourse()
						.getCurrentStudySection().getSectionID() + "&type="
				+ Model.getInstance(m_activity).getCurrenCourse()
						.getCurrentStudySection().getSectionType()
				+ "&UserID=" + Pref.getInstance(m_activity).getUser_Id();

		Log.d("test", "url in section title here:" + url);

		// Offline: use the cached response stored under the request URL
		if (NetworkUtil.getConnectivityStatus(m_activity) == NetworkUtil.TYPE_NOT_CONNECTED) {
			// Cache key is the request URL with the "&UserID=..." part removed, so entries are
			// looked up by section and type only. With no cached entry nothing is parsed and the
			// counts stay empty.
			String strResponce = OffileDataManager.getInstance(m_activity)
					.getLocalHashFromFile().get(url.replace("&UserID=" + Pref.getInstance(m_activity).getUser_Id(), ""));
			if (strResponce != null) {
				setData(Parser.parseStudysectionInfo(strResponce, m_activity));
			}
		}else {
			threadLoadSectionInfo(url);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.txt_quiz_section_title_here:
			
			// A quiz paused on this section resumes; any other paused quiz is dropped
			boolean isPausedHere = Pref.getInstance(m_activity).getIsQuizPaused() && Pref.getInstance(m_activity).getQuizedPausedSectionId()
					.equalsIgnoreCase(Model.getInstance(m_activity).getCurrenCourse().getCurrentStudySection().getSectionID());
			if (!isPausedHere) {
				Pref.getInstance(m_activity).setIsQuizPaused(false);
				Pref.getInstance(m_activity).setResumeQuizTitle(Model.getInstance(m_activity).getCurrenCourse().getCourseName());
			}
			// Quiz ID "-1" with the section's name and due date is stored as the course's current
			// quiz before the quiz screen opens.
			Quiz studySectionQuiz=new Quiz();
			studySectionQuiz.setQuizTitle(Model.getInstance(m_activity).getCurrenCourse()
					.getCurrentStudySection().getSectionName());
			studySectionQuiz.setQuizID("-1");
			studySectionQuiz.setDueDate(Model.getInstance(m_activity).getCurrenCourse()
						.getCurrentStudySection().getDueDate());
			
			Model.getInstance(m_activity).getCurrenCourse().setCurrentQuiz(studySectionQuiz);
			
			Fragment f = new FragmentStartQuiz();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFromStudySection", true);
			f.setArguments(bundle);
			
			Log.d("test", "resume quiz id:"+Pref.getInstance(m_activity).getResumedQuizID());
			// Reads the paused flag again after it may have been cleared above. When the paused
			// section matches this one, the arguments are swapped for a bundle that also sets
			// is_from_resume.
			if (Pref.getInstance(m_activity).getIsQuizPaused())
			{
				if (Pref.getInstance(m_activity).getQuizedPausedSectionId()
						.equalsIgnoreCase(Model.getInstance(m_activity).getCurrenCourse()
						.getCurrentStudySection().getSectionID())) {
					Log.d("test", "goes to resume study section quiz");
					Bundle bundle1=new Bundle();
					bundle1.putBoolean("is_from_resume", true);
					bundle1.putBoolean("isFromStudySection", true);
					f.setArguments(bundle1);
				}
				
			}
			((ActivitySubActivity) m_activity).replaceFragment(f);
			
			
			
			
			break;
			
		case R.id.txt_flash_card_section_title_here:
			
			Fragment flashCardFragment = new FragmentFlashCardNew();
			Bundle bundle1 = new Bundle();
			bundle1.putBoolean("isFromStudySection", true);
			flashCardFragment.setArguments(bundle1);
			((ActivitySubActivity) m_activity).replaceFragment(flashCardFragment);
			
			break;
			
		case R.id.txt_edit_this_section_section_title_here:
			// Editing only happens for user-added sections; for any other type the click does
			// nothing. The section is put in edit mode before the create screen opens, so that
			// screen sees the flag.
			if (Model.getInstance(m_activity).getCurrenCourse()
					.getCurrentStudySection().getSectionType()==StudySection.TYPE_USERADDED) {
				Model.getInstance(m_activity).getCurrenCourse()
				.getCurrentStudySection().setIneditMode(true);
				((ActivitySubActivity) m_activity).replaceFragment(new FragementCreateNewStudysection());		
				
			}
			
			
			
			
			break;
			
		case R.id.txt_struggling_terms_section_title_here:
			// Struggling terms use the same flash card screen as the plain flash card button, with
			// isfromsection added as an extra flag.
			Fragment f1=new FragmentFlashCardNew();
			Bundle bundle2=new Bundle();
			bundle2.putBoolean("isfromsection", true);
			bundle2.putBoolean("isFromStudySection", true);
			f1.setArguments(bundle2);
			((ActivitySubActivity) m_activity).replaceFragment(f1);
			
			break;
			
		case R.id.txt_struggling_question_section_title_here:
			// Struggling questions open the quiz screen with from_section_strugling set, without
			// changing the current quiz first.
			Fragment f2=new FragmentStartQuiz();
			Bundle bundle3=new Bundle();
			bundle3.putBoolean("from_section_strugling", true);
			bundle3.putBoolean("isFromStudySection", true);
			
			f2.setArguments(bundle3);
			
			((ActivitySubActivity) m_activity).replaceFragment(f2);
			
			break;
			
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("test", "sec type:"+Model.getInstance(m_activity).getCurrenCourse()
				.getCurrentStudySection().getSectionType());
		
		// Standard sections get a faded edit button, which matches onClick ignoring edit clicks
		// for any type other than user-added. This runs on every resume, and other types keep the
		// layout's style.
		if (Model.getInstance(m_activity).getCurrenCourse()
				.getCurrentStudySection().getSectionType()==StudySection.TYPE_STANDARD) {
			txtEditThisSection.setBackgroundResource(R.drawable.faint);
			txtEditThisSection.setTextColor(getResources().getColor(R.color.blur));			
			
		}
		
		
	}

	/**
	 * Shows a progress dialog that cannot be cancelled, then queues a Volley GET (no body is
	 * given) for the section info. The response is parsed into a StudySection and passed to
	 * setData. An error only closes the dialog, so the counts stay empty.
	 */
	private void threadLoadSectionInfo(String url) {
		final ProgressHUD progressHUD = ProgressHUD.show(m_activity,"Loading...", false, false, null);
		
		Log.d("test", "url:"+url);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Util.setCustomHeader(url), null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject json) {
						progressHUD.dismiss();
						setData(Parser.parseStudysectionInfo(json.toString(),m_activity));
						
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressHUD.dismiss();
					}
				});

		// Timeout is 120 seconds (120000 ms), using Volley's default retry count and backoff
		// multiplier.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS
				.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(m_activity).getRequestQueue()
		.add(jsonObjectRequest);
	}

	/**
	 * A null section leaves every view as it was. A total of 12 terms shows as "# of \n Total
	 * Terms: \n12".
	 */
	public void setData(StudySection section) {

		if (section != null) {
			txtTotalTerms.setText("# of \n Total Terms: \n"
					+ section.getTotalTerms());
			txtTotalQuizQues.setText("# of \n Quiz Questions: \n"
					+ section.getQuizQuestion());
			txtTotlalStruglingWithTerms.setText("Struggling With: \n"
					+ section.getStrugglingTerms());
			txtTotalStruglinWithQuiz.setText("Struggling with: \n"
					+ section.getStrugglingQuestion());
			txtTitle.setText(section.getSectionName().replaceAll("Struggling-", ""));

			// The unstripped name from the server is written back to the current section in Model,
			// so later quiz titles use it with any "Struggling-" prefix kept.
			Model.getInstance(m_activity).getCurrenCourse().getCurrentStudySection()
			.setSectionName(section.getSectionName());

		}
	}

	/**
	 * Creates a struggling-question quiz for the current section and course, with due date 0,
	 * ShowCorrect 0 and isStruggling 1. On success it starts threadAddSectionInQuiz with the
	 * returned quiz ID.
	 */
	public void threadCreateQuiz() {
		// The title joins the section name and "Struggling question" with no separator, and spaces
		// become %20: "Unit 1" becomes "Unit%201Struggling%20question". No other characters are
		// encoded.
		final String quizTitle = (Model.getInstance(m_activity).getCurrenCourse()
				.getCurrentStudySection().getSectionName()
				+ "Struggling question").replaceAll(" ", "%20");
		String url = "http://feed.example/"
				+ m_activity.getResources().getString(R.string.url_create_quiz)
				+ "UserID=" + Pref.getInstance(m_activity).getUser_Id()
				+ "&CourseID=" + Model.getInstance(m_activity).getCurrenCourse().getCourseID()
				+ "&QuizTitle=" + quizTitle + "&DueDate=0&ShowCorrect=0"
				+ "&isStruggling=1";
		Log.d("test", "url for create quiz" + url);

		final ProgressHUD progressHUD = ProgressHUD
				.show(m_activity, "Loading..", false, false, null);

		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
				Util.setCustomHeader(url), new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						Log.d("test", "responce of crete quiz.." + response);
						String quizID = "";
						try {
							// Expects an array whose first object holds a QuizInfo array whose
							// first object has QuizID. Any other shape throws JSONException, and
							// then the add-section task is never started.
							quizID = response.getJSONObject(0)
									.getJSONArray("QuizInfo").getJSONObject(0)
									.getString("QuizID");
							new threadAddSectionInQuiz(quizID).execute();
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Runs after both the success and the JSON failure path, so the dialog
						// always closes here.
						progressHUD.dismiss();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressHUD.dismiss();

					}
				});

		jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS
				.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(m_activity).getRequestQueue()
		.add(jsonArrayRequest);

	}

	/**
	 * Attaches the current section to a newly created quiz with a blocking HTTP GET on a
	 * background thread, then opens that quiz on the main thread. A failure to reach the server
	 * only shows a toast.
	 */
	public class threadAddSectionInQuiz extends AsyncTask<Void, Void, Void> {

		ProgressHUD progressHUD;
		private ArrayList<SetterQuizSections> arrayListofSelectedStudySection;
		private String QuizId;
		String courseId;
		/**
		 * Set in doInBackground and read in onPostExecute; AsyncTask makes the background thread's
		 * writes visible to onPostExecute. Only network and protocol exceptions set it, and the
		 * response body is never checked.
		 */
		private boolean isSectionMissing = false;

		/**
		 * The course ID is read here, on the thread that creates the task, not later in
		 * doInBackground.
		 */
		public threadAddSectionInQuiz(String quizId) {

			this.QuizId = quizId;
			courseId = Model.getInstance(m_activity).getCurrenCourse().getCourseID();
		}

		@Override
		protected void onPreExecute() {

			progressHUD = ProgressHUD.show(m_activity, "Loading...", false,
					false, null);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			String responce = "";

			StudySection section = Model.getInstance(m_activity)
					.getCurrenCourse().getCurrentStudySection();

			// The name is trimmed and encoded with Uri.encode, unlike the simple %20 replacement
			// in threadCreateQuiz.
			String sectionName = Uri.encode(section.getSectionName().trim());
			String url = "http://feed.example/"
					+ m_activity
							.getResources()
							.getString(R.string.url_add_quiz_subjects)
					+ "QuizID=" + QuizId + "&CourseID=" + courseId + "&UserID="
					+ Pref.getInstance(m_activity).getUser_Id() + "&SectionID="
					+ section.getSectionID() + "&SectionName=" + sectionName;

			HttpGet get = new HttpGet(Util.setCustomHeader(url));

			HttpClient client = new DefaultHttpClient();
			try {

				InputStream in = client.execute(get).getEntity().getContent();
				BufferedReader rd = new BufferedReader(
						new InputStreamReader(in));

				String line;
				// Joins the lines with no line breaks between them; the result is only logged.
				while ((line = rd.readLine()) != null) {
					responce += line;
				}
				Log.d("test", "responce of add quiz in secondary thread"
						+ responce);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
				isSectionMissing = true;

			} catch (IOException e) {
				e.printStackTrace();
				isSectionMissing = true;
			} finally {
				// Shuts down the connection manager whether or not the request succeeded, because
				// each run creates its own client.
				client.getConnectionManager().shutdown();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {				
			super.onPostExecute(result);
			progressHUD.dismiss();
			// On failure the quiz already exists on the server, but it is not made the current
			// quiz and no screen opens.
			if (isSectionMissing) {
				Toast.makeText(m_activity, "quiz created, but the section could not be added",
						Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(m_activity, "quiz successfully created",
					Toast.LENGTH_LONG).show();

			// Title is the unencoded name plus "Struggling question", the same text that was sent
			// in encoded form when the quiz was created.
			String quizTitle=Model.getInstance(m_activity).getCurrenCourse()
					.getCurrentStudySection().getSectionName()+"Struggling question";
			Quiz quiz=new Quiz();
			quiz.setQuizID(QuizId);
			quiz.setQuizTitle(quizTitle);

			Model.getInstance(m_activity).getCurrenCourse().setCurrentQuiz(quiz);		

			Fragment f = new FragmentStartQuiz();
			Bundle bundle = new Bundle();
			// show_correct is passed as the string "1", not as a boolean.
			bundle.putString("show_correct", "1");
			f.setArguments(bundle);		

			((ActivitySubActivity) m_activity).replaceFragment(f);

		}

	}

}
