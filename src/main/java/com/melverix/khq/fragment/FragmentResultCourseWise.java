/*
 * Shows a user's per-question results for one course section, with a score percentage, a
 * correct/counted ratio, a button that builds a flash-card deck from missed questions, and sharing
 * to Facebook, Twitter or email. Online, onActivityCreated fetches the section list,
 * setdataToSpinner turns the sections into spinner entries, and each spinner selection fetches
 * that section's result through threeadLoadUserResult. Offline, it reads the cached quiz list and
 * the stored per-question results, and onItemSelected shows them only for the entry whose ID
 * matches the stored one. The spinner list listOfQuizes, the selected ID and the course and quiz
 * names are shared between these callbacks. The host must be an ActivitySubActivity, since
 * m_activity is cast to that type for the spinner position, the flag and fragment navigation.
 */
package com.melverix.khq.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melverix.khq.ActivityFacebookShare;
import com.melverix.khq.ActivitySubActivity;
import com.melverix.khq.R;
import com.melverix.khq.adapters.AdaperResultCourseWise;
import com.melverix.khq.customeviews.CameraDialog;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.offlinemode.OffileDataManager;
import com.melverix.khq.parsing.Parser;
import com.melverix.khq.pref.Pref;
import com.melverix.khq.progress.ProgressHUD;
import com.melverix.khq.setters.Model;
import com.melverix.khq.setters.Quiz;
import com.melverix.khq.setters.Result;
import com.melverix.khq.setters.StudySection;
import com.melverix.khq.util.NetworkUtil;
import com.melverix.khq.util.Util;
import com.melverix.khq.volley.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Must be created with an arguments Bundle, because onActivityCreated calls getArguments() without
 * a null check before reading its flags and IDs.
 */
public class FragmentResultCourseWise extends Fragment implements
		View.OnClickListener {

	/**
	 * Rebuilt for each loaded result set. shownodataView empties it instead of unbinding it, so
	 * the list view keeps showing an empty list.
	 */
	private AdaperResultCourseWise adaperResultCourseWise;
	private ListView listViewQuesNo;
	private TextView txtResultPercentage, txtTitle,
			txtCreateflashCardforMissed, txtShareREsult;

	Activity m_activity;
	/**
	 * Spinner entries: section-derived entries, quizzes, or synthetic entries with ID "-1" or
	 * "-2". A spinner position is used directly as an index into this list by onItemSelected, the
	 * adapters and onClick.
	 */
	private ArrayList<Quiz> listOfQuizes;

	private RelativeLayout relresultCoursewiseMain;
	private ArrayList<StudySection> listOfStudySections;
	private LinearLayout linlayResultCoureswiseResContainer;
	private Spinner spinner;
	/**
	 * Set to the host's saved spinner position before the spinner adapter is set, unless an entry
	 * is the section in sectionId.
	 */
	int pos = -1;

	private TextView txtSubjecName;
	private TextView txtOutOfQuestions;
	private TextView txtResultNoQuizLable;

	/**
	 * Only read from the arguments and passed on to the missed-question flash card fragment.
	 */
	private boolean isFromStudySection;

	// twitter
	private RequestToken requestToken;
	/**
	 * The Twitter client, request token and verifier are shared state between TokenGet and
	 * AccessTokenGet. TokenGet has to fill them before AccessTokenGet runs.
	 */
	private Dialog auth_dialog;
	private Twitter twitter;

	private String oauth_verifier;

	/**
	 * Passed to each result adapter and used in the share messages. quizName follows the selected
	 * spinner entry.
	 */
	private String courseName = "";
	private String quizName = "";

	/**
	 * When true, no other argument keys are read, and offline matching uses the stored last-result
	 * quiz ID instead of quizId.
	 */
	private boolean isFromResult = false;

	/**
	 * quizId, strugglingType and sectionId come from the arguments, and threadLoadQuizList can
	 * overwrite them from the stored last result. onItemSelected saves them through
	 * setLastResultQuizData.
	 */
	private String quizId = "";
	private String strugglingType;
	private String sectionId;

	private String selectedSectionId = "-1";

	private boolean isFromQuiz = false;

	/**
	 * Stores the activity so that network callbacks and dialogs created later can use it after the
	 * view is built.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.m_activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("test", "on resume.....");

		View view = inflater.inflate(R.layout.fragment_result_coarse_wise,
				container, false);
		initViews(view);
		return view;
	}

	/**
	 * Binds the views, applies fonts and registers the listeners. The spinner listener registered
	 * here drives every result load and every offline display.
	 */
	public void initViews(View view) {
		listViewQuesNo = (ListView) view
				.findViewById(R.id.list_view_result_course_wise);
		txtTitle = (TextView) view
				.findViewById(R.id.txt_title_result_coarse_wise);
		txtCreateflashCardforMissed = (TextView) view
				.findViewById(R.id.txt_create_flash_card_for_missed);
		txtShareREsult = (TextView) view.findViewById(R.id.txt_share_result);
		txtResultPercentage = (TextView) view
				.findViewById(R.id.txt_reslult_percentage);

		spinner = (Spinner) view
				.findViewById(R.id.spinner_section_name_result_coarse_wise);
		// Tints the spinner's background drawable white. SRC_ATOP keeps the drawable's shape and
		// replaces its colour.
		spinner.getBackground().setColorFilter(
				getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

		txtSubjecName = (TextView) view
				.findViewById(R.id.txtFragResultSubjectName);
		txtOutOfQuestions = (TextView) view
				.findViewById(R.id.txtOutOfQuestions);
		txtResultNoQuizLable = (TextView) view
				.findViewById(R.id.txtResultNoQuizLable);

		relresultCoursewiseMain = (RelativeLayout) view
				.findViewById(R.id.relresultCoursewiseMain);

		linlayResultCoureswiseResContainer = (LinearLayout) view
				.findViewById(R.id.linlayResultCoureswiseResContainer);

		Fonts.getInstance().setTextViewFont(txtTitle, Fonts.OSWALD_BOLD);
		Fonts.getInstance().setTextViewFont(txtCreateflashCardforMissed,
				Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtShareREsult, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtResultPercentage,
				Fonts.OSWALD_BOLD);

		Fonts.getInstance().setTextViewFont(txtSubjecName, Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(txtResultNoQuizLable,
				Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(txtOutOfQuestions, Fonts.OSWALD_LIGHT);

		relresultCoursewiseMain.setOnClickListener(this);
		txtCreateflashCardforMissed.setOnClickListener(this);
		txtShareREsult.setOnClickListener(this);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				((ActivitySubActivity) m_activity).setSpinnerPosition(position);
				// The course name is refreshed only when the position is inside the section list.
				// Offline, that list is empty, so courseName keeps its earlier value.
				if (listOfStudySections != null
						&& listOfStudySections.size() > position) {
					courseName = (Model.getInstance(m_activity)
							.getCurrenCourse().getCourseName());
				}

				// These are set before any load, so onClick and the share texts use this entry
				// even if its result later fails to load.
				selectedSectionId = listOfQuizes.get(position).getQuizID();
				quizName = listOfQuizes.get(position).getQuizTitle();
				if (NetworkUtil.getConnectivityStatus(m_activity) == NetworkUtil.TYPE_NOT_CONNECTED) {
					Log.d("test", "on item quiz id");
					// Offline there is only one stored result set. It is shown only when the
					// selected entry's ID equals the stored last-result quiz ID (from a result
					// screen) or the quizId argument; any other entry shows the no-data label.
					if (isFromResult) {
						if (listOfQuizes
								.get(position)
								.getQuizID()
								.equalsIgnoreCase(
										Pref.getInstance(m_activity)
												.getLastResutlQuizId())) {
							Log.d("test", "seleted quiz id equal:");
							setOfflineData();
							showDataView();
						} else {
							shownodataView();
						}
					} else {

						if (listOfQuizes.get(position).getQuizID()
								.equalsIgnoreCase(quizId)) {
							Log.d("test", "seleted quiz id equal:");
							setOfflineData();
							showDataView();
						} else {
							Log.d("test", "id not equal");
							shownodataView();
						}
					}

				} else {

					// Online, the entry's struggling flag picks the is_struggling value sent to
					// the server: true gives "1", false gives "0".
					if (listOfQuizes.get(position).isStuggling()) {
						threeadLoadUserResult(listOfQuizes.get(position)
								.getQuizID(), "1");
					} else {
						// Makes the score views visible again. The struggling branch leaves their
						// visibility as it was.
						txtResultPercentage.setVisibility(View.VISIBLE);
						txtOutOfQuestions.setVisibility(View.VISIBLE);
						threeadLoadUserResult(listOfQuizes.get(position)
								.getQuizID(), "0");

					}

				}

				// Runs only when the fragment was not opened with IS_FROM_RESULT. Each selection
				// overwrites the stored last result with the argument quizId, sectionId and
				// strugglingType plus the selected entry's title, which threadLoadQuizList and the
				// offline branch read back later.
				if (!isFromResult) {
					Log.d("test", "seted valuein pref:quiz id:" + quizId
							+ "secid:" + sectionId + "courseid"
							+ Model.getInstance(m_activity).getCurrenCourse().getCourseID()+"quiz title"+listOfQuizes.get(position).getQuizTitle()+"struggling type:"+strugglingType);
					Pref.getInstance(m_activity).setLastResultQuizData(quizId,
							sectionId,
							Model.getInstance(m_activity).getCurrenCourse()
									.getCourseID(), listOfQuizes.get(position).getQuizTitle(),strugglingType);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Log.d("test", "on resume.....");
		// Each flag keeps its field default when its key is absent.
		if (getArguments().containsKey("isFromStudySection")) {
			isFromStudySection = getArguments().getBoolean("isFromStudySection");
		}
		if (getArguments().containsKey("isFromQuiz")) {
			isFromQuiz = getArguments().getBoolean("isFromQuiz");
		}

		// With IS_FROM_RESULT present, the quiz, course, section and struggling keys are skipped,
		// so those fields keep their defaults ("" or null).
		if (getArguments().containsKey("IS_FROM_RESULT")) {
			isFromResult = getArguments().getBoolean("IS_FROM_RESULT");
		} else {

			if (getArguments().containsKey("quiz_name_current_quiz")) {
				quizName = getArguments().getString("quiz_name_current_quiz");

			}

			if (getArguments().containsKey("course_name_current_quiz")) {
				courseName = getArguments().getString("course_name_current_quiz");

			}

			if (getArguments().containsKey("result_sectionID")) {
				sectionId = getArguments().getString("result_sectionID");
			}

			if (getArguments().containsKey("result_quizID")) {
				quizId = getArguments().getString("result_quizID");
			}
			if (getArguments().containsKey("result_stuggling")) {
				strugglingType = getArguments().getString("result_stuggling");
				
			}
			Log.d("test", "course name:" + courseName + "section id:"
					+ sectionId + "quiz id:" + quizId+"struggling type:"+strugglingType);
		}

		// not connected: set the data from the offline hash map
		if (NetworkUtil.getConnectivityStatus(m_activity) == NetworkUtil.TYPE_NOT_CONNECTED) {

			// This URL is used only as the key into the offline map returned by
			// getLocalHashFromFile; no request is sent with it.
			String url = "http://feed.example/" + getResources().getString(R.string.url_load_quiz_list)
					+ Pref.getInstance(m_activity).getUser_Id() + "&CourseID="
					+ Model.getInstance(m_activity).getCurrenCourse().getCourseID();

			if (OffileDataManager.getInstance(m_activity).getLocalHashFromFile() != null) {
				String quizListJson = OffileDataManager.getInstance(m_activity)
						.getLocalHashFromFile().get(url);
				if (!Util.isNullOrBlank(quizListJson)) {
					Model.getInstance(m_activity).getCurrenCourse().setListOfQuizes(
							Parser.getArrayListOfQuiz(quizListJson));

					// An empty section list keeps onItemSelected from reading the course name
					// while offline.
					listOfStudySections = new ArrayList<StudySection>();

					setOfflineData();
				}
			}

		} else {
			
			setDataOnOnlineMode();

		}
	}

	/**
	 * Rebuilds the result list from the stored per-question map, counts correct and removed
	 * answers, and fills the percentage and ratio views.
	 */
	private void setOfflineData() {

		txtSubjecName.setText(Model.getInstance(m_activity).getCurrenCourse()
				.getCourseName());

		HashMap<String, Result> hashResultMap = OffileDataManager.getInstance(
				m_activity).getLocalHashFromQuestionResult();

		ArrayList<Result> arrayListResult = new ArrayList<Result>();
		if (hashResultMap != null) {

			int t_correctCount = 0;
			int t_removedCount = 0;

			// The map is read by the string keys "0" to size-1, so stored results must use
			// contiguous keys from "0". Is_Correct "1" counts as correct and "2" as removed; every
			// entry, including removed ones, is listed.
			for (int i = 0; i < hashResultMap.size(); i++) {

				if (hashResultMap.get("" + i).getIs_Correct()
						.equalsIgnoreCase("1")) {
					t_correctCount = t_correctCount + 1;
				}

				if (hashResultMap.get("" + i).getIs_Correct()
						.equalsIgnoreCase("2")) {
					t_removedCount = t_removedCount + 1;
				}

				arrayListResult.add(hashResultMap.get("" + i));

			}

			// The name shown in the header is preferred, so the adapter gets the current course's
			// name.
			if (!Util.isNullOrBlank(txtSubjecName.getText().toString())) {
				courseName = txtSubjecName.getText().toString();
			}

			adaperResultCourseWise = new AdaperResultCourseWise(m_activity,
					arrayListResult, courseName, quizName);
			listViewQuesNo.setAdapter(adaperResultCourseWise);

			
			// Integer division, then conversion to float. For example, 10 results with 7 marked
			// "1" and 1 marked "2" give 700 / 9 = 77, shown as "77.0%" and "7/9". If every result
			// is removed, the divisor is 0 and the exception is swallowed, leaving both texts
			// unchanged.
			int temp_Count = t_correctCount * 100;
			
			
			try {
				float percentage = temp_Count / (hashResultMap.size() - t_removedCount);

				
				// Below 40 percent shows red; 40 or more shows green.
				if (percentage < 40) {
					txtResultPercentage.setTextColor(getResources().getColor(
							R.color.red));
				} else {
					txtResultPercentage.setTextColor(getResources().getColor(
							R.color.green));
				}

				txtOutOfQuestions.setText(t_correctCount + "/"
						+ (hashResultMap.size() - t_removedCount));
				txtResultPercentage.setText(percentage + "%");
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The null check guards only the subject name. threadDownLoadStudySection still reads the
	 * current course's ID.
	 */
	private void setDataOnOnlineMode() {
		if(Model.getInstance(m_activity).getCurrenCourse() != null){
		txtSubjecName.setText(Model.getInstance(m_activity).getCurrenCourse()
				.getCourseName());
		}
		threadDownLoadStudySection();
	}

	/**
	 * Fetches the user's result sections for the current course and user, then builds the spinner
	 * from them. A failed request shows the no-data view.
	 */
	private void threadDownLoadStudySection() {
		final ProgressHUD progressHUD = ProgressHUD.show(m_activity,
				"Loading...", false, false, null);
		String url = "http://feed.example/"
				+ m_activity.getResources().getString(R.string.userresultslist)
				+ "CourseID="
				+ Model.getInstance(m_activity).getCurrenCourse().getCourseID()
				+ "&UserID=" + Pref.getInstance(m_activity).getUser_Id();

		Log.d("test", "url result:" + url);

		JsonObjectRequest getRequest = new JsonObjectRequest(
				Util.setCustomHeader(url), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The dialog is dismissed first, so it closes even if parsing throws.
						progressHUD.dismiss();

						listOfStudySections = new ArrayList<StudySection>();
						try {
							// Standard sections are added before user sections, so they take the
							// first spinner positions. Each standard section's Struggling value
							// becomes its struggling flag.
							if (response.has("StandardSections")
									&& !Util.isNullOrBlank(response.get(
											"StandardSections").toString())) {
								JSONArray arraySections = response
										.getJSONArray("StandardSections");
								StudySection tempStudySection = null;
								JSONObject tempObject = null;
								for (int i = 0; i < arraySections.length(); i++) {
									tempObject = arraySections.getJSONObject(i);
									tempStudySection = new StudySection();
									tempStudySection.setSectionID(tempObject
											.getString("SectionID"));
									tempStudySection.setStruggling(tempObject
											.getInt("Struggling"));
									// The label is the subject ID and the section name separated
									// by a space.
									tempStudySection.setSectionName(tempObject
											.getString("SubjectID")
											+ " "
											+ tempObject.getString("SectionName"));

									listOfStudySections.add(tempStudySection);
								}
							}

							// User sections set only ID and name; their struggling value is
							// whatever StudySection holds by default.
							if (response.has("UserSections")
									&& !Util.isNullOrBlank(response.get("UserSections").toString())) {
								JSONArray arraySections = response
										.getJSONArray("UserSections");
								StudySection tempStudySection = null;
								JSONObject tempObject = null;
								for (int i = 0; i < arraySections.length(); i++) {
									tempObject = arraySections.getJSONObject(i);
									tempStudySection = new StudySection();
									tempStudySection.setSectionID(tempObject
											.getString("SectionID"));
									tempStudySection.setSectionName(tempObject
											.getString("SectionName"));
									listOfStudySections.add(tempStudySection);
								}
							}

							// Runs only if both arrays parsed; a JSONException leaves the spinner
							// untouched.
							setdataToSpinner();

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Any Volley error, timeouts included, ends in the no-data view.
						progressHUD.dismiss();
						shownodataView();

					}
				});
		// Allows 120 seconds per attempt, with Volley's default retry count and backoff
		// multiplier.
		getRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS
				.toMillis(120L),
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(m_activity).getRequestQueue().add(getRequest);
	}

	// (to set the data on the spinner )
	private void setdataToSpinner() {
		// Turns each study section into a Quiz entry, carrying the ID, the name and a struggling
		// flag (true for any non-zero value).
		listOfQuizes = new ArrayList<Quiz>();
		for (int i = 0; i < listOfStudySections.size(); i++) {
			Quiz tempQuiz = new Quiz();
			tempQuiz.setQuizID(listOfStudySections.get(i).getSectionID());
			tempQuiz.setQuizTitle(listOfStudySections.get(i).getSectionName());

			if (listOfStudySections.get(i).getStruggling() == 0) {
				tempQuiz.setStuggling(false);
			} else {
				tempQuiz.setStuggling(true);
			}
			listOfQuizes.add(tempQuiz);
		}

		// With no sections at all, one entry with ID "-2" stands in. Selecting it still requests a
		// result for section "-2".
		if (listOfQuizes == null || listOfQuizes.isEmpty()) {
			
			Quiz tempQuiz = new Quiz();
			tempQuiz.setQuizID("-2");
			tempQuiz.setQuizTitle("No quiz results available");
			listOfQuizes.add(tempQuiz);
		}

		// The rows show each entry's quiz title. Without these overrides ArrayAdapter would show
		// each entry's toString().
		ArrayAdapter<Quiz> adapter = new ArrayAdapter<Quiz>(m_activity,
				R.layout.list_item_spinner, listOfQuizes) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// Get the current item from ListView
				final TextView textView = (TextView) view
						.findViewById(R.id.listItemSpinnerFlashCard);
				textView.setText(listOfQuizes.get(position).getQuizTitle());

				// set fonts
				Fonts.getInstance().setTextViewFont((TextView) view,
						Fonts.MULI_300);
				// Posting runs setSingleLine(false) after this view is returned, so long section
				// names wrap onto several lines.
				textView.post(new Runnable() {

					@Override
					public void run() {
						textView.setSingleLine(false);
					}
				});

				return view;
			};

			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				// The dropdown rows are built with super.getView, so they use the same
				// list_item_spinner layout as the closed spinner.
				View view = super.getView(position, convertView, parent);
				// Get the current item from ListView
				final TextView textView = (TextView) view
						.findViewById(R.id.listItemSpinnerFlashCard);
				textView.setText(listOfQuizes.get(position).getQuizTitle());

				// set fonts
				Fonts.getInstance().setTextViewFont((TextView) view,
						Fonts.MULI_300);
				textView.post(new Runnable() {

					@Override
					public void run() {
						textView.setSingleLine(false);
					}
				});

				return view;
			}
		};
		// The host's saved position is the default. An entry whose ID equals sectionId wins, and
		// the last match counts; a null sectionId never matches.
		pos = ((ActivitySubActivity) m_activity).getSpinnerPos();
		for (int i = 0; i < listOfQuizes.size(); i++)
			if (listOfQuizes.get(i).getQuizID().equalsIgnoreCase(sectionId))
				pos = i;
		Log.d("test", "spinner pos .........:" + pos);
		// The new adapter and selection lead to onItemSelected, which loads the result for the
		// chosen entry.
		spinner.setAdapter(adapter);
		spinner.setSelection(pos);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// selectedSectionId is the id of the entry last selected in the spinner, or "-1" before any
		// selection. The deck is that entry's missed questions, with its struggling flag.
		case R.id.txt_create_flash_card_for_missed:
			FragmentFlashCardNew flashCardFragment = new FragmentFlashCardNew();
			Bundle bundle2 = new Bundle();
			bundle2.putBoolean("is_from_missed_question", true);
			bundle2.putString("from_result_quiz_id","-1");
			// The struggling flag is read from the entry at the spinner's current position, which
			// must be a valid index into listOfQuizes.
			bundle2.putString("struggling_type_for_missedques",listOfQuizes.get(spinner.getSelectedItemPosition()).isStuggling() ? "1" : "0");
			bundle2.putString("SELECTED", selectedSectionId);
			bundle2.putBoolean("isFromStudySection", isFromStudySection);
			bundle2.putString("from_result_esction_id",selectedSectionId);
			flashCardFragment.setArguments(bundle2);
			((ActivitySubActivity) m_activity)
					.replaceFragment(flashCardFragment);

			break;
		// Shows the chooser dialog; each target reads the currently displayed percentage text.
		case R.id.txt_share_result:
			showShareDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * The click handlers are attached after show(). Each handler dismisses the dialog before
	 * starting its share path.
	 */
	private void showShareDialog() {
		final CameraDialog shareDialog = new CameraDialog(m_activity);
		shareDialog.show();
		shareDialog.setOnFacebookClickListner(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
				// Only the percentage text is sent to the Facebook share screen.
				Intent i = new Intent(m_activity, ActivityFacebookShare.class);
				i.putExtra("PERCENTAGE", txtResultPercentage.getText()
						.toString());
				startActivity(i);
			}
		});

		shareDialog.setOnTwitterClickListner(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareDialog.dismiss();

				shareOnTwitter();
			}

		});
		shareDialog.setOnEmailClickListner(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
				shareContentEmail();
			}

			

		});
	}

	// loads the user's result for a section
	public void threeadLoadUserResult(final String _sectionId, String struggling) {
		// The two branches build the same URL and differ only in the is_struggling value appended
		// at the end. quizid is always -1, so the result is requested by section.
		String url;
		String userId = Pref.getInstance(m_activity).getUser_Id();

		if (struggling.equalsIgnoreCase("0")) {
			url = "http://feed.example/"
					+ m_activity.getResources().getString(
							R.string.url_load_user_result)
					+ "cmd=selectresult&quizid=-1&userid=" + userId
					+ "&sectionid=" + _sectionId + "&courseid="
					+ Model.getInstance(m_activity).getCurrenCourse().getCourseID()
					+ "&is_struggling=" + struggling;
		} else {
			url = "http://feed.example/"
					+ m_activity.getResources().getString(
							R.string.url_load_user_result)
					+ "cmd=selectresult&quizid=-1&userid=" + userId
					+ "&sectionid=" + _sectionId + "&courseid="
					+ Model.getInstance(m_activity).getCurrenCourse().getCourseID()
					+ "&is_struggling=" + struggling;
		}

		Log.d("test", "section wise......" + url);
		final ProgressHUD progressHUD = ProgressHUD.show(m_activity,
				"Loading...", false, false, null);

		JsonObjectRequest getRequest = new JsonObjectRequest(
				Util.setCustomHeader(url), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The dialog is dismissed before parsing, so a parse failure cannot leave
						// it open.
						progressHUD.dismiss();
						Log.d("test", "response:" + response);
						Gson gson = new GsonBuilder().create();

						int totalQuestion = 0;
						int currCorrectAnsCount = 0;
						int removedCount = 0;

						try {

							// Clears the previous entry's numbers, so a partial response does not
							// show stale values.
							txtResultPercentage.setText("");
							txtOutOfQuestions.setText("");
							// A count missing or blank in the response stays 0.
							if (response.has("Total Questions")
									&& !Util.isNullOrBlank(response
											.getString("Total Questions"))) {
								totalQuestion = Integer.parseInt(response
										.getString("Total Questions"));
							}
							if (response.has("Correct Answers")
									&& !Util.isNullOrBlank(response
											.getString("Correct Answers"))) {
								currCorrectAnsCount = Integer.parseInt(response
										.getString("Correct Answers"));
							}

							if (response.has("Total Removed")
									&& !Util.isNullOrBlank(response
											.getString("Total Removed"))) {
								// The absolute value is taken, so "-2" and "2" both remove two
								// questions from the total.
								removedCount = Math.abs(Integer.parseInt(response
										.getString("Total Removed")));
							}

							float percentage = 0;

							// For example, 20 questions, 9 correct and 2 removed give 900 / 18 =
							// 50, shown as "50.0%" (green) and "9/18".
							int temp_Count = currCorrectAnsCount * 100;
							try {
								percentage = temp_Count
										/ (totalQuestion - removedCount);

							} catch (Exception e) {
								percentage = 0;
							}

							if (percentage < 40) {
								txtResultPercentage.setTextColor(getResources()
										.getColor(R.color.red));
							} else {
								txtResultPercentage.setTextColor(getResources()
										.getColor(R.color.green));
							}

							txtOutOfQuestions.setText(currCorrectAnsCount + "/"
									+ (totalQuestion - removedCount));
							txtResultPercentage.setText(percentage + "%");

							if (!Util.isNullOrBlank(txtSubjecName.getText()
									.toString())) {
								courseName = txtSubjecName.getText().toString();
							}

							// Gson maps the "Result" array onto Result objects. A missing array
							// throws a JSONException, which leads to the no-data view even though
							// the score is already filled in.
							Result[] resultsArray = gson.fromJson(response
									.getJSONArray("Result").toString(),
									Result[].class);
							List<Result> arrayListResult = Arrays
									.asList(resultsArray);
							adaperResultCourseWise = new AdaperResultCourseWise(
									m_activity, arrayListResult, courseName, quizName);
							listViewQuesNo.setAdapter(adaperResultCourseWise);
							Log.d("test", "sizze in res:" + resultsArray.length);

							showDataView();

						} catch (JSONException e) {
							e.printStackTrace();
							progressHUD.dismiss();

							shownodataView();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("test", "eroor" + error);
						progressHUD.dismiss();
						shownodataView();
					}
				});
		getRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS
				.toMillis(120L),
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(m_activity).getRequestQueue().add(getRequest);
	}

	/**
	 * Loads the course's quiz list into both the model and the spinner, then selects either the
	 * stored last result or an extra entry for the current section.
	 */
	public void threadLoadQuizList() {

		String userId = Pref.getInstance(m_activity).getUser_Id();
		String courseId = Model.getInstance(m_activity).getCurrenCourse().getCourseID();

		final ProgressHUD progressHUD = ProgressHUD.show(m_activity,
				"Loading...", false, false, null);
		StringBuilder builder = new StringBuilder();
		builder.append(m_activity.getResources()
				.getString(R.string.url_load_quiz_list));
		builder.append("UserID=");
		builder.append(userId);
		builder.append("&");
		builder.append("CourseID=");
		builder.append(courseId);

		String url = builder.toString();
		Log.d("test", "load quiz feed....." + url);
		JsonArrayRequest getRequest = new JsonArrayRequest(
				Util.setCustomHeader(url),
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray jsonArray) {
						Log.d("test", "quiz List......:" + jsonArray);
						try {

							// Expects a JSON array whose first object holds the "Quizzes" array.
							JSONArray quizArray = jsonArray.getJSONObject(0)
									.getJSONArray("Quizzes");
							Gson gson = new GsonBuilder().create();
							Quiz[] quizzesArray = gson.fromJson(
									quizArray.toString(), Quiz[].class);
							List<Quiz> arrayListQuiz = Arrays
									.asList(quizzesArray);

							// Two lists hold the same quizzes, so the synthetic entry appended
							// below reaches only the spinner list and not the course model.
							ArrayList<Quiz> allQuizList = new ArrayList<Quiz>();
							
							listOfQuizes = new ArrayList<Quiz>();
							for (int i = 0; i < arrayListQuiz.size(); i++) {

								allQuizList.add(arrayListQuiz.get(i));
								listOfQuizes.add(arrayListQuiz.get(i));

							}

							Model.getInstance(m_activity).getCurrenCourse()
									.setListOfQuizes(allQuizList);

							ArrayAdapter<Quiz> adapter = new ArrayAdapter<Quiz>(
									m_activity, R.layout.list_item_spinner,listOfQuizes) {
								public View getView(int position,
										View convertView, ViewGroup parent) {
									View view = super.getView(position,
											convertView, parent);
									// Get the current item from ListView
									final TextView textView = (TextView) view
											.findViewById(R.id.listItemSpinnerFlashCard);
									textView.setText(listOfQuizes.get(position).getQuizTitle());

									// set fonts
									Fonts.getInstance().setTextViewFont(
											(TextView) view, Fonts.MULI_300);
									textView.post(new Runnable() {

										@Override
										public void run() {
											textView.setSingleLine(false);
										}
									});
									return view;
								};

								public View getDropDownView(int position,
										View convertView, ViewGroup parent) {
									View view = super.getView(position,
											convertView, parent);
									// Get the current item from ListView
									final TextView textView = (TextView) view
											.findViewById(R.id.listItemSpinnerFlashCard);
									textView.setText(listOfQuizes.get(position).getQuizTitle());

									// set fonts
									Fonts.getInstance().setTextViewFont(
											(TextView) view, Fonts.MULI_300);
									textView.post(new Runnable() {

										@Override
										public void run() {
											textView.setSingleLine(false);
										}
									});
									return view;
								}
							};
							// The adapter is set before the synthetic entry is appended to the
							// same list object that the adapter was given.
							spinner.setAdapter(adapter);
							int selectPosition=0;
							// From a result screen, the stored last result is reused only if it
							// belongs to the current course; otherwise position 0 is selected.
							if(isFromResult){
								
								Pref preferences = Pref.getInstance(m_activity);
								if(preferences.getLastResultCourseId().equalsIgnoreCase(Model.getInstance(m_activity).getCurrenCourse().getCourseID())){
									// A stored quiz ID other than "-1" selects the matching quiz,
									// or position 0 when none matches.
									if(!preferences.getLastResutlQuizId().equalsIgnoreCase("-1")){
										for (int i=0;i<listOfQuizes.size();i++) {
											
											if (listOfQuizes.get(i).getQuizID().equalsIgnoreCase(preferences.getLastResutlQuizId())) {
												selectPosition = i;
												break;
											}
											
										}
									
									}else{
										
										// A stored quiz ID of "-1" means a section result, so an
										// entry is rebuilt from the stored name, section and
										// struggling type. In both sub-branches the entry's ID
										// ends up "-1".
										Quiz tempQuiz=new Quiz();
										tempQuiz.setQuizTitle(preferences.getLastResultQuizName());
										sectionId = preferences.getLastResultSectionId();
										strugglingType = preferences.getLastResultStugglig();
										if(strugglingType.equalsIgnoreCase("0")){
											quizId = preferences.getLastResultSectionId();
											tempQuiz.setQuizID(preferences.getLastResutlQuizId());
										}else{
											quizId = "-1";
											tempQuiz.setQuizID("-1");
										}
										listOfQuizes.add(tempQuiz);
										selectPosition = listOfQuizes.size()-1;
										
									}
								}
							}else {
								// Not from a result screen: an entry with ID "-1" is appended and
								// selected. It is titled with the current study section's name
								// when sectionId is "-1", otherwise with courseName. It stays
								// untitled when there is no current course.
								Quiz firstTempQiz = new Quiz();
								firstTempQiz.setQuizID("-1");

								if (Model.getInstance(m_activity)
										.getCurrenCourse() != null) {

									if (Model.getInstance(m_activity)
											.getCurrenCourse().getCurrentStudySection() != null) {
										if(sectionId.equalsIgnoreCase("-1")){
											firstTempQiz.setQuizTitle(Model
													.getInstance(m_activity)
													.getCurrenCourse()
													.getCurrentStudySection()
													.getSectionName());
										}else{
											firstTempQiz.setQuizTitle(courseName);
										}
									} else {
										firstTempQiz.setQuizTitle(courseName);
									}

								}
								listOfQuizes.add(firstTempQiz);
								selectPosition =listOfQuizes.size()-1;
								
							}
							
							// The selection reaches onItemSelected, which loads the result for
							// that entry.
							spinner.setSelection(selectPosition);
							

							
							Log.d("test", "list of loaded quiz in result......................"
									+ allQuizList);

							showDataView();

						} catch (JSONException e) {
							e.printStackTrace();
							shownodataView();
						}
						// Dismissed after both success and parse failure; the error listener
						// dismisses it separately.
						progressHUD.dismiss();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressHUD.dismiss();
						shownodataView();
					}
				});
		getRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS
				.toMillis(120L),
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(m_activity).getRequestQueue().add(getRequest);
	}

	/**
	 * Empties the bound result list, blanks both score texts and shows the label. The label text
	 * is changed only while offline, so once it is replaced with the offline message it stays that
	 * way.
	 */
	private void shownodataView() {
		if (adaperResultCourseWise != null) {
			adaperResultCourseWise
					.setArrayListOfResultCourseWise(new ArrayList<Result>());
		}
		txtResultPercentage.setText("");
		txtOutOfQuestions.setText("");
		txtResultNoQuizLable.setVisibility(View.VISIBLE);
		
		if(NetworkUtil.getConnectivityStatus(m_activity) == NetworkUtil.TYPE_NOT_CONNECTED) {
			
			txtResultNoQuizLable.setText("Result not available for offline mode");
		}

	}

	/**
	 * Only hides the no-data label; the score views keep the visibility they had.
	 */
	private void showDataView() {
		txtResultNoQuizLable.setVisibility(View.GONE);
	}

	/**
	 * Builds a Twitter client from the consumer key and secret in resources, requests an OAuth
	 * request token in the background, and then shows the authorization page in a WebView dialog.
	 */
	private class TokenGet extends AsyncTask<String, String, String> {
		ProgressHUD progressHUD;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressHUD = ProgressHUD.show(m_activity, "Loading...",
					false, false, null);
		}

		@Override
		protected String doInBackground(String... args) {

			try {

				ConfigurationBuilder builder = new ConfigurationBuilder();
				builder.setDebugEnabled(true)
						.setOAuthConsumerKey(
								getResources().getString(
										R.string.twitter_consumer_key))
						.setOAuthConsumerSecret(
								getResources().getString(
										R.string.twitter_consumer_secret));
				TwitterFactory tFactory = new TwitterFactory(builder.build());
				twitter = tFactory.getInstance();

				// Stores the request token in the field, because AccessTokenGet needs it together
				// with the verifier.
				requestToken = twitter.getOAuthRequestToken();

				return requestToken.getAuthorizationURL();

			}

			catch (TwitterException e) {

				e.printStackTrace();
			}
			return requestToken.getAuthorizationURL();

		}

		@Override
		protected void onPostExecute(String result) {
			// A null URL shows a network or credentials toast instead of the dialog.
			if (result != null) {

				Log.e("URL", result);

				// Fill the webview
				auth_dialog = new Dialog(getActivity());
				auth_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				auth_dialog.setContentView(R.layout.auth_dialog);
				WebView web = (WebView) auth_dialog.findViewById(R.id.webv);

				// The authorization page is loaded with JavaScript enabled inside a title-less
				// dialog.
				web.getSettings().setJavaScriptEnabled(true);
				web.loadUrl(result);

				web.setWebViewClient(new WebViewClient() {
					// A page can finish loading more than once; this flag makes sure the verifier
					// is taken and the access-token task is started only once.
					boolean authComplete = false;

					@Override
					public void onPageStarted(WebView view, String url,

					Bitmap favicon) {

						super.onPageStarted(view, url, favicon);

					}

					@Override
					public void onPageFinished(WebView view, String url) {

						super.onPageFinished(view, url);

						// Completion is detected from the URL of a finished page: one containing
						// "oauth_verifier" carries the verifier as a query parameter.
						if (url.contains("oauth_verifier")
								&& authComplete == false) {

							authComplete = true;

							Log.e("Url", url);

							Uri uri = Uri.parse(url);

							oauth_verifier = uri
									.getQueryParameter("oauth_verifier");
							auth_dialog.dismiss();

							new AccessTokenGet().execute();
						}

						else if (url.contains("denied")) {
							auth_dialog.dismiss();

							Toast.makeText(getActivity(),
									"Sorry !, Permission Denied",

									Toast.LENGTH_SHORT).show();

						}

					}

				});
				auth_dialog.show();
				auth_dialog.setCancelable(true);
			} else {
				Toast.makeText(getActivity(),
						"Sorry !, Network Error or Invalid Credentials",
						Toast.LENGTH_SHORT).show();
			}
			progressHUD.dismiss();
		}
	}

	/**
	 * Exchanges the request token and verifier for an access token, posts the score message as a
	 * status, then clears all WebView cookies.
	 */
	private class AccessTokenGet extends AsyncTask<String, String, Boolean> {
		ProgressHUD progressHUD;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressHUD = ProgressHUD.show(m_activity, "Loading...", false,
					false, null);
		}
		
		@Override
		protected Boolean doInBackground(String... args) {

			try {

				// Uses the twitter, requestToken and oauth_verifier fields set by TokenGet and the
				// WebView client.
				twitter.getOAuthAccessToken(requestToken, oauth_verifier);

			}

			catch (TwitterException e) {

				e.printStackTrace();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean response) {
			if (response) {

				// The message includes the current study section's name only when the course has
				// one.
				String shareMessage = "";
				if (Model.getInstance(m_activity).getCurrenCourse()
						.getCurrentStudySection() != null) {
					shareMessage = "You have scored "
							+ txtResultPercentage.getText().toString()
							+ " on your quiz for "
							+ Model.getInstance(m_activity).getCurrenCourse()
									.getCourseName()
							+ ", section "
							+ Model.getInstance(m_activity).getCurrenCourse()
									.getCurrentStudySection().getSectionName();
				} else {
					shareMessage = "You have scored "
							+ txtResultPercentage.getText().toString()
							+ " on your quiz for "
							+ Model.getInstance(m_activity).getCurrenCourse()
									.getCourseName();
				}
				StatusUpdate status = new StatusUpdate(shareMessage);
				try {
					twitter.updateStatus(status);
					Toast.makeText(getActivity(), "Successfully Shared",
							Toast.LENGTH_SHORT).show();
				} catch (TwitterException e) {
					e.printStackTrace();
				}

			}
			
			
			 // Removing every cookie keeps the next authorization dialog from reusing this login
			 // session. API 22 and above use removeAllCookies and flush; older versions go through
			 // CookieSyncManager.
			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
		            CookieManager.getInstance().removeAllCookies(null);
		            CookieManager.getInstance().flush();
		        } else {
		            CookieSyncManager cookieSyncMngr=CookieSyncManager.createInstance(getActivity());
		            cookieSyncMngr.startSync();
		            CookieManager cookieManager=CookieManager.getInstance();
		            cookieManager.removeAllCookie();
		            cookieManager.removeSessionCookie();
		            cookieSyncMngr.stopSync();
		            cookieSyncMngr.sync();
		        }

			
			progressHUD.dismiss();
		}
	}

	/**
	 * On any message, rebuilds the spinner from listOfStudySections, which has to be set already.
	 */
	class MyStudySectionHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			setdataToSpinner();

		};
	}

	/**
	 * On any message, opens the missed-question flash cards for the current course's current quiz,
	 * with section ID "-1". It needs a current quiz in the model.
	 */
	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			FragmentFlashCardNew flashCardFragment = new FragmentFlashCardNew();
			Bundle bundle2 = new Bundle();
			bundle2.putBoolean("is_from_missed_question", true);
			bundle2.putString("from_result_quiz_id", Model.getInstance(m_activity).getCurrenCourse().getCurrentQuiz().getQuizID());
			bundle2.putString("from_result_esction_id","-1");
			flashCardFragment.setArguments(bundle2);
			((ActivitySubActivity) m_activity)
					.replaceFragment(flashCardFragment);

		};
	}

	
	
	/**
	 * Shares through Twitter's web intent URL instead of the OAuth tasks: the score message is
	 * URL-encoded into the text parameter and opened with ACTION_VIEW.
	 */
	private void shareOnTwitter() {
		String url = "";

		String encodedUrl = "";
		// The section is the one the spinner shows (quizName).
		try {
			url = "You have scored "
					+ txtResultPercentage.getText().toString()
					+ " on your quiz for "
					+ Model.getInstance(m_activity).getCurrenCourse()
							.getCourseName()
					+ ", section " + quizName;
			// UTF-8 encoding turns spaces into "+" and escapes characters such as "%" and ",", so
			// the message fits into one query parameter.
			encodedUrl = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url = "https://twitter.com/intent/tweet?text=" + encodedUrl;
		Log.d("test", "url for twitter share" + url);
		Uri uri = Uri.parse(url);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * Builds the score message and offers it through a mail chooser; a ToastMessage is shown if no
	 * app can handle the request.
	 */
	private void shareContentEmail() {

		try {
			// The section is the one the spinner shows (quizName).
			String sectionName = quizName;
			// This local variable shadows the courseName field and is empty when there is no
			// current course.
			String courseName = "";
			if (Model.getInstance(m_activity).getCurrenCourse() != null) {
				courseName = Model.getInstance(m_activity).getCurrenCourse()
						.getCourseName();
			}

			String shareMessage = "You have scored "
					+ txtResultPercentage.getText().toString()
					+ " on your quiz for " + courseName + ", section "
					+ sectionName;
			// ACTION_SENDTO with a "mailto:" URI and no recipients, so the user fills in the
			// address.
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setType("message/rfc822");
			intent.setData(Uri.parse("mailto:"));
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] {});
			intent.putExtra(Intent.EXTRA_SUBJECT, "KHQ");
			intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
			
			startActivity(Intent.createChooser(intent, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(m_activity, R.string.no_email_client,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Resets the host's saved spinner position to 0, so the next instance starts at the first
	 * entry unless an entry matches its sectionId.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("test", "on destroy");
		((ActivitySubActivity) m_activity).setSpinnerPosition(0);
	}
	
	
	/**
	 * Clears the host's question-preview flag whenever this fragment's view is torn down.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ActivitySubActivity) m_activity).setFlagifinQuetionPriview(false);
	}

}
