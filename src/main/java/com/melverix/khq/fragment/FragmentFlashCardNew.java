/*
 * Runs the flash card screen: a spinner of study sections, a two-sided card in a ViewFlipper,
 * check and cross buttons, a finish screen and a settings dialog. onActivityCreated fills
 * listOfSection and setData() builds the spinner. The spinner's selection callback calls
 * threadLoadSectionInfo, then loadFlashCards with a URL from getAppropriateUrlUSingType, and the
 * cards reach setData(ArrayList). Card position lives in the Model singleton's current study
 * section: getnextCard, getpreviousCard and startOver move it, and its flashCardCounter feeds the
 * "#n of m" labels. The argument flags choose both the request URL and the spinner's preselection,
 * and one MediaPlayer with a Handler timer plays audio for the fragment's lifetime.
 */
package com.melverix.khq.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.melverix.khq.ActivitySubActivity;
import com.melverix.khq.FullImageActivity;
import com.melverix.khq.R;
import com.melverix.khq.flipAnimation.AnimationFactory;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.offlinemode.OffileDataManager;
import com.melverix.khq.parsing.Parser;
import com.melverix.khq.pref.Pref;
import com.melverix.khq.progress.ProgressHUD;
import com.melverix.khq.setters.FlashCard;
import com.melverix.khq.setters.Model;
import com.melverix.khq.setters.StudySection;
import com.melverix.khq.thread.LoadStudySections;
import com.melverix.khq.util.DownloadImageTask;
import com.melverix.khq.util.NetworkUtil;
import com.melverix.khq.util.Util;
import com.melverix.khq.util.Utilities;
import com.melverix.khq.volley.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment responsible for the flash card screen.
 */
public class FragmentFlashCardNew extends Fragment implements OnClickListener,
		OnCompletionListener, OnSeekBarChangeListener {

	/**
	 * Prefix of every request URL built here. loadFlashCards builds offline cache keys by
	 * replacing this prefix with another host prefix, so each card URL has to start with exactly
	 * this text.
	 */
	private static final String BASE_URL_FLASHCARD = "http://api.flashcards.example/";

	// Objects scoped at Fragment level
	private ImageView imgCheckFlashCard, imgCrossFlashCard,
			btnSettingsDialogFlashCard, img_view,img_videoplayer,img_audioplayer,btnRepeat,btnPlay,
			img_view_2,img_videoplayer_2,img_audioplayer_2,btnRepeat_2,btnPlay_2;

	/**
	 * Holds the question layout and the answer layout. Show answer and single tap flip it with
	 * RIGHT_LEFT to the answer side; check, cross and tapping the answer flip it with LEFT_RIGHT
	 * back to the question side.
	 */
	private ViewFlipper viewFlippernew;

	/**
	 * txtQuesOfFlashCard is the front text and txtAnswerOfFalshCard the back text. Which of a
	 * card's fact and definition goes on each side is decided by the Pref
	 * definition-before-question flag every time a card is shown.
	 */
	private TextView txtTitle, txtAnswerOfFalshCard, txtQuesOfFlashCard,
			txtFlashCardShowAnswer, txtFlashCardPrevious,
			txtNewFlashCardAnswerTitle, txtFlashCardNumberAnsSide,
			txtFlashCardNumberQuesSide, txtFlashCardNiceJob,
			txtFlashCardNiceJobMsg, txtflashcardExplanationOfAnswer,
			btnNewFlashCardStartOver, btnNewFlashCardContinueToCourseOption,
			txtFlashCardAnswerTitleQuestion,songCurrentDurationLabel,
			songTotalDurationLabel,songCurrentDurationLabel_2,
			songTotalDurationLabel_2;

	/**
	 * linFlashCardbtns holds check and cross and is visible only while the answer side is up.
	 * linFlashCardStartOver holds the start-over and continue buttons of the finish screen.
	 */
	private LinearLayout linFlashCardQues, linFlashCardAnswer,
			linFlashCardbtns, linFlashCardStartOver;

	private SeekBar songProgressBar,songProgressBar_2;

	private ScrollView scrollView1;

	private RelativeLayout relNewFlashCardSpinner,relNewFlashCarddummyText;

	private View NewFlashCardBlueLineView;

	private Spinner spinnerFlashCard;

	private GestureDetector gestureDetector;

	/**
	 * Set only when setData(ArrayList) gets a non-empty list. Only its size is read, as the "m" of
	 * the "#n of m" labels.
	 */
	private List<FlashCard> listOfFlashCards;

	/**
	 * Set in onAttach and used as the Context for views, dialogs, requests and the Model and Pref
	 * singletons.
	 */
	Activity m_activity;

	/**
	 * Card on screen. It is null before the first load and after getnextCard reports the end of
	 * the deck, and many handlers check it before using it.
	 */
	private FlashCard currentflashCard;

	/**
	 * A load type is sent as the "type" query of the section-info request and also picks the
	 * branch in getAppropriateUrlUSingType.
	 */
	public static final int TYPE_FROM_SECTION_WISE = 0,
			TYPE_FROM_STRUGLING_COURSE_WISE = 1,
			TYPE_FROM_STRUGLLING_SECTION_WISE = 2, TYPE_FROM_RESULT_SECTION = 4,
			TYPE_FROM_RESULT_QUIZ = 5;

	/**
	 * Sent as the struggling value in the two result-flow card URLs; it comes from the arguments
	 * only when the fragment is opened for missed questions.
	 */
	String strugllingType = "0";

	// All boolean variables
	private boolean isFromStudySection, isFromResult, isFromSection,
			hideQuestion, hideAnswer, ivBeenSized,iv2BeenSized,isRepeat;
	
	private Utilities utils; 

	/**
	 * Cleared by setMedia and setMedia_2 when a side has no media URL. resizeText sizes a text box
	 * only when the matching flag is false.
	 */
	private Boolean showMedia,showMedia2;

	/**
	 * A quiz id of "-1" makes the result flow load by section; any other value loads by that quiz
	 * id.
	 */
	private String quizIdFromResult = "", sectionIdFromResult = "";
	/**
	 * Id of the section to preselect. It comes from the arguments in the result flow, and
	 * setData() overwrites it with the current section id in the study-section and section flows.
	 */
	private String selected = "";

	private TextView dummytextcourse;

	/**
	 * Created and shown in DownloadFileFromURL.onPreExecute and dismissed in its onPostExecute.
	 */
	private ProgressDialog pDialog;
	
	private LinearLayout ll_mediaplayer,ll_img,ll_videoplayer,ll_audioplayer,ll_audioplayer_2,ll_img_2,ll_videoplayer_2,ll_mediaplayer_2;
	
	/**
	 * Runs mUpdateTimeTask every 100 ms while the playback labels and seek bar are updated.
	 */
	private final Handler mHandler = new Handler();
	public String mediaurl,mediaurl_2;
	private MediaPlayer mp;
	/**
	 * Rewritten by every getAppropriateUrlUSingType call, so the settings dialog can rebuild the
	 * last card URL with a new order.
	 */
	private int lastLoadedUrlType = 0;

	/**
	 * Entries of the spinner; the spinner position passed to onItemSelected indexes this list.
	 */
	private ArrayList<StudySection> listOfSection;

	/**
	 * Both media flags start true, so resizeText changes nothing until a side without media is
	 * seen. Both sizing flags start false, so the first sizeflashCard resizes each image view.
	 */
	public FragmentFlashCardNew() {
		super();
		showMedia2 = showMedia = true;
		ivBeenSized = iv2BeenSized = false;
	}

	/**
	 * The activity is kept here because the Model and Pref lookups need it before views exist.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each key is optional and a missing key leaves the field default. The four strings of the
		// result flow are read only when "is_from_missed_question" is present, and that key alone
		// sets isFromResult.
		if (getArguments() != null) {
			if (getArguments().containsKey("isFromStudySection")) {
				isFromStudySection = getArguments().getBoolean(
						"isFromStudySection");
			}
			if (getArguments().containsKey("isfromsection")) {
				isFromSection = getArguments().getBoolean("isfromsection");
			}
			if (getArguments().containsKey("from_section_strugling")) {
				isFromStrugglingSection = getArguments().getBoolean(
						"from_section_strugling");
			}
			if (getArguments().containsKey("is_from_missed_question")) {
				isFromResult = true;
				quizIdFromResult = getArguments()
						.getString("from_result_quiz_id");
				sectionIdFromResult = getArguments().getString(
						"from_result_esction_id");
				strugllingType = getArguments().getString(
						"struggling_type_for_missedques");
				selected = getArguments().getString("SELECTED");
				Log.d("test", "Section id from result:" + sectionIdFromResult);
			}
		}
		// Used by the playback timer to format milliseconds and convert between progress and
		// position.
		utils = new Utilities();
		// The player is created here once and released in onDestroy, so it lives as long as the
		// fragment rather than the view.
		if (mp == null) {
			mp = new MediaPlayer();
		}
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_flash_card_new,
				container, false);
		// Views and listeners must exist before onActivityCreated, because setData() fills the
		// spinner and card views.
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		Util.danDebug("initViews()");
		// create instance of Gesture Detector
		gestureDetector = new GestureDetector(m_activity,
				new MyGestureDetector());
		// create instance of touch listener
		gestureListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning the detector's result lets the layout's own click handling run when
				// the gesture is not consumed; because the layout is clickable it keeps receiving
				// the rest of the touch sequence.
				boolean onTouchEvent = gestureDetector.onTouchEvent(event);
				Log.d("test", "touch:" + onTouchEvent);
				return onTouchEvent;
			}
		};

		txtTitle = (TextView) view.findViewById(R.id.txtNewFlashCardTitle);
		scrollView1 = (ScrollView) view.findViewById(R.id.scrollView1);
		viewFlippernew = (ViewFlipper) view
				.findViewById(R.id.viewFlipperNew);
		spinnerFlashCard = (Spinner) view.findViewById(R.id.spinnerFlashCard);

		txtFlashCardShowAnswer = (TextView) view
				.findViewById(R.id.txtNewFlashCardShowAnswer);

		txtQuesOfFlashCard = (TextView) view
				.findViewById(R.id.txtNewFlashCardQuestion);
		// Lets long text scroll inside the TextView itself; the two touch listeners at the end of
		// initViews stop the outer ScrollView from taking those scrolls.
		txtQuesOfFlashCard.setMovementMethod(new ScrollingMovementMethod());

		txtAnswerOfFalshCard = (TextView) view
				.findViewById(R.id.txtNewFlashCardAnswer);
		txtAnswerOfFalshCard.setMovementMethod(new ScrollingMovementMethod());
		txtFlashCardPrevious = (TextView) view
				.findViewById(R.id.txtNewFlashCardPrevious);
		txtNewFlashCardAnswerTitle = (TextView) view
				.findViewById(R.id.txtNewFlashCardAnswerTitle);
		txtFlashCardNiceJob = (TextView) view
				.findViewById(R.id.txtNewFlashCardNiceJob);
		txtFlashCardNiceJobMsg = (TextView) view
				.findViewById(R.id.txtNewFlashCardNiceJobMsg);
		txtFlashCardNumberQuesSide = (TextView) view
				.findViewById(R.id.txtNewFlashCardNumber);
		txtFlashCardNumberAnsSide = (TextView) view
				.findViewById(R.id.txtNewFlashCardNumber2);
		txtFlashCardAnswerTitleQuestion = (TextView) view
				.findViewById(R.id.txtNewFlashCardAnswerTitleQuestionSide);

		txtflashcardExplanationOfAnswer = (TextView) view
				.findViewById(R.id.txtflashcardExplanationOfAnswer);

		btnNewFlashCardStartOver = (TextView) view
				.findViewById(R.id.btnNewFlashCardStartOver);
		btnNewFlashCardContinueToCourseOption = (TextView) view
				.findViewById(R.id.btnNewFlashCardContinueToCourseOption);

		imgCheckFlashCard = (ImageView) view
				.findViewById(R.id.imgCheckNewFlashCard);
		imgCrossFlashCard = (ImageView) view
				.findViewById(R.id.imgCrossNewFlashCard);
		btnSettingsDialogFlashCard = (ImageView) view
				.findViewById(R.id.btnSettingsDialogNewFlashCard);

		linFlashCardQues = (LinearLayout) view
				.findViewById(R.id.linNewFlashCardQues);
		linFlashCardAnswer = (LinearLayout) view
				.findViewById(R.id.linNewFlashCardAnswer);
		linFlashCardbtns = (LinearLayout) view
				.findViewById(R.id.linNewFlashCardbtns);
		linFlashCardStartOver = (LinearLayout) view
				.findViewById(R.id.linNewFlashCardbtnsLastCard);
		relNewFlashCarddummyText = (RelativeLayout) view
				.findViewById(R.id.relNewFlashCarddummyText);
		dummytextcourse = (TextView) view.findViewById(R.id.dummytextcourse);
		relNewFlashCardSpinner = (RelativeLayout) view
				.findViewById(R.id.relNewFlashCardSpinner);
		NewFlashCardBlueLineView = view
				.findViewById(R.id.NewFlashCardBlueLineView);
		ll_mediaplayer=(LinearLayout)view.findViewById(R.id.ll_mediaplayer);
		songCurrentDurationLabel=(TextView) view.findViewById(R.id.songCurrentDurationLabel);
		songTotalDurationLabel=(TextView) view.findViewById(R.id.songTotalDurationLabel);
		songProgressBar=(SeekBar) view.findViewById(R.id.songProgressBar);
		// mutate() gives this seek bar its own thumb drawable, so hiding it does not change other
		// views that share the same drawable.
		songProgressBar.getThumb().mutate().setAlpha(0);
		btnPlay=(ImageView)view.findViewById(R.id.img_play);
		btnPlay.setImageResource(R.drawable.icon_white_play);
		// Each media container starts hidden; setMedia and setMedia_2 show at most one container
		// for each side.
		ll_mediaplayer.setVisibility(View.GONE);
		
		img_videoplayer=(ImageView)view.findViewById(R.id.img_videoplayer);
		ll_videoplayer=(LinearLayout)view.findViewById(R.id.ll_videoplayer);
		ll_videoplayer.setVisibility(View.GONE);
		
		img_audioplayer=(ImageView)view.findViewById(R.id.img_audioplayer);
		ll_audioplayer=(LinearLayout)view.findViewById(R.id.ll_audioplayer);
		ll_audioplayer.setVisibility(View.GONE);
		
		img_view=(ImageView)view.findViewById(R.id.img_view);
		ll_img=(LinearLayout)view.findViewById(R.id.ll_img);
		ll_img.setVisibility(View.GONE);
		
		ll_mediaplayer_2=(LinearLayout)view.findViewById(R.id.ll_mediaplayer_2);
		songCurrentDurationLabel_2=(TextView) view.findViewById(R.id.songCurrentDurationLabel_2);
		songTotalDurationLabel_2=(TextView) view.findViewById(R.id.songTotalDurationLabel_2);
		songProgressBar_2=(SeekBar) view.findViewById(R.id.songProgressBar_2);
		songProgressBar_2.getThumb().mutate().setAlpha(0);
		btnPlay_2=(ImageView)view.findViewById(R.id.img_play_2);
		btnPlay_2.setImageResource(R.drawable.icon_white_play);
		ll_mediaplayer_2.setVisibility(View.GONE);
		
		img_videoplayer_2=(ImageView)view.findViewById(R.id.img_videoplayer_2);
		ll_videoplayer_2=(LinearLayout)view.findViewById(R.id.ll_videoplayer_2);
		ll_videoplayer_2.setVisibility(View.GONE);
		
		img_audioplayer_2=(ImageView)view.findViewById(R.id.img_audioplayer_2);
		ll_audioplayer_2=(LinearLayout)view.findViewById(R.id.ll_audioplayer_2);
		ll_audioplayer_2.setVisibility(View.GONE);
		
		img_view_2=(ImageView)view.findViewById(R.id.img_view_2);
		ll_img_2=(LinearLayout)view.findViewById(R.id.ll_img_2);
		ll_img_2.setVisibility(View.GONE);
		
		btnRepeat=(ImageView)view.findViewById(R.id.img_repeat);
		// Turning repeat on also resumes a paused player and shows the pause icon; turning it off
		// only swaps the icon. onCompletion reads isRepeat when a track ends.
		btnRepeat.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(isRepeat){
					isRepeat=false;
	            	btnRepeat.setImageResource(R.drawable.icon_white_rewind);
				}
	            else{
					// make repeat to true
					isRepeat=true;
					// show repeat icon
					btnRepeat.setImageResource(R.drawable.icon_blue_rewind);
					if(mp!=null && !mp.isPlaying()){
						mp.start();
						btnPlay.setImageResource(R.drawable.icon_white_pause);
					}
				}
			}
		});
		
		
		// Toggles the one MediaPlayer between playing and paused and swaps the icon to match.
		btnPlay.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(mp.isPlaying()){
		            if(mp!=null){
		                mp.pause();
		            	// Changing button image to play button
		            	btnPlay.setImageResource(R.drawable.icon_white_play);
		            }
		        }else{
		        	if(mp!=null){
		                // Resume song
		            mp.start();
		            // Changing button image to pause button
		            btnPlay.setImageResource(R.drawable.icon_white_pause);
		        	}
		        }
			}
		});
		// Only the first seek bar gets this listener, so dragging it seeks mp through
		// onStopTrackingTouch.
		songProgressBar.setOnSeekBarChangeListener(this);
		// When a track ends, onCompletion either replays the card's downloaded file or rewinds to
		// the start.
		mp.setOnCompletionListener(this);
		//
		// Setting fonts
		//
		Fonts.getInstance().setTextViewFont(txtTitle, Fonts.OSWALD_BOLD);
		
		Fonts.getInstance().setTextViewFont(txtNewFlashCardAnswerTitle,
				Fonts.OSWALD_BOLD);
		Fonts.getInstance().setTextViewFont(txtFlashCardAnswerTitleQuestion,
				Fonts.OSWALD_BOLD);
		Fonts.getInstance().setTextViewFont(txtFlashCardNumberAnsSide,
				Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtFlashCardNumberQuesSide,
				Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtFlashCardNiceJob, Fonts.OSWALD_BOLD);
		Fonts.getInstance().setTextViewFont(txtFlashCardNiceJobMsg,
				Fonts.OSWALD_BOLD);

		// These locals shadow the fields of the same name; they look up the same ids, so fonts and
		// listeners below reach the same view objects.
		TextView btnNewFlashCardStartOver = (TextView) view
		.findViewById(R.id.btnNewFlashCardStartOver);
		TextView btnNewFlashCardContinueToCourseOption = (TextView) view
		.findViewById(R.id.btnNewFlashCardContinueToCourseOption);

		Fonts.getInstance().setTextViewFont(btnNewFlashCardStartOver,
				Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(
				btnNewFlashCardContinueToCourseOption, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtFlashCardPrevious, Fonts.MULI_300);
		Fonts.getInstance()
				.setTextViewFont(txtFlashCardShowAnswer, Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(txtQuesOfFlashCard, Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(txtAnswerOfFalshCard, Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(txtFlashCardNumberQuesSide,
				Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(txtFlashCardNumberAnsSide,
				Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(txtflashcardExplanationOfAnswer,
				Fonts.OSWALD_LIGHT);

		//
		// Setting onlick listeners
		//
		txtFlashCardShowAnswer.setOnClickListener(this);
		viewFlippernew.setOnClickListener(this);
		linFlashCardQues.setOnClickListener(this);
		linFlashCardAnswer.setOnClickListener(this);
		imgCheckFlashCard.setOnClickListener(this);
		imgCrossFlashCard.setOnClickListener(this);
		txtFlashCardPrevious.setOnClickListener(this);
		btnSettingsDialogFlashCard.setOnClickListener(this);
		btnNewFlashCardStartOver.setOnClickListener(this);
		btnNewFlashCardContinueToCourseOption.setOnClickListener(this);
		txtflashcardExplanationOfAnswer.setOnClickListener(this);

		// Only the question layout gets the gesture listener; the answer layout handles taps
		// through onClick.
		linFlashCardQues.setOnTouchListener(gestureListener);

		spinnerFlashCard
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						//
						// Handling Spinner onclick listener
						//
						if (isFromStudySection) {
							// The position indexes the Model list picked by the same
							// isFromStudySection test that chose listOfSection in
							// onActivityCreated, and that entry becomes the current study section.
							Model.getInstance(m_activity).getCurrenCourse()
									.setCurrentStudySection(
											Model.getInstance(m_activity)
													.getCurrenCourse()
													.getListOfMergeStudySection()
													.get(position));
							System.out.println(Model.getInstance(m_activity)
									.getCurrenCourse().getCurrentStudySection());
						} else {
							Model.getInstance(m_activity)
									.getCurrenCourse()
									.setCurrentStudySection(
											Model.getInstance(m_activity)
													.getCurrenCourse()
													.getListOfStudySectionDropDown()
													.get(position));
						}
						// Setting the counter to -1 before a load matches the settings dialog,
						// which does the same before it reloads cards.
						if (Model.getInstance(m_activity).getCurrenCourse()
								.getCurrentStudySection() != null) {
							Model.getInstance(m_activity).getCurrenCourse()
									.getCurrentStudySection()
									.setFlashCardCounter(-1);
						}

						if (isFromResult) {
							Log.d("FCDEBUG", "is from result");
							// A quiz id of "-1" loads by the picked entry's section id with
							// TYPE_FROM_RESULT_SECTION. Any other value loads by that quiz id with
							// TYPE_FROM_RESULT_QUIZ.
							if (quizIdFromResult.equalsIgnoreCase("-1")) {
								// The info URL takes the picked entry's id, while the second
								// argument, the same id here, is what the card URL is built from.
								threadLoadSectionInfo(
										BASE_URL_FLASHCARD+ m_activity
												.getResources()
												.getString(
														R.string.url_load_section_info)
												+ listOfSection
														.get(position)
														.getSectionID()
												+ "&type="
												+ TYPE_FROM_RESULT_SECTION
												+ "&UserID="
												+ Pref.getInstance(m_activity)
														.getUser_Id(),
										listOfSection.get(position)
												.getSectionID(),
										TYPE_FROM_RESULT_SECTION);
							} else {
								// The info request still uses the picked entry's id, but
								// getAppropriateUrlUSingType builds the card URL from
								// quizIdFromResult for TYPE_FROM_RESULT_QUIZ and ignores the id
								// passed here.
								threadLoadSectionInfo(
										BASE_URL_FLASHCARD + m_activity
												.getResources()
												.getString(
														R.string.url_load_section_info)
												+ listOfSection
														.get(position)
														.getSectionID()
												+ "&type="
												+ TYPE_FROM_RESULT_QUIZ
												+ "&UserID="
												+ Pref.getInstance(m_activity)
														.getUser_Id(),
										quizIdFromResult,
										TYPE_FROM_RESULT_QUIZ);
							}
						} else {
							// Outside the result flow: struggling-section arguments give a
							// course-wise struggling load. A spinner entry marked as a struggling
							// term gives a section-wise load when isFromSection is set and a
							// course-wise load when it is not. Any other entry loads
							// TYPE_FROM_SECTION_WISE by its own id.
							Log.d("FCDEBUG", "is NOT from result");
							if (isFromStrugglingSection) {
								Log.d("FCDEBUG", "is from STRUGGLING");
								// The spinner is replaced by a fixed course title. For example,
								// "Biology" becomes "Biology - Struggling", while "Biology
								// Struggling" is kept as it is because the lower-cased name
								// already ends with "struggling".
								relNewFlashCardSpinner.setVisibility(View.GONE);
								relNewFlashCarddummyText
										.setVisibility(View.VISIBLE);
								if (!Model.getInstance(m_activity)
										.getCurrenCourse().getCourseName()
										.toLowerCase().endsWith("struggling")) {
									dummytextcourse.setText(Model.getInstance(
											m_activity).getCurrenCourse()
											.getCourseName()
											+ " - Struggling");
								} else {
									dummytextcourse.setText(Model.getInstance(
											m_activity).getCurrenCourse()
											.getCourseName());
								}
								// For TYPE_FROM_STRUGLING_COURSE_WISE the card URL holds only the
								// course id, so the section id passed here affects only
								// lastLoadedUrlType bookkeeping.
								threadLoadSectionInfo(
										BASE_URL_FLASHCARD + m_activity
												.getResources()
												.getString(
														R.string.url_load_section_info)
												+ listOfSection
														.get(position)
														.getSectionID()
												+ "&type="
												+ TYPE_FROM_STRUGLING_COURSE_WISE
												+ "&UserID="
												+ Pref.getInstance(m_activity)
														.getUser_Id(),
										Model.getInstance(m_activity)
												.getCurrenCourse()
												.getCurrentStudySection()
												.getSectionID(),
										TYPE_FROM_STRUGLING_COURSE_WISE);
							} else {
								Log.d("FCDEBUG", "is NOT from STRUGGLING");
								if (listOfSection.get(position)
										.getIsStrugglingTerrm()) {
									if (isFromSection) {
										Log.d("FCDEBUG", "is from SECTION");
										// The section-wise struggling card URL carries both the
										// course id and the current section's id.
										threadLoadSectionInfo(
												BASE_URL_FLASHCARD + m_activity
														.getResources()
														.getString(
																R.string.url_load_section_info)
														+ listOfSection.get(
																position)
																.getSectionID()
														+ "&type="
														+ TYPE_FROM_STRUGLLING_SECTION_WISE
														+ "&UserID="
														+ Pref.getInstance(
																m_activity)
																.getUser_Id(),
												Model.getInstance(m_activity)
														.getCurrenCourse()
														.getCurrentStudySection()
														.getSectionID(),
												TYPE_FROM_STRUGLLING_SECTION_WISE);
									} else {
										Log.d("FCDEBUG", "is NOT from SECTION");
										threadLoadSectionInfo(
												BASE_URL_FLASHCARD + m_activity
														.getResources()
														.getString(
																R.string.url_load_section_info)
														+ listOfSection.get(
																position)
																.getSectionID()
														+ "&type="
														+ TYPE_FROM_STRUGLING_COURSE_WISE
														+ "&UserID="
														+ Pref.getInstance(
																m_activity)
																.getUser_Id(),
												Model.getInstance(m_activity)
														.getCurrenCourse()
														.getCurrentStudySection()
														.getSectionID(),
												TYPE_FROM_STRUGLING_COURSE_WISE);
									}
								} else {
									// A plain section loads its cards by the picked entry's own
									// id.
									threadLoadSectionInfo(
											BASE_URL_FLASHCARD + m_activity
													.getResources()
													.getString(
															R.string.url_load_section_info)
													+ listOfSection.get(
															position)
															.getSectionID()
													+ "&type="
													+ TYPE_FROM_SECTION_WISE
													+ "&UserID="
													+ Pref.getInstance(
															m_activity)
															.getUser_Id(),
											listOfSection.get(position)
													.getSectionID(),
											TYPE_FROM_SECTION_WISE);
								}
							}
						}
						// In the study-section flow the spinner is locked after the first load, so
						// the preselected section is the only one shown.
						if (isFromStudySection) {
							spinnerFlashCard.setEnabled(false);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		// Touches on the outer ScrollView allow it to intercept again. Touches on the answer text
		// forbid interception so the text scrolls itself. Both listeners return false, so normal
		// touch handling still runs.
		scrollView1.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				txtAnswerOfFalshCard.getParent().requestDisallowInterceptTouchEvent(
						false);
				return false;
			}
		});
		
		txtAnswerOfFalshCard.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				txtAnswerOfFalshCard.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		
	}
	
	/**
	 * Given to LoadStudySections; any message it receives starts threadDownLoadStudySection, and
	 * the message's contents are not read.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			threadDownLoadStudySection();
		}
	}

	class MyGestureDetector extends SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			try {
				Log.d("test", "e1: " + e1.getX() + " e2: " + e2.getX() + " vel x:"
						+ velocityX);
				// Swipe to left is ignored, swipe to right shows the previous card
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					showPreviousCard();
				}
			} catch (Exception e) {
				// ignored
			}
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Log.d("test", "single tap:");

			// On the finish screen a tap only hides the image containers. Otherwise it flips to
			// the answer side and shows check and cross in place of the show-answer link.
			if (txtFlashCardNiceJob.getVisibility() == View.VISIBLE) {
				if (ll_img.getVisibility() == View.VISIBLE) {
					ll_img.setVisibility(View.GONE);
				}
				if (ll_img_2.getVisibility() == View.VISIBLE) {
					ll_img_2.setVisibility(View.GONE);
				}
			} else {
				AnimationFactory.flipTransition(viewFlippernew,
						AnimationFactory.FlipDirection.RIGHT_LEFT);
				linFlashCardbtns.setVisibility(View.VISIBLE);
				txtFlashCardShowAnswer.setVisibility(View.GONE);
			}

			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			Log.d("test", "down");
			return super.onDown(e);
		}

	}

	private boolean isFromStrugglingSection;
	/**
	 * Distance in pixels and velocity in pixels per second, the units GestureDetector reports.
	 */
	private static final int SWIPE_MIN_DISTANCE = 50;
	private static final int SWIPE_MAX_OFF_PATH = 500;
	private static final int SWIPE_THRESHOLD_VELOCITY = 10;
	OnTouchListener gestureListener;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Util.danDebug("onActivityCreated executed");
		super.onActivityCreated(savedInstanceState);

		listOfSection = new ArrayList<StudySection>();
		// isFromStudySection selects the merged section list; otherwise the drop-down list is
		// used.
		if (isFromStudySection) {
			listOfSection = Model.getInstance(m_activity).getCurrenCourse().getListOfMergeStudySection();
		} else if (!isFromStudySection) {
			listOfSection = Model.getInstance(m_activity).getCurrenCourse()
					.getListOfStudySectionDropDown();
		} else {
			listOfSection = new ArrayList<StudySection>(Model.getInstance(m_activity).getCurrenCourse()
				.getListOfUserStudySectionDropDown());
		}
		Log.d("test", "...........in on attach" + listOfSection);

		// With no section list, an offline device parses the cached study-section response into
		// the model, and an online device starts LoadStudySections. That path comes back through
		// MyHandler to threadDownLoadStudySection, which rebuilds listOfSection and calls
		// setData().
		if (listOfSection == null) {
			if (NetworkUtil.getConnectivityStatus(m_activity)== NetworkUtil.TYPE_NOT_CONNECTED) 
			{
				// The cache is keyed by the full URL text, so this string must match the saved key
				// character for character, parameter order included.
				String url = "http://feed.example/"
						+ m_activity.getResources().getString(R.string.url_load_studysection)
						+ Pref.getInstance(m_activity).getUser_Id()
						+ "&CourseID="
						+ Model.getInstance(m_activity).getCurrenCourse().getCourseID();

				String resFrmLocalHashMap = OffileDataManager.getInstance(m_activity).getLocalHashFromFile().get(url);
				// When nothing is cached for this URL the screen stays without sections or cards.
				if (resFrmLocalHashMap != null) {
					Parser.parseStudysectionDataAndSet(resFrmLocalHashMap,m_activity);
					setData();
				}
			} 
			else {
				new LoadStudySections(m_activity, Model.getInstance(m_activity).getCurrenCourse().getCourseID(),new MyHandler()).loadStudySection();
			}
		} else {
			setData();
		}

	}

	private void threadDownLoadStudySection() {
		// Builds the spinner list from two arrays of the results response: StandardSections first,
		// each labelled "SubjectID SectionName" (for example "BIO" and "Cells" give "BIO Cells"),
		// then UserSections labelled by name alone. A missing or blank array is skipped. A JSON
		// error keeps the entries parsed so far and skips setData(), and a network error only
		// dismisses the HUD.
		final ProgressHUD progressHUD = ProgressHUD.show(m_activity,
				"Loading...", false, false, null);
		String url = BASE_URL_FLASHCARD
				+ m_activity.getResources().getString(R.string.userresultslist)
				+ "CourseID="
				+ Model.getInstance(m_activity).getCurrenCourse().getCourseID()
				+ "&UserID=" + Pref.getInstance(m_activity).getUser_Id();
		
		Log.d("test", "url result:"
				+ url);
		
		JsonObjectRequest objectRequest = new JsonObjectRequest(
				com.android.volley.Request.Method.GET,
				Util.setCustomHeader(url), null,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						progressHUD.dismiss();
						
						listOfSection = new ArrayList<StudySection>();
						try {
							if (response.has("StandardSections")) {
								if (!Util.isNullOrBlank(response.get(
										"StandardSections").toString())) {
									JSONArray standardSecArray = response
											.getJSONArray("StandardSections");

									for (int i = 0; i < standardSecArray
											.length(); i++) {
										JSONObject obj = standardSecArray
												.getJSONObject(i);
										StudySection studySection = new StudySection();
										studySection.setSectionID(obj
												.getString("SectionID"));
										studySection.setSectionName(obj
												.getString("SubjectID")
												+ " "
												+ obj.getString("SectionName"));
										listOfSection.add(studySection);
									}
								}
							}

							if (response.has("UserSections")) {
								if (!Util.isNullOrBlank(response.get(
										"UserSections").toString())) {
									JSONArray standardSecArray = response
											.getJSONArray("UserSections");

									for (int i = 0; i < standardSecArray
											.length(); i++) {
										JSONObject obj = standardSecArray
												.getJSONObject(i);
										StudySection studySection = new StudySection();
										studySection.setSectionID(obj
												.getString("SectionID"));
										studySection.setSectionName(obj
												.getString("SectionName"));
										listOfSection.add(studySection);
									}
								}
							}
							setData();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressHUD.dismiss();
					}
				});

		// Each attempt may take up to 120 s, with Volley's default retry count and backoff
		// multiplier.
		objectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(m_activity).getRequestQueue().add(objectRequest);

	}

	private void setData() {
		Log.d("FCDEBUG", "setData() has been called");
		// Resolves which section id to preselect, builds the spinner adapter, then sets the
		// spinner position. The spinner's selection callback, not this method, starts the
		// section-info and card requests.
		if (isFromStudySection) {
			selected = Model.getInstance(m_activity).getCurrenCourse()
					.getCurrentStudySection().getSectionID();
			Log.d("FCDEBUG", "isFromStudySection: " + selected);
		} else if (isFromSection) {
			System.out.println("SectionID:="
					+ Model.getInstance(m_activity).getCurrenCourse()
							.getCurrentStudySection().getSectionID());
			Log.d("FCDEBUG", " isFromSection SectionID:="
					+ Model.getInstance(m_activity).getCurrenCourse()
							.getCurrentStudySection().getSectionID());
			// The last entry of the list takes the current study section
			int lastIndex = listOfSection.size() - 1;
			listOfSection.get(lastIndex).setSectionID(
					Model.getInstance(m_activity).getCurrenCourse()
							.getCurrentStudySection().getSectionID());
			listOfSection.get(lastIndex).setSectionType(
					Model.getInstance(m_activity).getCurrenCourse()
							.getCurrentStudySection().getSectionType());
			selected = Model.getInstance(m_activity).getCurrenCourse()
					.getCurrentStudySection().getSectionID();
			// The current study section becomes the drop-down list's entry at that same last
			// index.
			Model.getInstance(m_activity).getCurrenCourse()
					.setCurrentStudySection(
							Model.getInstance(m_activity).getCurrenCourse()
									.getListOfStudySectionDropDown()
									.get(lastIndex));
		} else {
			Log.d("FCDEBUG", "is not from section");
		}

		// The collapsed row adds "-Struggling" to the entry whose id equals selected, compared
		// without case, but only when isFromSection is set. For example, id "12" with name
		// "Algebra" shows "Algebra-Struggling". The drop-down rows always show the plain name and
		// reuse the collapsed row layout through super.getView.
		ArrayAdapter<StudySection> spinnerAdapter = new ArrayAdapter<StudySection>(
				m_activity, R.layout.list_item_spinner, listOfSection) {

			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				Log.d("FCDEBUG", "spinnerAdapter called");
				View row = super.getView(position, convertView, parent);
				TextView txtItem = (TextView) row
						.findViewById(R.id.listItemSpinnerFlashCard);
				if (listOfSection.get(position).getSectionID()
						.equalsIgnoreCase(selected) && isFromSection) {
					txtItem.setText(listOfSection.get(position)
							.getSectionName() + "-Struggling");
				} else {
					txtItem.setText(listOfSection.get(position)
							.getSectionName());
				}
				txtItem.setTextColor(FragmentFlashCardNew.this.getResources()
						.getColor(R.color.font_color_blue));
				Fonts.getInstance().setTextViewFont(txtItem, Fonts.MULI_300);
				return row;
			}

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				TextView txtItem = (TextView) row
						.findViewById(R.id.listItemSpinnerFlashCard);
				txtItem.setText(listOfSection.get(position).getSectionName());
				txtItem.setTextColor(FragmentFlashCardNew.this.getResources()
						.getColor(R.color.font_color_blue));
				Fonts.getInstance().setTextViewFont(txtItem, Fonts.MULI_300);
				return row;
			}
		};
		spinnerFlashCard.setAdapter(spinnerAdapter);

		if (isFromResult) {
			Log.d("FCDEBUG", "isFromResult");
			// Selects the first entry whose id matches selected, ignoring case; with no match the
			// spinner stays at its default position.
			if (listOfSection != null) {
				Log.d("FCDEBUG", "listOfSection is not null");
				for (int i = 0; i < listOfSection.size(); i++) {
					if (listOfSection.get(i).getSectionID()
							.equalsIgnoreCase(selected)) {
						spinnerFlashCard.setSelection(i);
						break;
					}
				}
			} else {
				Log.d("FCDEBUG", "listOfSection is null");
				if (listOfSection != null && !listOfSection.isEmpty()) {
					spinnerFlashCard.setSelection(listOfSection.size() - 1);
				}
			}
		} else {
			Log.d("FCDEBUG", "NULL FOR isFromResult");
			if (isFromSection) {
				Log.d("FCDEBUG", "isFromSection");
				if (listOfSection != null) {
					for (int i = 0; i < listOfSection.size(); i++) {
						if (listOfSection.get(i).getSectionID()
								.equalsIgnoreCase(selected)) {
							spinnerFlashCard.setSelection(i);
							break;
						}
					}
				} else if (listOfSection != null && !listOfSection.isEmpty()) {
					spinnerFlashCard.setSelection(listOfSection.size() - 1);
				}
			} else {
				Log.d("FCDEBUG", "NULL FOR isSection");
				Log.d("test", "current id:"
						+ Model.getInstance(m_activity).getCurrenCourse()
								.getCurrentStudySection().getSectionID());

				// Select the current study section, or the first entry if it is not found
				int position = 0;
				if (isFromStudySection) {
					ArrayList<StudySection> listOfMergeStudySection = Model
							.getInstance(m_activity).getCurrenCourse()
							.getListOfMergeStudySection();
					for (int i = 0; i < Model.getInstance(m_activity)
							.getCurrenCourse().getListOfMergeStudySection()
							.size(); i++) {
						if (listOfMergeStudySection.get(i).getSectionID()
								.equalsIgnoreCase(Model.getInstance(m_activity)
										.getCurrenCourse()
										.getCurrentStudySection()
										.getSectionID())) {
							position = i;
							break;
						}
					}
				} else if (!isFromStudySection) {
					ArrayList<StudySection> listOfStudySectionDropDown = Model
							.getInstance(m_activity).getCurrenCourse()
							.getListOfStudySectionDropDown();
					for (int i = 0; i < Model.getInstance(m_activity)
							.getCurrenCourse().getListOfStudySectionDropDown()
							.size(); i++) {
						if (listOfStudySectionDropDown.get(i).getSectionID()
								.equalsIgnoreCase(Model.getInstance(m_activity)
										.getCurrenCourse()
										.getCurrentStudySection()
										.getSectionID())) {
							position = i;
							break;
						}
					}
				} else {
					ArrayList<StudySection> listOfUserSections = new ArrayList<StudySection>(
							Model.getInstance(m_activity).getCurrenCourse()
									.getListOfUserStudySectionDropDown());
					for (int i = 0; i < Model.getInstance(m_activity)
							.getCurrenCourse().getListOfStudySectionDropDown()
							.size(); i++) {
						if (listOfUserSections.get(i).getSectionID()
								.equalsIgnoreCase(Model.getInstance(m_activity)
										.getCurrenCourse()
										.getCurrentStudySection()
										.getSectionID())) {
							position = i;
							break;
						}
					}
				}
				spinnerFlashCard.setSelection(position);
				if (isFromStudySection) {
					spinnerFlashCard.setEnabled(false);
				}
			}
		}
		Log.d("FCDEBUG", "setData() finished");
	}

	/**
	 * The explanation link's visibility is worked out from the card on screen before this click
	 * moves to another card, so after check or cross it still reflects the previous card.
	 */
	public void onClick(View v) {

		Util.danDebug("onClick event triggered");
		if (currentflashCard != null) {
			String rational = currentflashCard.getRational();
			if (rational != null) {
				if (rational.trim().length() > 0) {
					txtflashcardExplanationOfAnswer.setVisibility(View.VISIBLE);
				} else {
					txtflashcardExplanationOfAnswer
					.setVisibility(View.INVISIBLE);
				}
			} else {
				txtflashcardExplanationOfAnswer.setVisibility(View.INVISIBLE);
			}
		} else {
			txtflashcardExplanationOfAnswer.setVisibility(View.INVISIBLE);
		}
		// Dispatches by view id; ids not listed only log.
		switch (v.getId()) {
		// Flips from the question side come from the gesture listener's single tap, so a click
		// here does nothing.
		case R.id.linNewFlashCardQues:
			Log.d("FCDEBUG", "linNewFlashCardQues");
			break;
		// Tapping the answer side flips back to the question and hides check and cross.
		case R.id.linNewFlashCardAnswer:
			Util.danDebug("linNewFlashCardAnswer");
			AnimationFactory.flipTransition(viewFlippernew,
					AnimationFactory.FlipDirection.LEFT_RIGHT);
			linFlashCardbtns.setVisibility(View.GONE);
			txtFlashCardShowAnswer.setVisibility(View.VISIBLE);

			break;
		case R.id.txtNewFlashCardPrevious:
			Log.d("FCDEBUG", "txtNewFlashCardPrevious");
			showPreviousCard();
			break;
		case R.id.imgCheckNewFlashCard:
			Log.d("FCDEBUG", "imgCheckNewFlashCard");
			// Check sends user action "0" and cross sends "1". Both then flip to the question side
			// and ask the model for the next card; a null card means the deck is done and the
			// finish screen appears.
			if (currentflashCard != null) {
				doApropriateAction("0");
				AnimationFactory.flipTransition(viewFlippernew,
						AnimationFactory.FlipDirection.LEFT_RIGHT);
				linFlashCardbtns.setVisibility(View.GONE);
				txtFlashCardShowAnswer.setVisibility(View.VISIBLE);
				currentflashCard = Model.getInstance(m_activity)
						.getCurrenCourse().getCurrentStudySection()
						.getnextCard();

				Log.d("test", "flashCard after check button........."
						+ currentflashCard);
				if (currentflashCard != null) {
					// With the definition-before-question flag on, the fact goes on the front and
					// the link reads "show question". With it off, the definition goes on the
					// front and the link reads "show answer".
					if (Pref.getInstance(m_activity)
							.getFlashCardDefShownBeforeQues()) {
						txtQuesOfFlashCard.setText(Util
								.fromHtml(currentflashCard.getFact()));
						txtAnswerOfFalshCard.setText(Util
								.fromHtml(currentflashCard.getDefinition()));
						txtFlashCardAnswerTitleQuestion
								.setVisibility(View.VISIBLE);
						txtNewFlashCardAnswerTitle.setVisibility(View.GONE);
						txtFlashCardShowAnswer.setText("show question");
						Log.d("FCDEBUG", "SHOWING THE QUESTION");
					} else {
						txtQuesOfFlashCard.setText(Util
								.fromHtml(currentflashCard.getDefinition()));
						txtAnswerOfFalshCard.setText(Util
								.fromHtml(currentflashCard.getFact()));
						txtFlashCardAnswerTitleQuestion.setVisibility(View.GONE);
						txtNewFlashCardAnswerTitle.setVisibility(View.VISIBLE);
						txtFlashCardShowAnswer.setText("show answer");
						Log.d("FCDEBUG", "SHOWING THE ANSWER");
					}
					// The media steps run before resizeText, because resizeText reads the
					// showMedia flags they may clear.
					showBothSides();
					setMedia();
					setMedia_2();
					// The label is the counter plus one over the deck size: counter 2 with 10
					// cards shows "#3 of 10".
					txtFlashCardNumberQuesSide.setText("#"
							+ (Model.getInstance(m_activity)
									.getCurrenCourse()
									.getCurrentStudySection().flashCardCounter + 1)
							+ " of " + listOfFlashCards.size());
					txtFlashCardNumberAnsSide.setText("#"
							+ (Model.getInstance(m_activity)
									.getCurrenCourse()
									.getCurrentStudySection().flashCardCounter + 1)
							+ " of " + listOfFlashCards.size());
					if (Model.getInstance(m_activity).getCurrenCourse()
							.getCurrentStudySection().flashCardCounter == 0) {
						// Previous is only hidden here, at counter 0; the show-answer click makes
						// it visible again.
						txtFlashCardPrevious.setVisibility(View.GONE);
					}
					resizeText();
					
				} else {
					setFinishFlashCard(1);
				}
			}
			break;
		case R.id.imgCrossNewFlashCard:
			Log.d("FCDEBUG", "imgCrossNewFlashCard");
			if (currentflashCard != null) {
				doApropriateAction("1");
				AnimationFactory.flipTransition(viewFlippernew,
						AnimationFactory.FlipDirection.LEFT_RIGHT);
				linFlashCardbtns.setVisibility(View.GONE);
				txtFlashCardShowAnswer.setVisibility(View.VISIBLE);
				currentflashCard = Model.getInstance(m_activity)
						.getCurrenCourse().getCurrentStudySection()
						.getnextCard();
				Log.d("test", "flashCard after cross button........."
						+ currentflashCard);
				if (currentflashCard != null) {
					if (Pref.getInstance(m_activity)
							.getFlashCardDefShownBeforeQues()) {
						txtQuesOfFlashCard.setText(Util
								.fromHtml(currentflashCard.getFact()));
						txtAnswerOfFalshCard.setText(Util
								.fromHtml(currentflashCard.getDefinition()));
						txtFlashCardAnswerTitleQuestion
								.setVisibility(View.VISIBLE);
						txtNewFlashCardAnswerTitle.setVisibility(View.GONE);
						txtFlashCardShowAnswer.setText("show question");
					} else {
						txtQuesOfFlashCard.setText(Util
								.fromHtml(currentflashCard.getDefinition()));
						txtAnswerOfFalshCard.setText(Util
								.fromHtml(currentflashCard.getFact()));
						txtFlashCardAnswerTitleQuestion.setVisibility(View.GONE);
						txtNewFlashCardAnswerTitle.setVisibility(View.VISIBLE);
						txtFlashCardShowAnswer.setText("show answer");

					}
					showBothSides();
					setMedia();
					setMedia_2();
					txtFlashCardNumberQuesSide.setText("#"
							+ (Model.getInstance(m_activity)
									.getCurrenCourse()
									.getCurrentStudySection().flashCardCounter + 1)
							+ " of " + listOfFlashCards.size());
					txtFlashCardNumberAnsSide.setText("#"
							+ (Model.getInstance(m_activity)
									.getCurrenCourse()
									.getCurrentStudySection().flashCardCounter + 1)
							+ " of " + listOfFlashCards.size());
					if (Model.getInstance(m_activity).getCurrenCourse()
							.getCurrentStudySection().flashCardCounter == 0) {
						txtFlashCardPrevious.setVisibility(View.GONE);
					}
					resizeText();
									

				} else {
					setFinishFlashCard(1);
				}
			}

			break;
		case R.id.btnSettingsDialogNewFlashCard:
			Log.d("FCDEBUG", "btnSettingsDialogNewFlashCard");
			showDialogFlashCardSettings();
			break;
		// Leaves the finish screen first, then shows the card returned by the model's startOver.
		// When that card is null the normal card views are back on screen but keep their old text.
		case R.id.btnNewFlashCardStartOver:
			Log.d("FCDEBUG", "btnNewFlashCardStartOver");
			setFinishFlashCard(0);
			currentflashCard = Model.getInstance(m_activity).getCurrenCourse()
					.getCurrentStudySection().startOver();
			if (currentflashCard != null) {
				if (Pref.getInstance(m_activity)
						.getFlashCardDefShownBeforeQues()) {
					txtQuesOfFlashCard.setText(Util
							.fromHtml(currentflashCard.getFact()));
					txtAnswerOfFalshCard.setText(Util
							.fromHtml(currentflashCard.getDefinition()));
					txtFlashCardAnswerTitleQuestion.setVisibility(View.VISIBLE);
					txtNewFlashCardAnswerTitle.setVisibility(View.GONE);
					txtFlashCardShowAnswer.setText("show question");
				} else {
					txtQuesOfFlashCard.setText(Util
							.fromHtml(currentflashCard.getDefinition()));
					txtAnswerOfFalshCard.setText(Util
							.fromHtml(currentflashCard.getFact()));
					txtFlashCardAnswerTitleQuestion.setVisibility(View.GONE);
					txtNewFlashCardAnswerTitle.setVisibility(View.VISIBLE);
					txtFlashCardShowAnswer.setText("show answer");
				}
				showBothSides();
				setMedia();
				setMedia_2();
				txtFlashCardNumberQuesSide.setText("#"
						+ (Model.getInstance(m_activity).getCurrenCourse()
								.getCurrentStudySection().flashCardCounter + 1)
						+ " of " + listOfFlashCards.size());
				txtFlashCardNumberAnsSide.setText("#"
						+ (Model.getInstance(m_activity).getCurrenCourse()
								.getCurrentStudySection().flashCardCounter + 1)
						+ " of " + listOfFlashCards.size());
				if (Model.getInstance(m_activity).getCurrenCourse()
						.getCurrentStudySection().flashCardCounter == 0) {
					txtFlashCardPrevious.setVisibility(View.GONE);
				}
				resizeText();

			}
			break;

		case R.id.btnNewFlashCardContinueToCourseOption:
			Log.d("FCDEBUG", "btnNewFlashCardContinueToCourseOption");
			((ActivitySubActivity) m_activity).showMyCoursess();
			break;

		// Flips to the answer side, shows check, cross and Previous, and loads the media paired
		// with the answer side.
		case R.id.txtNewFlashCardShowAnswer:
			Log.d("FCDEBUG", "txtNewFlashCardShowAnswer");
			AnimationFactory.flipTransition(viewFlippernew,
					AnimationFactory.FlipDirection.RIGHT_LEFT);
			linFlashCardbtns.setVisibility(View.VISIBLE);
			txtFlashCardPrevious.setVisibility(View.VISIBLE);
			txtFlashCardShowAnswer.setVisibility(View.GONE);
			setMedia_2();
			break;
		case R.id.txtflashcardExplanationOfAnswer:
			Log.d("FCDEBUG", "txtflashcardExplanationOfAnswer");
			if (currentflashCard != null) {
				showDailogExplanationAnswer();
			}
			break;
		default:
			Util.danDebug("DEFAULT condition executed");
			break;
		}
	}

	// Dailog for showint Explanation of Answer for perticular flashcard
	private void showDailogExplanationAnswer() {

		Log.d("test", "show dailog explanation answer");
		// Reuses the forgot-password dialog layout. The card's rational is rendered through
		// Util.fromHtml, and a blank rational leaves the layout's own text.
		final Dialog dialog = new Dialog(m_activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.dailog_forgot_password);

		TextView msgTextView = (TextView) dialog
				.findViewById(R.id.txtDialogForgotPass);
		if (!Util.isNullOrBlank(currentflashCard.getRational())) {
			msgTextView.setText(Util.fromHtml(currentflashCard.getRational()));
		}
		TextView ok = (TextView) dialog
				.findViewById(R.id.txtDialogForgotPassOk);
		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void showPreviousCard() {
		Util.danDebug("showPreviousCard() has been executed");
		// When check and cross are visible the answer side is up, so the card is flipped back to
		// the question before it changes.
		if (linFlashCardbtns.getVisibility() == View.VISIBLE) {
			AnimationFactory.flipTransition(viewFlippernew,
					AnimationFactory.FlipDirection.RIGHT_LEFT);
		}
		if (linFlashCardStartOver.getVisibility() == View.VISIBLE) {
			setFinishFlashCard(0);
		}
		// When the model returns no previous card, the card on screen is left unchanged, but the
		// buttons below are still reset to the question-side state.
		currentflashCard = Model.getInstance(m_activity).getCurrenCourse()
				.getCurrentStudySection().getpreviousCard();
		Log.d("test", "flashCard txtQuin on previous....." + currentflashCard);
		if (currentflashCard != null) {
			if (Pref.getInstance(m_activity).getFlashCardDefShownBeforeQues()) {
				txtQuesOfFlashCard.setText(Util.fromHtml(currentflashCard.getFact()));
				txtAnswerOfFalshCard.setText(Util.fromHtml(currentflashCard.getDefinition()));
				txtFlashCardAnswerTitleQuestion.setVisibility(View.VISIBLE);
				txtNewFlashCardAnswerTitle.setVisibility(View.GONE);
				txtFlashCardShowAnswer.setText("show question");

			} else {
				txtQuesOfFlashCard.setText(Util.fromHtml(currentflashCard.getDefinition()));
				txtAnswerOfFalshCard.setText(Util.fromHtml(currentflashCard.getFact()));
				txtFlashCardAnswerTitleQuestion.setVisibility(View.GONE);
				txtNewFlashCardAnswerTitle.setVisibility(View.VISIBLE);
				txtFlashCardShowAnswer.setText("show answer");
			}
			showBothSides();
			setMedia();
			setMedia_2();
			txtFlashCardNumberQuesSide.setText("#"
					+ (Model.getInstance(m_activity).getCurrenCourse()
							.getCurrentStudySection().flashCardCounter + 1)
					+ " of " + listOfFlashCards.size());
			txtFlashCardNumberAnsSide.setText("#"
					+ (Model.getInstance(m_activity).getCurrenCourse()
							.getCurrentStudySection().flashCardCounter + 1)
					+ " of " + listOfFlashCards.size());
			if (Model.getInstance(m_activity).getCurrenCourse()
					.getCurrentStudySection().flashCardCounter == 0) {
				txtFlashCardPrevious.setVisibility(View.GONE);
			}

		}

		// The question side always ends up showing the show-answer link and hiding check and
		// cross.
		if (linFlashCardbtns.getVisibility() == View.VISIBLE) {
			linFlashCardbtns.setVisibility(View.GONE);
		}
		if (txtFlashCardShowAnswer.getVisibility() == View.GONE) {
			txtFlashCardShowAnswer.setVisibility(View.VISIBLE);
		}
	}

	private void setFinishFlashCard(int isFinish) {
		Util.danDebug("setFinishFlashCard has been executed");
		// 1 shows the finish screen and hides the question text, number and divider; any other
		// value, including 0, restores the card views and hides the finish screen. The answer
		// title hidden here is not restored by the other branch, because every caller that shows a
		// card sets it again.
		if (isFinish == 1) {

			// Content invisible
			txtFlashCardShowAnswer.setVisibility(View.GONE);
			NewFlashCardBlueLineView.setVisibility(View.GONE);
			txtFlashCardNumberQuesSide.setVisibility(View.GONE);
			txtQuesOfFlashCard.setVisibility(View.GONE);

			// Content visible
			txtFlashCardNiceJob.setVisibility(View.VISIBLE);
			txtFlashCardNiceJobMsg.setVisibility(View.VISIBLE);
			linFlashCardStartOver.setVisibility(View.VISIBLE);
			txtFlashCardAnswerTitleQuestion.setVisibility(View.GONE);
			if(ll_img.getVisibility()==View.VISIBLE){
				ll_img.setVisibility(View.GONE);
			}
			if(ll_img_2.getVisibility()==View.VISIBLE){
				ll_img_2.setVisibility(View.GONE);
			}
		} else {

			// Content visible
			txtFlashCardShowAnswer.setVisibility(View.VISIBLE);
			NewFlashCardBlueLineView.setVisibility(View.VISIBLE);
			txtFlashCardNumberQuesSide.setVisibility(View.VISIBLE);
			txtQuesOfFlashCard.setVisibility(View.VISIBLE);

			// Content invisible
			txtFlashCardNiceJob.setVisibility(View.GONE);
			txtFlashCardNiceJobMsg.setVisibility(View.GONE);
			linFlashCardStartOver.setVisibility(View.GONE);

		}

	}

	/**
	 * Kept in a field so the save listener can dismiss the dialog it belongs to.
	 */
	private Dialog dialogSettings;

	private void showDialogFlashCardSettings() {

		// The radio buttons start from Pref only while a card is on screen; with no card, none of
		// them is checked.
		dialogSettings = new Dialog(m_activity);
		dialogSettings.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialogSettings.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSettings.setContentView(R.layout.dialog_setting_flash_card);

		TextView tv = (TextView) dialogSettings
				.findViewById(R.id.txtDailogFlashCardTitle);
		Fonts.getInstance().setTextViewFont(tv, Fonts.OSWALD_BOLD);
		tv = (TextView) dialogSettings
				.findViewById(R.id.txtDailogFlashCardOrderOf);
		Fonts.getInstance().setTextViewFont(tv, Fonts.MULI_300);

		// Will be used 'in order' textView
		tv = (TextView) dialogSettings
				.findViewById(R.id.txtDialogFlashCardInOrder);
		Fonts.getInstance().setTextViewFont(tv, Fonts.OSWALD_LIGHT);

		// 'Will be used' 'RANDOM' textView
		tv = (TextView) dialogSettings
				.findViewById(R.id.txtDailogFlashCardRandome);
		Fonts.getInstance().setTextViewFont(tv, Fonts.OSWALD_LIGHT);
		// 'Definition shown before question' textView
		tv = (TextView) dialogSettings
				.findViewById(R.id.txtDailogFlashCardDefnBeforeShowQues);
		Fonts.getInstance().setTextViewFont(tv, Fonts.MULI_300);

		// NO textView
		tv = (TextView) dialogSettings.findViewById(R.id.txtDailogFlashCardNo);
		Fonts.getInstance().setTextViewFont(tv, Fonts.OSWALD_LIGHT);

		// YES textView
		tv = (TextView) dialogSettings.findViewById(R.id.txtDAilogFlashCardYes);
		Fonts.getInstance().setTextViewFont(tv, Fonts.OSWALD_LIGHT);

		// SAVE textView of dailog
		tv = (TextView) dialogSettings.findViewById(R.id.txt_save_dialog_quiz_settings);
		Fonts.getInstance().setTextViewFont(tv, Fonts.OSWALD_LIGHT);

		final RadioButton radioBtnInOrder = (RadioButton) dialogSettings
				.findViewById(R.id.radioBtnFlashCardSettingInOrder);
		final RadioButton radioBtnRandom = (RadioButton) dialogSettings
				.findViewById(R.id.radioBtnFlashCardSettingRandome);
		final RadioButton radioBtnYes = (RadioButton) dialogSettings
				.findViewById(R.id.radioBtnFlashCardYes);
		final RadioButton radioBtnNo = (RadioButton) dialogSettings
				.findViewById(R.id.radioBtnFlashCardNo);

		if(currentflashCard!=null){
			if (Pref.getInstance(m_activity).getFlashCardDefShownBeforeQues()) {
				radioBtnYes.setChecked(true);
			} else {
				radioBtnNo.setChecked(true);
			}
			if (Pref.getInstance(m_activity).getFlashCardOrder() == 0) {
				radioBtnInOrder.setChecked(true);
			} else if (Pref.getInstance(m_activity).getFlashCardOrder() == 1) {
				radioBtnRandom.setChecked(true);
			}
		}
		
		dialogSettings.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialogSettings.show();

		TextView txtSave = (TextView) dialogSettings
				.findViewById(R.id.txt_save_dialog_quiz_settings);
		txtSave.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Anything other than In Order checked counts as random, so saving with neither
				// order button checked stores order 1.
				int newOrderType = 0;
				if (radioBtnInOrder.isChecked()) {
					newOrderType = 0;
				} else {
					newOrderType = 1;
				}

				String defShownBeforeQuestion = "";
				// The new order and definition flag are written to the current card, when the deck
				// has one, as well as to Pref.
				if (currentflashCard != null) {
					currentflashCard.orderOfFlashCards = newOrderType;
				}
				// Stays "-1" when the current section has no id; both branches otherwise send that
				// id and differ only in the definition flag.
				String userSectionId = "-1";
				if (radioBtnYes.isChecked()) {
					Pref.getInstance(m_activity).setFlashCardDefShowBeforeQues(true);
					if (currentflashCard != null) {
						currentflashCard.definationShowBeforeQuestion = 1;
					}
					defShownBeforeQuestion = "1";
					if (Model.getInstance(m_activity).getCurrenCourse()
							.getCurrentStudySection().getSectionID() != null) {
						userSectionId = Model.getInstance(m_activity)
								.getCurrenCourse().getCurrentStudySection()
								.getSectionID();
					}

				} else {
					Pref.getInstance(m_activity).setFlashCardDefShowBeforeQues(false);
					if (currentflashCard != null) {
						currentflashCard.definationShowBeforeQuestion = 0;
					}
					defShownBeforeQuestion = "0";
					if (Model.getInstance(m_activity).getCurrenCourse()
							.getCurrentStudySection().getSectionID() != null) {
						userSectionId = Model.getInstance(m_activity)
								.getCurrenCourse().getCurrentStudySection()
								.getSectionID();
					}
				}

				dialogSettings.dismiss();
				// Cards are reloaded only when the order changed: the new order is saved, the
				// counter is reset to -1 and the last load type is reused. Changing only the
				// definition flag does not redraw the card on screen; the flag is read when the
				// next card is shown.
				if (Pref.getInstance(m_activity).getFlashCardOrder() != newOrderType) {
					Pref.getInstance(m_activity).setOrderOfFlasgCard(
							newOrderType);
					Model.getInstance(m_activity).getCurrenCourse()
							.getCurrentStudySection().flashCardCounter = -1;
					String url = getAppropriateUrlUSingType(
							Model.getInstance(m_activity).getCurrenCourse()
									.getCurrentStudySection().getSectionID(),
							lastLoadedUrlType, newOrderType);
					loadFlashCards(url);
				}
				// Runs whether or not the order changed, so the server receives every save.
				threadUpdateFlashcardSetting(userSectionId,
						defShownBeforeQuestion, newOrderType);
			}
		});

	}

	private void threadUpdateFlashcardSetting(String strUserSectionId,
			String strDefShownBeforeQuestion, int orderType) {
		// Sends both settings as GET query values. A toast appears only when the first
		// QuizSectionInfo element has Success equal to "1", ignoring case. Other values pass
		// silently, JSON errors are only printed, and network errors only dismiss the HUD.
		final ProgressHUD progressHUD = ProgressHUD.show(m_activity,
				"Loading...", false, false, null);
		String url = BASE_URL_FLASHCARD
				+ m_activity.getResources().getString(
						R.string.url_flashcard_settings) + "UserID="
				+ Pref.getInstance(m_activity).getUser_Id() + "&SectionID="
				+ strUserSectionId + "&FlashCardSetting="
				+ strDefShownBeforeQuestion + "&OrderType=" + orderType;
		Log.d("test", "flash card setting url:"
				+ url);
		JsonObjectRequest objectRequest = new JsonObjectRequest(
				com.android.volley.Request.Method.GET,
				Util.setCustomHeader(url), null,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("test",
								"Response flash card setting updated:"
										+ response);

						progressHUD.dismiss();

						try {
							JSONArray jsonArray = response
									.getJSONArray("QuizSectionInfo");
							JSONObject jobj = jsonArray.getJSONObject(0);
							if (jobj.getString("Success").equalsIgnoreCase("1")) {
								Toast.makeText(m_activity,
										jobj.getString("ResponseMessage"),
										Toast.LENGTH_LONG).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressHUD.dismiss();
					}
				});

		objectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(m_activity).getRequestQueue().add(objectRequest);
	}

	/**
	 * Loads section info, parses it into the model, then loads cards with studySectionId as the id
	 * and the order saved in Pref. On error only the HUD is dismissed and no cards are requested.
	 */
	private void threadLoadSectionInfo(String url, final String studySectionId,
			final int type) {
		// The offline path skips the section-info request and the progress HUD and goes straight
		// to the cached cards.
		if (NetworkUtil.getConnectivityStatus(m_activity) == NetworkUtil.TYPE_NOT_CONNECTED) {
			// Offline: the download saved the cards in order (Order=0)
			loadFlashCards(getAppropriateUrlUSingType(studySectionId, type, 0));
			return;
		}
		final ProgressHUD progressHUD = ProgressHUD.show(m_activity,
				"Loading...", false, false, null);
		Log.d("FCDEBUG", " threadLoad url:"
				+ url);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				com.android.volley.Request.Method.GET,
				Util.setCustomHeader(url), null,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("FCDEBUG", "response: \n" + response + "\n END RESPONSE\n");
						// The HUD is dismissed before parsing, and the card request then shows its
						// own HUD.
						progressHUD.dismiss();
						Parser.parseStudysectionInfo(response.toString(),
								m_activity);
						// studySectionId, not the id in the info URL, decides which cards load. In
						// the result-quiz and struggling paths it differs from the picked spinner
						// entry's id.
						loadFlashCards(getAppropriateUrlUSingType(studySectionId,
								type,
								Pref.getInstance(m_activity).getFlashCardOrder()));

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressHUD.dismiss();
					}
				});

		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(m_activity).getRequestQueue().add(jsonObjectRequest);
	}

	/**
	 * Builds the card URL for a load type and also stores that type in lastLoadedUrlType, which
	 * the settings dialog reuses when the order changes. A type that matches no branch gives an
	 * empty string, for example TYPE_FROM_STRUGLING_COURSE_WISE while isFromResult is true.
	 */
	public String getAppropriateUrlUSingType(String studySectionId,
			int typeLoad, int order) {

		String url = "";
		lastLoadedUrlType = typeLoad;
		Pref p = Pref.getInstance(m_activity);

		// The result flow handles only the two result types; they differ in sending SectionID or
		// QuizID, and both add the course id and strugllingType.
		if (isFromResult) {
			if (typeLoad == TYPE_FROM_RESULT_SECTION) {
				url = BASE_URL_FLASHCARD + m_activity.getResources().getString(
						R.string.url_quiz_flashcards) + "UserID="
						+ p.getUser_Id() + "&SectionID=" + studySectionId
						+ "&Order=" + order + "&CourseId="
						+ Model.getInstance(m_activity).getCurrenCourse().getCourseID()
						+ "&Stuggling=" + strugllingType;
				Log.d("test",
						"from sec is from res");
			} else if (typeLoad == TYPE_FROM_RESULT_QUIZ) {
				url = BASE_URL_FLASHCARD + m_activity.getResources().getString(
						R.string.url_quiz_flashcards) + "UserID="
						+ p.getUser_Id() + "&QuizID=" + quizIdFromResult
						+ "&Order=" + order + "&CourseId="
						+ Model.getInstance(m_activity).getCurrenCourse().getCourseID()
						+ "&Stuggling=" + strugllingType;
				Log.d("test", "from quiz:is from res");
			}
		} else {
			// For TYPE_FROM_SECTION_WISE: with neither flag, the load-flash-card endpoint is used
			// with a struggling value of 0. isFromSection uses the my-study-section endpoint with
			// Struggling=1. isFromStudySection alone uses the same endpoint with Struggling=0,
			// since typeLoad is 0 here. The parameter is spelled "Stuggling" on some endpoints and
			// "Struggling" on others, and each name is sent as written.
			if (typeLoad == TYPE_FROM_SECTION_WISE) {
				if (!isFromStudySection && !isFromSection) {
					url = BASE_URL_FLASHCARD + getString(R.string.url_load_flash_card)
							+ "SectionID=" + studySectionId + "&UserID="
							+ p.getUser_Id() + "&Order=" + order
							+ "&Stuggling=" + typeLoad;
				} else if (isFromSection) {
					url = BASE_URL_FLASHCARD + getString(R.string.url_mystudy_section)
							+ "UserSectionID=" + studySectionId + "&UserID="
							+ p.getUser_Id() + "&Order=" + order
							+ "&Struggling=" + 1 + "&FlashCardSetting=1";
				} else {
					url = BASE_URL_FLASHCARD + getString(R.string.url_mystudy_section)
							+ "UserSectionID=" + studySectionId + "&UserID="
							+ p.getUser_Id() + "&Order=" + order
							+ "&Struggling=" + typeLoad+ "&FlashCardSetting=1";
				}

			} else if (typeLoad == TYPE_FROM_STRUGLLING_SECTION_WISE) {
				// The section-wise struggling URL sends a struggling value of 2 together with the
				// course and section ids, while the course-wise URL below sends 1 and no section
				// id.
				url = BASE_URL_FLASHCARD + getString(R.string.url_load_flash_card)
						+ "CourseID="
						+ Model.getInstance(m_activity).getCurrenCourse().getCourseID()
						+ "&UserID=" + p.getUser_Id() + "&Order=" + order
						+ "&Stuggling=" + typeLoad + "&SectionID="
						+ studySectionId;
			} else if (typeLoad == TYPE_FROM_STRUGLING_COURSE_WISE) {
				url = BASE_URL_FLASHCARD + getString(R.string.url_load_flash_card)
						+ "CourseID="
						+ Model.getInstance(m_activity).getCurrenCourse().getCourseID()
						+ "&UserID=" + p.getUser_Id() + "&Order=" + order
						+ "&Stuggling=" + typeLoad;
			}
		}
		Log.d("test", "Final Url:" + url);
		return url;
	}

	private void loadFlashCards(final String url) {
		// Offline, the cache key is the card URL with its prefix swapped; a cache miss shows
		// nothing, not even the no-cards dialog. Online, the download path is used.
		Util.danDebug("loadFlashCards()" + url);

		if (NetworkUtil.getConnectivityStatus(m_activity) == NetworkUtil.TYPE_NOT_CONNECTED) {
			Log.d("FCDEBUG", "No Network Connection");
			String resFrmLocalHashMap = OffileDataManager.getInstance(
					m_activity).getLocalHashFromFile().get(url.replace(BASE_URL_FLASHCARD, "http://feed.example/"));
			if (resFrmLocalHashMap != null) {
				setData(Parser.parsFlashCards(resFrmLocalHashMap));
			}
		} else {
			Log.d("FCDEBUG", "Connected to network, download flashcard");
			downloadFlashCardThroughWeb(url);
		}
	}
	
	public void downloadFlashCardThroughWeb(String url) {
		Log.d("FCDEBUG", "downloadFlashCardThroughWeb() ");
		// The request is a GET returning a JSON array. A blank response skips setData, and the HUD
		// is dismissed only after parsing so it covers that work. A network error only dismisses
		// the HUD.
		final ProgressHUD progressHUD = ProgressHUD.show(m_activity,
				"Loading...", false, false, null);
		Log.d("FCDEBUG", "flashCard url : "
				+ url);
		JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(
				Util.setCustomHeader(url),
				new Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						Log.d("FCDEBUG", "response flashcard:" + response
								+ "\n");
						if (!Util.isNullOrBlank(response.toString()))
							setData(Parser.parsFlashCards(response.toString()));

						progressHUD.dismiss();

					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("test", "ErrorResponse FlashCard" + error);
						progressHUD.dismiss();
					}
				});

		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(m_activity).getRequestQueue().add(jsonObjectRequest);

	}
	
	/**
	 * Shows both card sides again, as an earlier card may have hidden a blank one.
	 */
	private void showBothSides() {
		txtQuesOfFlashCard.setVisibility(View.VISIBLE);
		txtAnswerOfFalshCard.setVisibility(View.VISIBLE);
	}

	private void setMedia() {
		// Picks the media file for the question side: MediaFileName_2 when the definition flag is
		// on, MediaFileName otherwise. A name that is not a valid URL is turned into prefix +
		// "media/" + course id + "/" + name, so course 7 and "heart.mp3" give
		// ".../media/7/heart.mp3". The MIME type prefix then shows the audio, video or image
		// container; a blank or other MIME type shows none. Requires a non-null current card.
		Log.d("FCDEBUG", "setMedia has been called");
		ll_videoplayer.setVisibility(View.GONE);
		ll_img.setVisibility(View.GONE);
		ll_audioplayer.setVisibility(View.GONE);
		mediaurl="";
		if(Pref.getInstance(m_activity).getFlashCardDefShownBeforeQues()){
			if(!Util.isNullOrBlank(currentflashCard.getMediaFileName_2())){
				mediaurl = currentflashCard.getMediaFileName_2();
				if (!URLUtil.isValidUrl(currentflashCard.getMediaFileName_2())){	
					mediaurl = BASE_URL_FLASHCARD
							+ "media/"
							+ Model.getInstance(m_activity).getCurrenCourse().getCourseID()
							+ "/" + currentflashCard.getMediaFileName_2();
				} 			   
			}  
		}
		else {
			if(!Util.isNullOrBlank(currentflashCard.getMediaFileName())){
				mediaurl = currentflashCard.getMediaFileName();
				if (!URLUtil.isValidUrl(currentflashCard.getMediaFileName())){	
					mediaurl = BASE_URL_FLASHCARD
							+ "media/"
							+ Model.getInstance(m_activity).getCurrenCourse().getCourseID()
							+ "/" + currentflashCard.getMediaFileName();
				} 			   
			}
		}
		if (!Util.isNullOrBlank(mediaurl))
		{
			final String mimeType = Util.getMimeType(mediaurl);
			
			if(!Util.isNullOrBlank(mimeType) && mimeType.toLowerCase().startsWith("audio")){
				ll_videoplayer.setVisibility(View.GONE);
				ll_img.setVisibility(View.GONE);
				ll_audioplayer.setVisibility(View.VISIBLE);
				// The click listeners are replaced on every call so they capture this card's MIME
				// type; mediaurl is read from the field at click time.
				img_audioplayer.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(Util.exists(mediaurl)){
							Util.openIntent(getContext(), mediaurl, mimeType);
						} else {
							Toast.makeText(m_activity, R.string.no_file,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			else if(!Util.isNullOrBlank(mimeType) && mimeType.toLowerCase().startsWith("video")){
				ll_videoplayer.setVisibility(View.VISIBLE);
				ll_mediaplayer.setVisibility(View.GONE);
				ll_img.setVisibility(View.GONE);
				
				img_videoplayer.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(Util.exists(mediaurl)){
							Util.openIntent(getContext(), mediaurl, mimeType);
						} else {
							Toast.makeText(m_activity, R.string.no_file,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			else if(!Util.isNullOrBlank(mimeType) && mimeType.toLowerCase().startsWith("image")){
				
				ll_videoplayer.setVisibility(View.GONE);
				ll_mediaplayer.setVisibility(View.GONE);
				ll_img.setVisibility(View.VISIBLE);
				// The card's beenSized flag is set the first time its image is shown.
				if (FragmentFlashCardNew.this.currentflashCard.beenSized == 0) {
					FragmentFlashCardNew.this.currentflashCard.setBeenSized();
				}
				String imgPath = mediaurl;
				// The image is fetched only when Util.fileExists accepts the path, and the target
				// view is looked up through the activity's view tree.
				if (Util.fileExists(imgPath)) {
					new DownloadImageTask((ImageView) getActivity().findViewById(R.id.img_view)).execute(imgPath);
				}
				
				img_view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(Util.exists(mediaurl)){
							Intent intent = new Intent(m_activity, FullImageActivity.class);
								intent.putExtra("IMG_PATH", mediaurl);
								startActivity(intent);
						} else {
							Toast.makeText(m_activity, R.string.no_file,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			
		} else {
			showMedia = false;
		}
	}
	
	private void setMedia_2() {
		// Mirror of setMedia for the answer side, with the opposite file choice. With the
		// definition flag off, the front gets MediaFileName and the back MediaFileName_2; with it
		// on, the two swap.
		Log.d("FCDEBUG", "setMedia_2 has been called");
		ll_videoplayer_2.setVisibility(View.GONE);
		ll_img_2.setVisibility(View.GONE);
		ll_audioplayer_2.setVisibility(View.GONE);
		mediaurl_2="";
		
		if(Pref.getInstance(m_activity).getFlashCardDefShownBeforeQues()){
			if(!Util.isNullOrBlank(currentflashCard.getMediaFileName())){
				mediaurl_2 = currentflashCard.getMediaFileName();
				if (!URLUtil.isValidUrl(currentflashCard.getMediaFileName())){	
					mediaurl_2 = BASE_URL_FLASHCARD
							+ "media/"
							+ Model.getInstance(m_activity).getCurrenCourse().getCourseID()
							+ "/" + currentflashCard.getMediaFileName();
				}
			}
		}
		else {
			if(!Util.isNullOrBlank(currentflashCard.getMediaFileName_2())){
				Util.danDebug("!Util.isNullOrBlank(currentflashCard.getMediaFileName_2())");
				mediaurl_2 = currentflashCard.getMediaFileName_2();
				if (!URLUtil.isValidUrl(currentflashCard.getMediaFileName_2())){	
					mediaurl_2 = BASE_URL_FLASHCARD
							+ "media/"
							+ Model.getInstance(m_activity).getCurrenCourse().getCourseID()
							+ "/" + currentflashCard.getMediaFileName_2();
				}
			}
		}
		
		if (!Util.isNullOrBlank(mediaurl_2))
		{
			Util.danDebug("!Util.isNullOrBlank(mediaurl_2)");
			final String mimeType = Util.getMimeType(mediaurl_2);
			
			if(!Util.isNullOrBlank(mimeType) && mimeType.toLowerCase().startsWith("audio")){
				ll_videoplayer_2.setVisibility(View.GONE);
				ll_img_2.setVisibility(View.GONE);
				ll_audioplayer_2.setVisibility(View.VISIBLE);
				img_audioplayer_2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(Util.exists(mediaurl_2)){
							Util.openIntent(getContext(), mediaurl_2, mimeType);
						} else {
							Toast.makeText(m_activity, R.string.no_file,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			else if(!Util.isNullOrBlank(mimeType) && mimeType.toLowerCase().startsWith("video")){
				ll_videoplayer_2.setVisibility(View.VISIBLE);
				ll_mediaplayer_2.setVisibility(View.GONE);
				ll_img_2.setVisibility(View.GONE);
				
				img_videoplayer_2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(Util.exists(mediaurl_2)){
							Util.openIntent(getContext(), mediaurl_2, mimeType);
						} else {
							Toast.makeText(m_activity, R.string.no_file,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			else if(!Util.isNullOrBlank(mimeType) && mimeType.toLowerCase().startsWith("image")){
				Util.danDebug("!Util.isNullOrBlank(mimeType) && mimeType.toLowerCase().startsWith(image)");
				
				ll_videoplayer_2.setVisibility(View.GONE);
				ll_mediaplayer_2.setVisibility(View.GONE);
				ll_img_2.setVisibility(View.VISIBLE);
				
				String imgPath = mediaurl_2;
				if (Util.fileExists(imgPath)) {
					new DownloadImageTask((ImageView) getActivity().findViewById(R.id.img_view_2)).execute(imgPath);
				}
				
				img_view_2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(Util.exists(mediaurl_2)){
							
							Util.danDebug("media_url_2 exists");
							Intent intent = new Intent(m_activity, FullImageActivity.class);
								intent.putExtra("IMG_PATH", mediaurl_2);
								startActivity(intent);
						} else {
							Util.danDebug("media_url_2 does not exist");
							Toast.makeText(m_activity, R.string.no_file,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			
		} else {
			Util.danDebug("Util.isNullOrBlank(mediaurl_2)");
			showMedia2 = false;
		}
	}

	public void setData(ArrayList<FlashCard> listOfCards) {
		// Null cards give a toast and the no-cards dialog, and an empty list gives the dialog
		// alone. A non-empty list is stored here and in the model, the next card is taken from the
		// model, blank sides are hidden, the label is set, the flipper is returned to the question
		// side, the card is sized and media loaded. The first card depends on the counter reset
		// done before the load.
		Util.danDebug("setData");
		
		if (listOfCards != null) {
			Util.danDebug("listOfCards is not null");
			if (!listOfCards.isEmpty()) {
				
				ll_videoplayer.setVisibility(View.GONE);
				ll_img.setVisibility(View.GONE);
				ll_audioplayer.setVisibility(View.GONE);
				viewFlippernew.setVisibility(View.VISIBLE);
				listOfFlashCards = listOfCards;
				Model.getInstance(m_activity).getCurrenCourse()
						.getCurrentStudySection()
						.setListOfFlashCard(listOfCards);
				Log.d("FCDEBUG", "size of flashcard:" + listOfCards.size());
				currentflashCard = Model.getInstance(m_activity)
						.getCurrenCourse().getCurrentStudySection()
						.getnextCard();

				if (currentflashCard != null) {
					showBothSides();
					// When the definition-before-question setting is on, the fact
					// is shown on the front side and the definition on the back,
					// otherwise the other way round.
					if (Pref.getInstance(m_activity)
							.getFlashCardDefShownBeforeQues()) {

						Util.danDebug("Pref.getInstance(m_activity).getFlashCardDefShownBeforeQues()");
						String definition = currentflashCard.getDefinition()
								.toString();
						String fact = currentflashCard.getFact().toString();

						// A blank side is hidden instead of shown empty; showBothSides makes both
						// visible again on the next card.
						if (fact.trim().length() > 0) {
							txtQuesOfFlashCard.setText(Util.fromHtml(fact));
						} else {

							hideQuestion = true;
							txtQuesOfFlashCard.setVisibility(View.GONE);
						}

						if (definition.trim().length() > 0) {
							txtAnswerOfFalshCard.setText(Util
									.fromHtml(definition));
						} else {
							hideAnswer = true;
							txtAnswerOfFalshCard.setVisibility(View.GONE);
						}
						txtFlashCardAnswerTitleQuestion.setVisibility(View.VISIBLE);
						txtNewFlashCardAnswerTitle.setVisibility(View.GONE);
						txtFlashCardShowAnswer.setText("show question");

					} else {

						Util.danDebug("Pref.getInstance(m_activity).getFlashCardDefShownBeforeQues() is FALSE");
						String definition = currentflashCard.getDefinition()
								.toString();
						String fact = currentflashCard.getFact().toString();

						if (definition.trim().length() > 0) {
							Util.danDebug("FACT > ANS - Is Ques");
							txtQuesOfFlashCard.setText(Util
									.fromHtml(definition));
						} else {
							Util.danDebug("FACT > ANS - No Ques");
							hideQuestion = true;
							txtQuesOfFlashCard.setVisibility(View.GONE);
						}

						if (fact.trim().length() > 0) {
							Util.danDebug("FACT > ANS - Is Ans");
							txtAnswerOfFalshCard.setText(Util.fromHtml(fact));
						} else {
							Util.danDebug("FACT > ANS - No Ans");
							hideAnswer = true;
							txtAnswerOfFalshCard.setVisibility(View.GONE);
						}
						txtFlashCardAnswerTitleQuestion.setVisibility(View.GONE);
						txtNewFlashCardAnswerTitle.setVisibility(View.VISIBLE);
						txtFlashCardShowAnswer.setText("show answer");
					}

					txtFlashCardNumberQuesSide.setText("#"
							+ (Model.getInstance(m_activity).getCurrenCourse()
									.getCurrentStudySection().flashCardCounter + 1)
							+ " of " + listOfCards.size());
					txtFlashCardNumberAnsSide.setText("#"
							+ (Model.getInstance(m_activity).getCurrenCourse()
									.getCurrentStudySection().flashCardCounter + 1)
							+ " of " + listOfCards.size());
					// ViewFlipper hides the child it is not showing, so a visible answer layout
					// means the back side is up and must be flipped to the front.
					if (linFlashCardAnswer.getVisibility() == View.VISIBLE) {
						AnimationFactory.flipTransition(viewFlippernew,
								AnimationFactory.FlipDirection.LEFT_RIGHT);
						linFlashCardbtns.setVisibility(View.GONE);
						txtFlashCardShowAnswer.setVisibility(View.VISIBLE);
					}

					// Sizing runs before setMedia, so the resizeText call inside sizeflashCard
					// still sees the showMedia flags left by the previous card.
					sizeflashCard();
					setMedia();
					setMedia_2();
				}

				// Previous is shown only when the counter is above 0, so at the first card it
				// stays hidden.
				if (Model.getInstance(m_activity).getCurrenCourse()
						.getCurrentStudySection().flashCardCounter <= 0) {
					txtFlashCardPrevious.setVisibility(View.GONE);
				} else {
					txtFlashCardPrevious.setVisibility(View.VISIBLE);
				}
				// The show-answer link is forced visible even when the model returned no card.
				txtFlashCardShowAnswer.setVisibility(View.VISIBLE);

			} else {
				Util.danDebug("flashcard is null");
				txtFlashCardPrevious.setVisibility(View.GONE);
				txtFlashCardShowAnswer.setVisibility(View.GONE);
				showNoFlashCardDialog();
			}

		} else {

			Toast.makeText(m_activity, "No Flashcard available",
					Toast.LENGTH_LONG).show();
			txtFlashCardPrevious.setVisibility(View.GONE);
			txtFlashCardShowAnswer.setVisibility(View.GONE);
			showNoFlashCardDialog();
		}
	}

	private void showNoFlashCardDialog() {

		// Hides the card area; the next non-empty deck in setData(ArrayList) makes it visible
		// again.
		if (viewFlippernew != null) {
			viewFlippernew.setVisibility(View.GONE);
		}
		final Dialog dialog = new Dialog(m_activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.dailog_forgot_password);

		String msg = "Flash Cards are not available.";
		TextView msgTextView = (TextView) dialog
				.findViewById(R.id.txtDialogForgotPass);
		msgTextView.setText(msg);
		TextView ok = (TextView) dialog
				.findViewById(R.id.txtDialogForgotPassOk);
		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void markUserAction(String url) {

		Pref.getInstance(m_activity);
		Log.d("test", "flash card:"
				+ currentflashCard);
		Log.d("test", "Log:" + url);
		final ProgressHUD progressHUD = ProgressHUD.show(m_activity,
				"Loading...", false, false, null);
		JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(
				Util.setCustomHeader(url),
				new Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						Log.d("test", "userAction Responce......" + response);
						progressHUD.dismiss();

					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressHUD.dismiss();
					}
				});

		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(m_activity).getRequestQueue()
				.add(jsonObjectRequest);
	}

	private void doApropriateAction(String Action) 
	{
		Pref p = Pref.getInstance(m_activity);
		String url = BASE_URL_FLASHCARD
				+ getResources().getString(R.string.url_set_flashcard_action)
				+ p.getUser_Id() + "&CourseID="
				+ Model.getInstance(m_activity).getCurrenCourse().getCourseID()
				+ "&FlashCardID=" + currentflashCard.getFlashCardID()
				+ "&UserAction=" + Action + "&SectionID="
				+ Model.getInstance(m_activity).getCurrenCourse()
						.getCurrentStudySection().getSectionID();
		if (NetworkUtil.getConnectivityStatus(m_activity)== NetworkUtil.TYPE_NOT_CONNECTED) 
		{
			// Offline: keep the action so it can be sent later
			try {
				// The URL is stored as both key and value in the result file. A write failure is
				// only printed, so that action is not kept.
				OffileDataManager.getInstance(m_activity).saveHashToResultFile(url, url);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
		else {
			markUserAction(url);
		}

	}
	
	/**
	 * Stops and releases the player and clears mp. A pending mUpdateTimeTask still runs once but
	 * sees null and stops rescheduling itself; onCreateView creates a new player if the fragment
	 * makes a new view.
	 */
	@Override 
	public void onDestroy(){      
		super.onDestroy();
		if(mp!=null){
			if(mp.isPlaying()){
				mp.stop();
			}
			mp.release();
			mp = null;
		}
	}
	
	public void playSong(String songPath) {
		// Plays only a local file that exists; a missing path does nothing. reset, setDataSource
		// and prepare run in that order, and prepare blocks the calling thread until the file is
		// ready. The progress scale is 0 to 100 and the timer starts afterwards; errors are
		// printed only.
		try {
			File file = new File(songPath);
			if(file.exists()){
				mp.reset();
				mp.setDataSource(songPath);
				mp.prepare(); // might need to move it to a background thread
				mp.start();
				
				btnPlay.setImageResource(R.drawable.icon_white_pause);
				songProgressBar.setProgress(0);
				songProgressBar.setMax(100);
				
				updateProgressBar();

			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void updateProgressBar() {
		// The first tick comes 100 ms after this call, then mUpdateTimeTask reschedules itself.
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	private Runnable mUpdateTimeTask = new Runnable() {
		// Each tick shows the remaining time in the total label and the elapsed time in the
		// current label: with 60000 ms total and 15000 ms played, they show 45000 ms and 15000 ms
		// as formatted by Utilities. The seek bar gets the Utilities percentage, and ticks stop
		// only once mp is null or the callback is removed.
		public void run() {
			if (mp != null) {
				long totalDuration = mp.getDuration();
				long currentDuration = mp.getCurrentPosition();

				// Displaying remaining time
				songTotalDurationLabel.setText(""+ utils.milliSecondsToTimer(totalDuration-currentDuration));
				// Displaying time completed playing
				songCurrentDurationLabel.setText(""+ utils.milliSecondsToTimer(currentDuration));
				
				int progress = utils.getProgressPercentage(currentDuration, totalDuration);
				
				// Updating progress bar
				songProgressBar.setProgress(progress);
				
				// Running this task again after 100 milliseconds
				mHandler.postDelayed(this, 100);
			}
		}
	};
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromTouch) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		 // Timer updates pause while the thumb is dragged, so they cannot move the bar under the
		 // finger.
		 mHandler.removeCallbacks(mUpdateTimeTask);
		
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The dragged progress is converted to milliseconds by Utilities, the player seeks there,
		// and the timer starts again.
		mHandler.removeCallbacks(mUpdateTimeTask);
		int totalDuration = mp.getDuration();
		int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
		
		// forward or backward to certain seconds
		mp.seekTo(currentPosition);
		
		// update timer progress again
		updateProgressBar();
		
	}

	/**
	* On Song Playing completed
	* if repeat is ON play same song again
	* */
	@Override
	public void onCompletion(MediaPlayer arg0) {

		// check for repeat is ON or OFF
		if(isRepeat){
			// With repeat on, the card's downloaded file is replayed from the start through
			// playSong, but only when the card has a local path that exists.
			if(currentflashCard!=null && !Util.isNullOrBlank(currentflashCard.localPath) && new File(currentflashCard.localPath).exists()){
				playSong(currentflashCard.localPath);

			} 
		} else {
			// Without repeat, the icon returns to play, the bar is reset through post on the UI
			// thread, and the player rewinds to 0 so the next play starts at the beginning.
			if(mp!=null && !mp.isPlaying()){
			btnPlay.setImageResource(R.drawable.icon_white_play);
			songProgressBar.post(new Runnable() {
				
				@Override
				public void run() {
					songProgressBar.setProgress(0);
				}
			});
			
			if(mp!=null){
				mp.seekTo(0);
			}
			}
		}
	}

	/**
	 * Downloads one media file for a card and then plays it. f_url[0] is the remote URL and
	 * f_url[1] is passed to Util.setCSDirpath to get the target directory.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> 
	{
		private FlashCard flashCard;

		/**
		 * The card is kept so localPath can be written on the background thread and read in
		 * onPostExecute.
		 */
		DownloadFileFromURL(FlashCard currentflashCard) {
			this.flashCard = currentflashCard;
		}

		/**
		* Before starting background thread Show Progress Bar Dialog
		* */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			System.out.println("Starting download");
			pDialog = new ProgressDialog(m_activity);
			pDialog.setMessage("Loading... Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		* Downloading file in background thread
		* */
		@Override
		protected String doInBackground(String... f_url)
		{

			// The file keeps the URL's last segment: "a/heart beat.mp3" is saved as "heart
			// beat.mp3", while spaces become %20 only in the request. A name without a dot makes
			// substring throw, which the catch handles before any file exists.
			File downloadedFile = null;
			try 
			{
				String path = Util.setCSDirpath(f_url[1]);

				System.out.println("path:=" + path);
				System.out.println("Downloading");
				String resource = f_url[0];
				System.out.println("resourceURL:= " + resource);
				String encodedResource = resource.replace(" ", "%20");
				URL url = new URL(encodedResource);

				String downLoadedFileName = resource.substring(resource.lastIndexOf('/') + 1, resource.length());

				String toBeRenamed = downLoadedFileName.substring(0, downLoadedFileName.lastIndexOf('.'));

				String newDownLoadedFileName = toBeRenamed + "." + resource.substring(resource.lastIndexOf(".") + 1).trim();

				URLConnection connection = url.openConnection();
				connection.connect();
				connection.getContentLength();

				// download the file
				InputStream input = new BufferedInputStream(	url.openStream(), 8192);
				downloadedFile = new File(path, newDownLoadedFileName);

				OutputStream output = new FileOutputStream(downloadedFile);

				byte data[] = new byte[1024];
				int count;
				while ((count = input.read(data)) != -1) 
				{
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();
				// localPath is set only after the whole copy succeeds. On failure a file that was
				// already created is deleted and localPath cleared.
				flashCard.localPath = path + "/"+ newDownLoadedFileName;

			} 
			catch (Exception e) 
			{
				Log.e("Error: ", e.getMessage());
				if (downloadedFile != null && downloadedFile.exists()) {
					downloadedFile.delete();
					flashCard.localPath ="";
				}
			}
			return null;
		}

		/**
		* After completing background task Dismiss the progress dialog
		* **/
		@Override
		protected void onPostExecute(String file_url)
		{
			// Runs on the UI thread: the player row is shown and playback starts only when the
			// downloaded file exists.
			Log.d("FCDEBUG", "onPostExecute() has been executed");
			pDialog.dismiss();
			if(!Util.isNullOrBlank(flashCard.localPath) && new File(flashCard.localPath).exists()){
				playSong(flashCard.localPath);
				ll_mediaplayer.setVisibility(View.VISIBLE);
			} else {
				ll_mediaplayer.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	* Function to resize text to fit
	*/

	private void resizeText() {
		// When the question side has no media and the answer side is up, the answer box gets 75%
		// of the answer layout's height and max lines of height divided by text size: 800 px gives
		// 600 px, and 40 px text gives 15 lines. Otherwise the question box gets 80%, giving 640
		// px and 16 lines. Casts truncate, so 801 px gives 600.
		Util.danDebug("resizeText has been called");
		if(!showMedia){

			Util.danDebug("There is no media");
			if(linFlashCardAnswer.getVisibility()== View.VISIBLE){

				Integer w = txtAnswerOfFalshCard.getWidth();				
				Integer ansTH = linFlashCardAnswer.getHeight();
				Integer newAnsTH = (int) (ansTH - ansTH * 0.25);
				Integer atl = (int) txtAnswerOfFalshCard.getTextSize();
				Integer nmbrL =  newAnsTH/atl;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, 	newAnsTH);
				params.gravity = Gravity.CENTER;
				txtAnswerOfFalshCard.setLayoutParams(params);
				txtAnswerOfFalshCard.setMaxLines(nmbrL);

			}else{

				Integer w = txtQuesOfFlashCard.getWidth();				
				Integer ansTH = linFlashCardQues.getHeight();
				Integer newAnsTH = (int) (ansTH - ansTH * 0.2);
				Integer atl = (int) txtQuesOfFlashCard.getTextSize();
				Integer nmbrL =  newAnsTH/atl;

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, 	newAnsTH);
				params.gravity = Gravity.CENTER;
				txtQuesOfFlashCard.setLayoutParams(params);
				txtQuesOfFlashCard.setMaxLines(nmbrL);
			}
		}
		
		// When the answer side has no media, the answer box always gets 80% of its layout height,
		// whichever side is up, replacing any size set above.
		if(!showMedia2){

				Util.danDebug("There is no media2");
				Integer w = txtAnswerOfFalshCard.getWidth();				
				Integer ansTH = linFlashCardAnswer.getHeight();
				Integer newAnsTH = (int) (ansTH - ansTH * 0.2);
				Integer atl = (int) txtAnswerOfFalshCard.getTextSize();
				Integer nmbrL =  newAnsTH/atl;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, 	newAnsTH);
				params.gravity = Gravity.CENTER;
				txtAnswerOfFalshCard.setLayoutParams(params);
				txtAnswerOfFalshCard.setMaxLines(nmbrL);

		}

	}

	private void sizeflashCard() {

		// Both card sides get the same FrameLayout params, which fit the flipper since ViewFlipper
		// is a FrameLayout: the question layout's current width and 40% of the screen height. A
		// 1920 px screen gives 768 px. Before the first layout pass getWidth returns 0.
		Display display = getActivity().getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int scrnHeight = metrics.heightPixels;
		int scrnWidth = metrics.widthPixels;

		Util.danDebug("scrnHeight - " + scrnHeight);
		Util.danDebug("scrnWidth - " + scrnWidth);

		Integer quesHeight = linFlashCardQues.getHeight();
		Integer quesWidth = linFlashCardQues.getWidth();
		linFlashCardQues.requestLayout();

		Double newQuesHeight = scrnHeight * .40;

		Util.danDebug("quesHeight - " + quesHeight);
		Util.danDebug("quesWidth - " + quesWidth);
		Util.danDebug("newQuesHeight - " + newQuesHeight);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				quesWidth, newQuesHeight.intValue());
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		linFlashCardQues.setLayoutParams(params);

		Integer ansTH = linFlashCardAnswer.getHeight();
		Integer ansW = linFlashCardAnswer.getWidth();
		linFlashCardAnswer.requestLayout();


		Util.danDebug("ansHeight - " + ansTH);
		Util.danDebug("ansWidth - " + ansW);

		linFlashCardAnswer.setLayoutParams(params);
		// Each image view is resized once per fragment, so later cards keep the first size.
		if(!ivBeenSized){
			resizeImgView();
			ivBeenSized = true;
		}
		if(!iv2BeenSized){
			resizeImg2View();
			iv2BeenSized = true;
		}
		resizeText();
	}
	
	private void resizeImgView(){
		
		Integer ivTH = img_view.getHeight();
		Integer ivMax = img_view.getMaxHeight();
		Integer ivW = img_view.getWidth();
		Integer ivWM = img_view.getMaxWidth();
		
		Integer qW = linFlashCardQues.getWidth();
		Integer qTH = linFlashCardQues.getHeight();
		
		Integer iv_pt = img_view.getPaddingTop()+5;
		Integer iv_pl = img_view.getPaddingLeft();
		Integer iv_pr = img_view.getPaddingRight();
		Integer iv_pb = img_view.getPaddingBottom();
		
		img_view.setPadding(iv_pl, iv_pt, iv_pr, iv_pb);
		
		img_view.requestLayout();
		
		Integer ivNewW = (int) Math.round(qW*.90);
		Integer ivNewH = (int) Math.round(qTH*.75);
		
		if(txtQuesOfFlashCard.getVisibility()==View.VISIBLE){

			ivNewW = (int) Math.round(qW*.90);
			ivNewH = (int) Math.round(qTH*.75 - txtQuesOfFlashCard.getHeight());
		}
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ivNewW, ivNewH);
		params.gravity = Gravity.CENTER;
		img_view.setLayoutParams(params);
		img_view.setScaleType(ScaleType.FIT_XY);
		ll_img.setLayoutParams(params);
		
		
	}
	
	private void resizeImg2View(){
		
		Integer ivTH = img_view_2.getHeight();
		Integer ivMax = img_view_2.getMaxHeight();
		Integer ivW = img_view_2.getWidth();
		Integer ivWM = img_view_2.getMaxWidth();
		
		Integer iv_pt = img_view_2.getPaddingTop()+5;
		Integer iv_pl = img_view_2.getPaddingLeft();
		Integer iv_pr = img_view_2.getPaddingRight();
		Integer iv_pb = img_view_2.getPaddingBottom();
		
		img_view_2.setPadding(iv_pl, iv_pt, iv_pr, iv_pb);
		
		img_view_2.requestLayout();
		
		Integer qW = linFlashCardQues.getWidth();
		Integer qTH = linFlashCardQues.getHeight();
		
		Integer ivNewW = (int) Math.round(qW*.90);
		Integer ivNewH = (int) Math.round(qTH*.65);
		
		if(txtAnswerOfFalshCard.getVisibility()==View.VISIBLE){
			Util.danDebug("Answer Text is Visible: " + txtAnswerOfFalshCard.getHeight());
			ivNewW = (int) Math.round(qW*.90);
			ivNewH = (int) Math.round(qTH*.65 - txtAnswerOfFalshCard.getHeight());
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ivNewW, ivNewH);
		params.gravity = Gravity.CENTER;
		img_view_2.setLayoutParams(params);
		img_view_2.setScaleType(ScaleType.FIT_XY);
		ll_img_2.setLayoutParams(params);
		
	}
	
}
