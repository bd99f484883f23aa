/*
 * Shows one already-answered quiz question with its correct answer marked. When the activity is
 * created it reads a question id from the arguments. Offline, it takes the question from the
 * locally stored results; online, loadQuiz fetches it with Volley and parses the JSON into a
 * Question. Both paths end in setQuestionView, which sets the text, calls setMedia to reveal at
 * most one of the audio, video or image panels, and builds a MainOptionView marked according to
 * the question type. The submit button is relabelled as a way back, and onDestroy casts the host
 * to ActivitySubActivity to set a flag on it.
 */
package com.melverix.khq.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melverix.khq.ActivitySubActivity;
import com.melverix.khq.FullImageActivity;
import com.melverix.khq.R;
import com.melverix.khq.customeviews.MainOptionView;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.offlinemode.OffileDataManager;
import com.melverix.khq.progress.ProgressHUD;
import com.melverix.khq.setters.Model;
import com.melverix.khq.setters.Question;
import com.melverix.khq.setters.QuestionLabel;
import com.melverix.khq.setters.QuestionOption;
import com.melverix.khq.util.DownloadImageTask;
import com.melverix.khq.util.NetworkUtil;
import com.melverix.khq.util.Util;
import com.melverix.khq.volley.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this fragment is used for displaying correct answer, when user clicking  any question after completion of quiz.
 */

public class FragmentShowCorrectAnswer extends Fragment implements View.OnClickListener {

	/**
	 * Host activity saved in onAttach. It is the Context for the connectivity check, the offline
	 * store, the Volley queue and toasts, and it is cast to ActivitySubActivity in onDestroy.
	 */
	Activity m_activity;
	private TextView txtQuestion,txtQuizTitle,txtSubmitAnswer,txtStartQuizRemoveQuiestion,txtSubjectName,txtQuizName;
	private TextView txtStartQuestAnsCorrectOrWrong,txtContinuNextQuestion,txtStartQuizWedisplaycoorectAns,txtQuizIndexNumber;
	private LinearLayout linLayincorrectAns,linlaySubmitAnswer,ll_audioplayer,ll_img;

	private LinearLayout linLayStartQuiz,ll_mediaplayer,ll_videoplayer;
	private ImageView btnRepeat,btnPlay, img_videoplayer,img_audioplayer,img_view;
	private Question currentQuestion;
	/**
	 * Question id from the "from_res_ques_id" argument. It stays empty until onActivityCreated
	 * sets it, then serves as the lookup key offline and as the QuestionID query value online.
	 */
	private String quesID ="";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		// Reuses the quiz-taking layout. The submit button is turned into a back button, the
		// remove-question control is hidden, and every media panel starts hidden so that setMedia
		// alone decides which one appears.
		View view=inflater.inflate(R.layout.fragment_start_quiz, parent,false);
		txtQuestion	= (TextView) view.findViewById(R.id.txtStartQuizQuestion);
		linLayStartQuiz = (LinearLayout)view.findViewById(R.id.linLayStartQuiz);
		txtQuizTitle = (TextView) view.findViewById(R.id.txtQuizTitle);

		txtSubmitAnswer = (TextView)view.findViewById(R.id.txtStartQuizSubmitAnswer);
		txtStartQuizRemoveQuiestion = (TextView)view.findViewById(R.id.txtStartQuizRemoveQuiestion);
		txtSubjectName = (TextView) view.findViewById(R.id.txtStartQuizSubjectName);
		txtQuizName = (TextView) view.findViewById(R.id.txtStartQuizName);
		ll_mediaplayer = (LinearLayout) view.findViewById(R.id.ll_mediaplayer);
		txtSubmitAnswer.setVisibility(View.VISIBLE);
		txtStartQuizRemoveQuiestion.setVisibility(View.GONE);

		txtSubmitAnswer.setText("BACK TO RESULTS");
		txtSubmitAnswer.setTextColor(getResources().getColor(R.color.white));
		Fonts.getInstance().setTextViewFont(txtSubmitAnswer, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtQuizTitle, Fonts.OSWALD_BOLD);
		Fonts.getInstance().setTextViewFont(txtSubjectName, Fonts.OSWALD_BOLD);
		Fonts.getInstance().setTextViewFont(txtQuestion, Fonts.MULI_300);
		ll_mediaplayer.setVisibility(View.GONE);

		// Clicks go to onClick, which treats this button as a request to go back.
		txtSubmitAnswer.setOnClickListener(this);

		img_videoplayer	= (ImageView)view.findViewById(R.id.img_videoplayer);
		ll_videoplayer	= (LinearLayout)view.findViewById(R.id.ll_videoplayer);
		ll_videoplayer.setVisibility(View.GONE);

		img_audioplayer = (ImageView)view.findViewById(R.id.img_audioplayer);

		ll_audioplayer = (LinearLayout)view.findViewById(R.id.ll_audioplayer);
		ll_audioplayer.setVisibility(View.GONE);

		img_view = (ImageView)view.findViewById(R.id.img_view);
		ll_img = (LinearLayout)view.findViewById(R.id.ll_img);
		ll_img.setVisibility(View.GONE);

		Log.d("DEVTAG", "SHOWING ANSWER AND HIDING ICON");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A question is loaded only when "from_res_ques_id" is present; the two name keys only
		// fill labels and are independent of it.
		if (getArguments() != null) {

			if (getArguments().containsKey("quiz_name_current_quiz")) {
				txtQuizName.setText(getArguments().getString("quiz_name_current_quiz"));
			}
			if (getArguments().containsKey("course_name_current_quiz")) {
				txtSubjectName.setText(getArguments().getString("course_name_current_quiz"));
			}
			if (getArguments().containsKey("from_res_ques_id")){
				quesID = getArguments().getString("from_res_ques_id");
				// Offline, the id must be a key in the stored result map, since its entry's
				// question is read directly.
				if(NetworkUtil.getConnectivityStatus(m_activity)== NetworkUtil.TYPE_NOT_CONNECTED){
					currentQuestion = OffileDataManager.getInstance(m_activity).getLocalHashFromQuestionResult().get(quesID).getQuestion();
					Log.d("test","current Question:"+currentQuestion );
					setQuestionView();
				}else {
					loadQuiz();
				}
			}

		}
	}

	/**
	 * Kept in a field because the click listeners read it when tapped, so they use the value from
	 * the latest setMedia call.
	 */
	private String mediaurl;
	private void setMedia(Question q) {
		Log.d("DEVTAG - FragShowCorrect", "setMedia()");
		ll_videoplayer.setVisibility(View.GONE);
		ll_img.setVisibility(View.GONE);
		ll_audioplayer.setVisibility(View.GONE);

		// Reset first so that a question without media leaves all panels hidden. A bare file name
		// such as "pic.png" for course 7 becomes the course media folder path ending in
		// "/7/pic.png", while a value that is already a valid URL is used unchanged.
		mediaurl="";
		if (!Util.isNullOrBlank(q.getMediaURL())) {
			mediaurl=q.getMediaURL();
			if(!URLUtil.isValidUrl(mediaurl)){
				// not a URL: a file name under the course's media folder
				mediaurl="http://feed.example/media/"+ Model.getInstance(m_activity).getCurrenCourse().getCourseID()+"/"+q.getMediaURL();
			}
		}

		if (!Util.isNullOrBlank(mediaurl)) {

			// The MIME type derived from the URL picks the panel by its lowercased prefix. A blank
			// type, or one starting with anything other than audio, video or image, shows no
			// panel.
			String mime=Util.getMimeType(mediaurl);
			if(!Util.isNullOrBlank(mime)&&mime.toLowerCase().startsWith("audio")){
				// display audio icon
				ll_videoplayer.setVisibility(View.GONE);
				ll_img.setVisibility(View.GONE);
				ll_audioplayer.setVisibility(View.VISIBLE);
				img_audioplayer.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The file is opened with its MIME type only if Util.exists reports it;
						// otherwise a no_file toast is shown.
						if(Util.exists(mediaurl)) {
							Util.openIntent(getContext(),mediaurl,mime);
						} else {
							Toast.makeText(m_activity, R.string.no_file, Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else if(!Util.isNullOrBlank(mime)&&mime.toLowerCase().startsWith("video")){
				// display video icon
				ll_videoplayer.setVisibility(View.VISIBLE);
				ll_mediaplayer.setVisibility(View.GONE);
				ll_img.setVisibility(View.GONE);

				img_videoplayer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(Util.exists(mediaurl)) {
							Util.openIntent(getContext(),mediaurl,mime);
						} else {
							Toast.makeText(m_activity, R.string.no_file, Toast.LENGTH_SHORT).show();
						}
					}
				});

			} else if(!Util.isNullOrBlank(mime)&&mime.toLowerCase().startsWith("image")){
				// Image
				ll_videoplayer.setVisibility(View.GONE);
				ll_mediaplayer.setVisibility(View.GONE);
				ll_img.setVisibility(View.VISIBLE);

				String url = mediaurl;
				Util.danDebug(url);
				Util.danDebug(Integer.toString(img_view.getMaxHeight()));
				// The image is fetched only when Util.fileExists accepts the URL. The download
				// target is looked up by id in the host activity's view hierarchy.
				if(Util.fileExists(url)) {
					new DownloadImageTask((ImageView) getActivity().findViewById(R.id.img_view)).execute(url);
				}


				img_view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(Util.exists(mediaurl)) {
							// Tapping the image opens it full screen, passing the media URL as the
							// IMG_PATH extra.
							Intent imgIntent = new Intent(m_activity, FullImageActivity.class);
							imgIntent.putExtra("IMG_PATH",mediaurl);
							startActivity(imgIntent);

						} else {
							Toast.makeText(m_activity, R.string.no_file, Toast.LENGTH_SHORT).show();
						}
					}
				});

			}
		}
	}

	/**
	 * Shows a progress HUD, then requests the question by id from the base URL plus the
	 * url_load_quiz string resource. The HUD is dismissed in both the success and the error
	 * listener, so it closes whether or not the request succeeds.
	 */
	public void loadQuiz() {
		final ProgressHUD progressHUD;
		progressHUD = ProgressHUD.show(m_activity, "Loading..", false,
				false, null);
		String baseurl = "http://feed.example/";
		String quesUrl = baseurl
				+ m_activity.getResources().getString(R.string.url_load_quiz) + "QuestionID="+quesID ;	
		Log.d("url", "url:"+quesUrl);

		JsonArrayRequest quizRequest = new JsonArrayRequest(Util.setCustomHeader(quesUrl),
				new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						progressHUD.dismiss();
						Log.d("test", "responce of qquiz.....:"+response);
						try {
							// Only the first element of the response is read, and only the first
							// question of its QuizQuestions array is shown, so the reply must hold
							// at least one of each.
							JSONObject jsobj = response.getJSONObject(0);
							JSONArray jsquestions = jsobj.getJSONArray("QuizQuestions");

							List<Question> questions = new ArrayList<Question>();
							Question question = null;
							JSONObject questionObjects = null;
							for (int i = 0; i < jsquestions.length(); i++) {
								questionObjects = jsquestions.getJSONObject(i);
								question = new Question();

								// Every key here except MediaFileName is required. A missing key
								// throws JSONException, which is caught below, leaving the view
								// empty while the HUD is already dismissed.
								question.setQuestion_ID(questionObjects.getString("QuestionID"));
								question.setQuestion_Type(questionObjects.getString("QuestionType"));
								question.setQuestion_Text(questionObjects.getString("QuestionText"));
								question.setCorrectAnswer(questionObjects.getString("CorrectAnswer"));
								if (questionObjects.has("MediaFileName")) {
									String fileName = questionObjects.getString("MediaFileName");
									question.setMediaURL(fileName);
								}
								List<QuestionOption> questionOptions = new ArrayList<QuestionOption>();
								List<QuestionLabel> questionLabels = new ArrayList<QuestionLabel>();
								QuestionOption questionOption = null;
								QuestionLabel questionLabel = null;
								// Reads Option1 to Option10 and Answer1 to Answer10 and drops
								// blank ones, so later entries move up. For example, Option1 "A",
								// Option2 "" and Option3 "C" give [A, C], putting C at index 1.
								// This matters because the CorrectAnswer numbers are used as
								// positions in these lists.
								for (int j = 1; j <= 10; j++) {
									questionOption = new QuestionOption();
									String text = questionObjects.getString("Option"+ j);
									questionOption.setOption_Text(text);
									if (!Util.isNullOrBlank(text)) {
										questionOptions.add(questionOption);
									}
									questionLabel = new QuestionLabel();
									String _text = questionObjects.getString("Answer"+ j);
									questionLabel.setLabel_Text(_text);
									if (!Util.isNullOrBlank(_text)) {
										questionLabels.add(questionLabel);
									}
								}
								Log.d("test","size of question Label......:"+questionLabels.size() );
								Log.d("test","size of question Options......:"+questionOptions.size() );
								question.setOptions(questionOptions);
								question.setLabel(questionLabels);
								questions.add(question);
							}


							currentQuestion = questions.get(0);
							setQuestionView();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressHUD.dismiss();
					}
				});
		// Each attempt may take up to 120 seconds, with Volley's default retry count and backoff.
		quizRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(m_activity).getRequestQueue().add(quizRequest);

	}

	/**
	 * Requires currentQuestion to be set. Question_Type must parse as an int or Integer.parseInt
	 * throws, and each case from 1 to 4 builds a differently marked MainOptionView.
	 */
	private void setQuestionView()
	{  txtQuestion.setText(Util.fromHtml(currentQuestion.getQuestion_Text()));
		// load media
		setMedia(currentQuestion);
		MainOptionView mainOptionView = null ;

		Log.d("test","pos:"+Integer.parseInt(currentQuestion.getQuestion_Type()));
		switch (Integer.parseInt(currentQuestion.getQuestion_Type())) {
			case 2:
				mainOptionView = new MainOptionView(m_activity,
						currentQuestion);
				String correctAnswer = currentQuestion.getCorrectAnswer();
				List<QuestionOption> questionOptions = currentQuestion.getOptions();
				// The split keeps any spaces, so "1, 3" yields " 3", which does not equal "3" and
				// leaves option 3 unmarked.
				List<String> correctOptionNumbers = Arrays.asList(correctAnswer.split(","));
				Log.d("test","question Options:"+questionOptions );
				// CorrectAnswer holds 1-based option numbers. Option i is marked when i+1 is one of
				// them. For example, "1,3" marks indices 0 and 2.
				for(int i =0;i<questionOptions.size();i++){
					if(correctOptionNumbers.contains(i+1+"")){
						questionOptions.get(i).setSeleted(true);
					}else{
						questionOptions.get(i).setSeleted(false);
					}
				}
				mainOptionView.setCorrectAnswerForMultipleOptions(questionOptions, false);
				break;
			case 1:
				mainOptionView = new MainOptionView(m_activity,
						currentQuestion);
				// Type 1 passes the CorrectAnswer string unchanged to the view.
				mainOptionView.setCorrectAnswerForSelectTerAnsewer((currentQuestion.getCorrectAnswer()), true);
				break;
			case 3:
				mainOptionView = new MainOptionView(m_activity,
						currentQuestion);
				String _correctAnswer = currentQuestion.getCorrectAnswer();
				String[] array = _correctAnswer.split(",");
				Log.d("test", "size:"+array.length);
				ArrayList<String> mixCorrectAns = new ArrayList<String>();
				for(int i=0;i<array.length;i++){
					// Each 1-based number becomes a label index, keeping the order of
					// CorrectAnswer. For example, "2,1" yields [text of label 2, text of label 1].
					// A number beyond the label count throws IndexOutOfBoundsException, and a
					// non-numeric entry throws NumberFormatException.
					int val = Integer.parseInt(array[i])-1;
					Log.d("test","val:"+val);
					mixCorrectAns.add(currentQuestion.getLabel().get(val).getLabel_Text());
				}
				mainOptionView.setCorrectAnswerForSwipableView(mixCorrectAns);
				break;
			case 4:
				mainOptionView = new MainOptionView(m_activity,
						currentQuestion);
				String _correctAnswer2 = currentQuestion.getCorrectAnswer();
				String[] array2 = _correctAnswer2.split(",");
				ArrayList<String> matchingCorrectAnsList = new ArrayList<String>();
				for(int i=0;i<array2.length;i++){
					// Type 4 uses the same number-to-label mapping as type 3, but hands the list
					// to the match view.
					int pos = Integer.parseInt(array2[i])-1;
					Log.d("test","val:"+pos);
					matchingCorrectAnsList.add(currentQuestion.getLabel().get(pos).getLabel_Text());
				}
				mainOptionView.setCorrectAnswerForMatchParent(matchingCorrectAnsList);
				break;

		}
		// The container is cleared first, so calling this again replaces the option view instead
		// of stacking a second one.
		linLayStartQuiz.removeAllViews();
		linLayStartQuiz.addView(mainOptionView);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.txtStartQuizSubmitAnswer:
				// Goes back through the activity, returning to the results screen this fragment
				// was opened from.
				m_activity.onBackPressed();
				break;

		}

	}

	@Override
	public void onDestroy() {
		// The host activity must be an ActivitySubActivity, or the cast below throws
		// ClassCastException; the flag is set to true each time this fragment is destroyed.
		super.onDestroy();
		((ActivitySubActivity)m_activity).setFlagifinQuetionPriview(true);
	}

}
