/*
 * Runs one quiz session: it works out from the launch arguments and the saved Pref state which
 * question list to fetch, loads it from the server or, with no connection, from locally cached
 * responses, and shows one question at a time through a MainOptionView. Submitting grades the
 * user's input locally for four question types. It can show the verdict first, then stores the
 * answer online or in the offline result store before advancing currentQues. Pause state is
 * written to Pref as questions are shown and answered so the session can be resumed. After the
 * last question, the forResult* values gathered while building the load URL go to the result
 * screen, and a MediaPlayer with a seek bar handles question audio.
 */
package com.melverix.khq.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melverix.khq.ActivitySubActivity;
import com.melverix.khq.FullImageActivity;
import com.melverix.khq.R;
import com.melverix.khq.customeviews.MainOptionView;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.offlinemode.OffileDataManager;
import com.melverix.khq.parsing.Parser;
import com.melverix.khq.pref.Pref;
import com.melverix.khq.progress.ProgressHUD;
import com.melverix.khq.setters.Course;
import com.melverix.khq.setters.Model;
import com.melverix.khq.setters.Question;
import com.melverix.khq.setters.QuestionOption;
import com.melverix.khq.setters.Quiz;
import com.melverix.khq.util.DownloadImageTask;
import com.melverix.khq.util.NetworkUtil;
import com.melverix.khq.util.SongsManager;
import com.melverix.khq.util.Util;
import com.melverix.khq.util.Utilities;
import com.melverix.khq.volley.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the click, media-completion and seek-bar callbacks itself, so one onClick serves all
 * answer buttons and onCompletion and onStopTrackingTouch drive the single player held in mp.
 */
public class FragmentStartQuiz extends Fragment implements OnClickListener, OnCompletionListener, OnSeekBarChangeListener {

    /**
     * Host activity captured in onAttach and used as the Context for Pref, Model, dialogs and
     * requests; it is cast to ActivitySubActivity when switching to the result screen, so it must
     * be that activity type.
     */
    Activity m_activity;
    private TextView txtQuizIndexNumber, txtQuizName, txtQuestion, txtSubmitAnswer, txtContinuNextQuestion, txtStartQuestAnsCorrectOrWrong, txtStartQuizWedisplaycoorectAns;
    private TextView songCurrentDurationLabel, songTotalDurationLabel;
    private TextView txtStartQuizRemoveQuiestion, txtStartQuizExplanationOfAns, txtQuizTitle, txtSubjectName;
    /**
     * Every MainOptionView built by setQuestionView is appended here and never removed;
     * submitAnswer always reads the last element, which is the view of the question on screen.
     */
    private ArrayList<MainOptionView> listmainOptionViews;
    private LinearLayout linLayStartQuiz, linlaySubmitAnswer, linLayincorrectAns, ll_img, ll_audioplayer, ll_videoplayer, ll_mediaplayer;
    /**
     * Zero-based index of the question on screen; setData may restore it from Pref on resume, and
     * setNextQuestion increments it.
     */
    private int currentQues = 0;
    /**
     * Struggle-type codes stored in Pref: -1 plain quiz, 0 section, 1 struggling questions of a
     * course, 2 struggling questions of a section. getUrlToLoadQuiz writes one on a fresh start,
     * and both URL builders read it back when resuming.
     */
    public static final int TYPE_QUESTION_FROM_QUIZ = -1, TYPE_QUESTION_FROM_SECTION = 0, TYPE_QUESTION_FROM_STRUGGLING_COURSE = 1, TYPE_QUESTION_FROM_STRUGGLING_SECTION = 2;
    private String mediaurl;
    private List<Question> listOfQuestions;
    /**
     * The verdict codes are sent as the is_correct parameter: 0 wrong, 1 correct, 2 removed.
     * TYPE_SHOWANSWER is the value of TYPE_SHOW_CORRECT_ANSEWER that makes submitAnswer display
     * the verdict and wait for the continue button instead of submitting at once.
     */
    private final int TYPE_ANSWER_CORRECT = 1, TYPE_ANSWER_WRONG = 0, TYPE_ANSWER_REMOVED = 2, TYPE_SHOWANSWER = 1, TYPE_NO_SHOWANSEWER = 0;
    /**
     * TYPE_SHOW_CORRECT_ANSEWER comes from Pref on resume or from the show_correct argument.
     * TYPE_ANSWER_USERGIVEN is the verdict the continue button submits; it starts at 2, the same
     * value as TYPE_ANSWER_REMOVED, until a verdict view overwrites it with 1 or 0.
     */
    private int TYPE_SHOW_CORRECT_ANSEWER = 1, TYPE_ANSWER_USERGIVEN = 2;
    private ImageView img_view, img_audioplayer, img_videoplayer, btnRepeat, btnPlay;
    private MediaPlayer mp;
    private SongsManager songManager;
    private Utilities utils;
    private SeekBar songProgressBar;
    private ProgressDialog pDialog;
    /**
     * Launch-mode flags copied from the fragment arguments; booleans default to false in Java, so
     * an absent argument key means that mode is off.
     */
    private boolean isFromResume, isFromCousrseStrugling, isFromSectionStruggling, isFromStudySection = false;
    /**
     * Filled as a side effect of getUrlToLoadQuiz through setDataToPassResultFragment and read
     * once the last question is done; the struggling value is the string "0" or "1".
     */
    public String forResultQuizId, forResultSectionid, forresultStugglingType;
    /**
     * Created while the fragment builds its view, so mUpdateTimeTask runs on the main thread and
     * may update views directly.
     */
    private Handler mHandler = new Handler();
    private int seekForwardTime = 5000;
    private int seekBackwardTime = 5000;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.m_activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation has to come first because initViews looks up every child view and immediately
        // starts loading questions.
        View v = inflater.inflate(R.layout.fragment_start_quiz, container, false);


        // initViews also triggers the question load; creating the player afterwards works because
        // the online reply arrives later and the offline path only builds question views, which
        // never touch mp.
        initViews(v);
        mp = new MediaPlayer();
        songManager = new SongsManager();
        utils = new Utilities();
        songProgressBar.setOnSeekBarChangeListener(this); // Important
        mp.setOnCompletionListener(this); // Important


        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Binds views, wires listeners and fonts, titles the screen from the current course, then
     * loads questions from the offline cache when there is no connection or from the server
     * through loadQuiz. getDataThroughBundle runs first because every branch below reads the
     * launch flags it sets.
     */
    public void initViews(View v) {
        Log.d("DKING" ,"FragmentStartQuiz: initViews executed");



        getDataThroughBundle();
        Log.d("test", "isfromfrag:" + isFromResume);



        v.findViewById(R.id.relayFragmentStartQuiz).setOnClickListener(this);
        linLayStartQuiz = (LinearLayout) v.findViewById(R.id.linLayStartQuiz);

        linlaySubmitAnswer = (LinearLayout) v.findViewById(R.id.linlaySubmitAnswer);
        linLayincorrectAns = (LinearLayout) v.findViewById(R.id.linLayIncoorectAnswer);
        ll_mediaplayer = (LinearLayout) v.findViewById(R.id.ll_mediaplayer);
        txtQuestion = (TextView) v.findViewById(R.id.txtStartQuizQuestion);
        txtSubmitAnswer = (TextView) v.findViewById(R.id.txtStartQuizSubmitAnswer);
        txtContinuNextQuestion = (TextView) v.findViewById(R.id.txtStartQuizContinueToNextQues);
        txtStartQuestAnsCorrectOrWrong = (TextView) v.findViewById(R.id.txtStartQuestAnsCorrectOrWrong);
        txtStartQuizWedisplaycoorectAns = (TextView) v.findViewById(R.id.txtStartQuizWedisplaycoorectAns);
        txtStartQuizRemoveQuiestion = (TextView) v.findViewById(R.id.txtStartQuizRemoveQuiestion);
        txtStartQuizExplanationOfAns = (TextView) v.findViewById(R.id.txtStartQuizExplanationOfAns);
        songProgressBar = (SeekBar) v.findViewById(R.id.songProgressBar);
        // mutate() gives this seek bar its own copy of the thumb drawable's state, so setting
        // alpha 0 hides the thumb here without changing other views that share the same drawable.
        Drawable d = songProgressBar.getThumb();
        d.mutate();
        d.setAlpha(0);

        txtContinuNextQuestion.setOnClickListener(this);
        txtStartQuizExplanationOfAns.setOnClickListener(this);

        txtSubjectName = (TextView) v.findViewById(R.id.txtStartQuizSubjectName);
        txtQuizTitle = (TextView) v.findViewById(R.id.txtQuizTitle);
        txtQuizName = (TextView) v.findViewById(R.id.txtStartQuizName);
        txtQuizIndexNumber = (TextView) v.findViewById(R.id.txtQuizIndexNumber);
        songCurrentDurationLabel = (TextView) v.findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = (TextView) v.findViewById(R.id.songTotalDurationLabel);
        btnPlay = (ImageView) v.findViewById(R.id.img_play);
        btnPlay.setImageResource(R.drawable.icon_white_play);
        ll_mediaplayer.setVisibility(View.GONE);


        img_videoplayer = (ImageView) v.findViewById(R.id.img_videoplayer);
        ll_videoplayer = (LinearLayout) v.findViewById(R.id.ll_videoplayer);
        ll_videoplayer.setVisibility(View.GONE);


        img_audioplayer = (ImageView) v.findViewById(R.id.img_audioplayer);
        ll_audioplayer = (LinearLayout) v.findViewById(R.id.ll_audioplayer);
        ll_audioplayer.setVisibility(View.GONE);


        img_view = (ImageView) v.findViewById(R.id.img_view);
        ll_img = (LinearLayout) v.findViewById(R.id.ll_img);
        ll_img.setVisibility(View.GONE);


        btnRepeat = (ImageView) v.findViewById(R.id.img_repeat);

        // Toggles repeat mode; switching it on also starts playback if the player is idle, and
        // onCompletion reads isRepeat to decide whether to replay the file.
        btnRepeat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // check for repeat is ON or OFF
                if (isRepeat) {
                    // make repeat to false
                    isRepeat = false;
                    btnRepeat.setImageResource(R.drawable.icon_white_rewind);
                } else {
                    // make repeat to true
                    isRepeat = true;

                    btnRepeat.setImageResource(R.drawable.icon_blue_rewind);

                    if (mp != null && !mp.isPlaying()) {
                        mp.start();
                        btnPlay.setImageResource(R.drawable.icon_white_pause);
                    }
                }
            }
        });

        btnPlay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mp.isPlaying()) {
                    if (mp != null) {
                        mp.pause();
                        btnPlay.setImageResource(R.drawable.icon_white_play);
                    }
                } else {
                    if (mp != null) {
                        mp.start();
                        btnPlay.setImageResource(R.drawable.icon_white_pause);
                    }
                }
            }
        });

        Fonts.getInstance().setTextViewFont(txtQuizTitle, Fonts.OSWALD_BOLD);
        Fonts.getInstance().setTextViewFont(txtSubjectName, Fonts.OSWALD_REGULAR);
        Fonts.getInstance().setTextViewFont(txtQuizName, Fonts.MULI_300);
        Fonts.getInstance().setTextViewFont(txtQuizIndexNumber, Fonts.MULI_300);
        Fonts.getInstance().setTextViewFont(txtSubmitAnswer, Fonts.OSWALD_LIGHT);
        Fonts.getInstance().setTextViewFont(txtContinuNextQuestion, Fonts.OSWALD_LIGHT);
        Fonts.getInstance().setTextViewFont(txtStartQuestAnsCorrectOrWrong, Fonts.OSWALD_REGULAR);
        Fonts.getInstance().setTextViewFont(txtStartQuizWedisplaycoorectAns, Fonts.MULI_300);
        Fonts.getInstance().setTextViewFont(txtStartQuizRemoveQuiestion, Fonts.OSWALD_LIGHT);
        Fonts.getInstance().setTextViewFont(txtStartQuizExplanationOfAns, Fonts.OSWALD_LIGHT);
        Fonts.getInstance().setTextViewFont(txtQuestion, Fonts.MULI_300);

        // On a fresh start the current course is saved to prefs so a later resumed session can
        // rebuild Model's course from it.
        if (!isFromResume && Model.getInstance(m_activity).getCurrenCourse() != null)
            Util.setCourseinPref(m_activity, Model.getInstance(m_activity).getCurrenCourse());



        Log.d("test", "is resime:" + isFromResume);
        // Fresh start: the course comes from prefs only if Model has none, and the title depends
        // on the mode. Resume: the course is always reloaded from prefs and the title comes from
        // the saved resume title.
        if (!isFromResume) {
            if (Model.getInstance(m_activity).getCurrenCourse() == null)
                Model.getInstance(m_activity).setCurrenCourse(new Gson().fromJson(Util.getCoursefromPref(m_activity), Course.class));
            txtSubjectName.setText(Model.getInstance(m_activity).getCurrenCourse().getCourseName());
            Log.d("test", "isfrom course stugg:" + isFromCousrseStrugling);
            if (isFromCousrseStrugling) {
                // The "Struggling-" prefix is removed, and " - Struggling" is appended unless the
                // name already ends in "struggling", ignoring case. Example: "Struggling-Biology"
                // shows as "Biology - Struggling", while "Biology Struggling" is shown unchanged.
                String quizName = Model.getInstance(m_activity).getCurrenCourse().getCourseName().replace("Struggling-", "");
                if (!Model.getInstance(m_activity).getCurrenCourse().getCourseName().toLowerCase().endsWith("struggling")) {
                    txtQuizName.setText(quizName + " - Struggling");
                } else {
                    txtQuizName.setText(quizName);
                }

            } else if (isFromSectionStruggling) {
                // Same naming rule as for a course, applied to the name of the course's current
                // study section.
                String quizName = Model.getInstance(m_activity).getCurrenCourse().getCurrentStudySection().getSectionName().replace("Struggling-", "");
                if (!Model.getInstance(m_activity).getCurrenCourse().getCurrentStudySection().getSectionName().toLowerCase().endsWith("struggling")) {
                    txtQuizName.setText(quizName + " - Struggling");
                } else {
                    txtQuizName.setText(quizName);
                }
            } else {
                if (Model.getInstance(m_activity).getCurrenCourse().getCurrentQuiz() != null) {
                    String quizName = Model.getInstance(m_activity).getCurrenCourse().getCurrentQuiz().getQuizTitle().replace("Struggling-", "");
                    txtQuizName.setText(quizName);
                }
            }
        } else {
            // Resume always takes the course from prefs, replacing whatever Model held, so titles
            // and ids match the session that was paused.
            Model.getInstance(m_activity).setCurrenCourse(new Gson().fromJson(Util.getCoursefromPref(m_activity), Course.class));

            if (Model.getInstance(m_activity).getCurrenCourse() != null && !Util.isNullOrBlank(Model.getInstance(m_activity).getCurrenCourse().getCourseName()))
                txtSubjectName.setText(Model.getInstance(m_activity).getCurrenCourse().getCourseName());
            String quizName = Pref.getInstance(m_activity).getResumeQuizTitle().replace("Struggling-", "");
            txtQuizName.setText(quizName);

        }

        txtSubmitAnswer.setOnClickListener(this);
        txtStartQuizRemoveQuiestion.setOnClickListener(this);
        // A new list each time the view is built; it only grows as questions are shown.
        listmainOptionViews = new ArrayList<>();


        // Offline, the same URL the online path would request is built, with its Pref side
        // effects. It is then used as the lookup key into the cached responses, after its host
        // prefix is rewritten to the one the cache uses and the flash-card parameter is removed.
        if (NetworkUtil.getConnectivityStatus(m_activity) == NetworkUtil.TYPE_NOT_CONNECTED) {
            String url = getUrlToLoadQuiz();
            Log.d("test", "url offline:" + url);
            String resonce = OffileDataManager.getInstance(m_activity).getLocalHashFromFile().get(url.replace("http://quizfeed.example/", "http://feed.example/").replace("&FlashCardSetting=0", ""));
            // A null lookup means this question set was never cached, so only a toast is shown and
            // no question appears.
            if (resonce != null) {
                ArrayList<Question> listOfquestion = Parser.getArrayListOfquestion(resonce);
                if (listOfquestion != null) {
                    setData(listOfquestion);

                } else {
                    showNQuizDialog();
                }
                // Picks the offline result store for this session: the existing one on resume, so
                // answers saved earlier stay, or a fresh one for a new session.
                if (isFromResume)
                    OffileDataManager.getInstance(m_activity).getOldInstanceOfQuestionResult();
                else
                    OffileDataManager.getInstance(m_activity).getNewInstanceOfQuestionResult();
            } else {
                Toast.makeText(m_activity, "Questions not present", Toast.LENGTH_LONG).show();
            }

            Util.danDebug("WE MAKE IT HERE 13");
        } else {
            Util.danDebug("WE MAKE IT HERE 14");
            loadQuiz();
        }


        Util.danDebug("WE MAKE IT HERE 15");

    }


    /**
     * Copies launch options from the arguments; each key is optional and a missing one leaves its
     * field unchanged. show_correct is read after is_from_resume, so when both are present the
     * argument overrides the value restored from Pref. It must be a numeric string, or parseInt
     * throws NumberFormatException.
     */
    private void getDataThroughBundle() {
        if (getArguments() != null) {
            if (getArguments().containsKey("is_from_resume")) {
                isFromResume = getArguments().getBoolean("is_from_resume");
                TYPE_SHOW_CORRECT_ANSEWER = Pref.getInstance(m_activity).getShowAnswerType();
                Log.d("test", "show ans type:" + TYPE_SHOW_CORRECT_ANSEWER);
            }

            if (getArguments().containsKey("isFromStudySection")) {
                isFromStudySection = getArguments().getBoolean("isFromStudySection");

            }


            if (getArguments().containsKey("from_cours_strugling")) {
                isFromCousrseStrugling = getArguments().getBoolean("from_cours_strugling");

            }

            if (getArguments().containsKey("from_section_strugling")) {
                isFromSectionStruggling = getArguments().getBoolean("from_section_strugling");
            }

            if (getArguments().containsKey("show_correct")) {
                TYPE_SHOW_CORRECT_ANSEWER = Integer.parseInt(getArguments().getString("show_correct"));
                Log.d("test", "show caorrect ans:" + TYPE_SHOW_CORRECT_ANSEWER);
            }
        }
    }

    /**
     * Shows a blocking progress HUD, requests the question array and passes the parsed list to
     * setData. On any request error the HUD is dismissed and the "not available" dialog is shown.
     * Volley delivers both callbacks on the main thread, so they may update views.
     */
    public void loadQuiz() {
        Log.d("DKING" ,"loadQuiz() executed");
        final ProgressHUD progressHUD = ProgressHUD.show(m_activity, "Loading..", false, false, null);
        String url = getUrlToLoadQuiz();
        Log.d("DKING" ,"url for loadquiz:" + url);
        JsonArrayRequest jsonObjReq = new JsonArrayRequest( Util.setCustomHeader(url),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonObject) {
                        Log.d("test", "responce of qquiz.....:" + jsonObject);
                        setData(Parser.getArrayListOfquestion(jsonObject.toString()));
                        progressHUD.dismiss();
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progressHUD.dismiss();
                        showNQuizDialog();

                    }
                }

        );
        // Allows up to 120 seconds per attempt, with Volley's default retry count and backoff
        // multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(m_activity).getRequestQueue().add(jsonObjReq);
    }

    /**
     * Keeps the list and chooses the starting index: reset to 0 if past the end, forced to 0 in
     * struggling modes, and on resume read from Pref but capped at the last index. Example: a
     * saved index of 7 with 5 questions starts at index 4. A null or empty list only shows the
     * dialog and leaves no question on screen.
     */
    private void setData(ArrayList<Question> listOfquestion) {


        this.listOfQuestions = listOfquestion;

        if (listOfquestion != null) {
            if (currentQues >= listOfquestion.size()) {
                currentQues = 0;
            }
            if (!listOfQuestions.isEmpty()) {
                if (isFromCousrseStrugling || isFromSectionStruggling)
                    currentQues = 0;
                else if (isFromResume)
                    currentQues = Math.min(Pref.getInstance(m_activity).getQuizPausedCurrentQuestionIndex(), listOfquestion.size() - 1);
                setQuestionView(currentQues);
            } else {
                showNQuizDialog();

            }
        } else {
            showNQuizDialog();
        }
    }

    /**
     * Reuses the generic one-button message layout to say the questions could not be loaded; OK
     * only dismisses the dialog.
     */
    private void showNQuizDialog() {
        final Dialog d = new Dialog(m_activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dailog_forgot_password);
        ((TextView) d.findViewById(R.id.txtDialogForgotPass)).setText("quiz questions not available.");
        d.findViewById(R.id.txtDialogForgotPassOk).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * Builds the question-list URL for the current mode. As side effects it records the struggle
     * type in Pref (on resume it only reads it) and fills forResult* for the result screen. Order
     * matters: resume is tested first, then the struggling modes, then whether Model has a course,
     * then whether that course has a current quiz.
     */
    private String getUrlToLoadQuiz() {
        String url;

        // from resume
        if (isFromResume && !isFromStudySection) {

            Log.d("test", "is in resume");
            String userId = Pref.getInstance(m_activity).getUser_Id();

            // A saved quiz id of "-1" means the paused session was not a single quiz, so the saved
            // struggle type chooses between course struggling, section struggling and plain
            // section questions.
            if (Pref.getInstance(m_activity).getResumedQuizID().equalsIgnoreCase("-1")) {
                Pref pref = Pref.getInstance(m_activity);
                if (pref.getStuggleType() == TYPE_QUESTION_FROM_STRUGGLING_COURSE) {
                    url = "http://quizfeed.example/" + getResources().getString(R.string.url_load_struggling_question_of_course) + pref.getCourseID() + "&UserID=" + pref.getUser_Id() + "&StruggleType=1";
                    setDataToPassResultFragment("-1", "-1", "1");
                } else if (pref.getStuggleType() == TYPE_QUESTION_FROM_STRUGGLING_SECTION) {
                    url = "http://quizfeed.example/" + getResources().getString(R.string.url_load_struggling_quesion_of_Section) + "SectionID=" + pref.getQuizedPausedSectionId() + "&UserID=" + userId + "&StruggleType=2";
                    setDataToPassResultFragment("-1", "" + pref.getQuizedPausedSectionId(), "1");
                } else {
                    url = "http://quizfeed.example/" + getResources().getString(R.string.url_load_question_section_wise) + "SectionID=" + Pref.getInstance(m_activity).getQuizedPausedSectionId() + "&UserID=" + userId + "&CourseID=" + Pref.getInstance(m_activity).getCourseID() + "&StruggleType=0&FlashCardSetting=0";
                    setDataToPassResultFragment("-1", "" + pref.getQuizedPausedSectionId(), "0");
                }


            } else {
                url = "http://quizfeed.example/" + getResources().getString(R.string.url_load_question_quiz_wise) + Pref.getInstance(m_activity).getResumedQuizID() + "&UserID=" + userId;
                setDataToPassResultFragment("" + Pref.getInstance(m_activity).getResumedQuizID(), "-1", "0");

            }

        } else {
            // not from resume
            Pref pref = Pref.getInstance(m_activity);
            // A struggling session started from the study section uses the study-section endpoint
            // keyed by UserSectionID instead of the plain section endpoint.
            if (isFromStudySection && isFromSectionStruggling) {
                String mySectionID = "";
                // Without a course in Model, the section id falls back to the one saved for a
                // paused session.
                if (Model.getInstance(m_activity).getCurrenCourse() == null)
                    mySectionID = pref.getQuizedPausedSectionId();
                else
                    mySectionID = Model.getInstance(m_activity).getCurrenCourse().getCurrentStudySection().getSectionID();
                url = "http://quizfeed.example/" + getResources().getString(R.string.url_mystudy_section) + "UserSectionID=" + mySectionID + "&Order=0&UserID=" + pref.getUser_Id() + "&StruggleType=2";
                pref.setStugglingType(TYPE_QUESTION_FROM_STRUGGLING_SECTION);
                setDataToPassResultFragment("-1", mySectionID, "1");


            } else if (isFromCousrseStrugling) {
                String courseId = "";
                if (Model.getInstance(m_activity).getCurrenCourse() == null)
                    courseId = pref.getCourseID();
                else
                    courseId = Model.getInstance(m_activity).getCurrenCourse().getCourseID();
                url = "http://quizfeed.example/" + getResources().getString(R.string.url_load_struggling_question_of_course) + courseId + "&UserID=" + pref.getUser_Id() + "&StruggleType=1";
                pref.setStugglingType(TYPE_QUESTION_FROM_STRUGGLING_COURSE);
                setDataToPassResultFragment("-1", "-1", "1");
            } else if (isFromSectionStruggling) {
                String sectionId = "";
                if (Model.getInstance(m_activity).getCurrenCourse() == null)
                    sectionId = pref.getQuizedPausedSectionId();
                else
                    sectionId = Model.getInstance(m_activity).getCurrenCourse().getCurrentStudySection().getSectionID();
                String Userid = Pref.getInstance(m_activity).getUser_Id();
                url = "http://quizfeed.example/" + getResources().getString(R.string.url_load_struggling_quesion_of_Section) + "SectionID=" + sectionId + "&UserID=" + Userid + "&StruggleType=2";
                pref.setStugglingType(TYPE_QUESTION_FROM_STRUGGLING_SECTION);
                setDataToPassResultFragment("-1", sectionId, "1");
            } else if (Model.getInstance(m_activity).getCurrenCourse() == null) {
                String sectionId = pref.getQuizedPausedSectionId();
                String courseId = pref.getCourseID();
                String Userid = Pref.getInstance(m_activity).getUser_Id();


                if (!isFromStudySection)
                    url = "http://quizfeed.example/" + getResources().getString(R.string.url_load_question_section_wise) + "SectionID=" + sectionId + "&UserID=" + Userid + "&CourseID=" + courseId + "&StruggleType=0&FlashCardSetting=0";
                else
                    url = "http://quizfeed.example/" + getString(R.string.url_mystudy_section) + "UserSectionID=" + sectionId + "&UserID=" + pref.getUser_Id() + "&Order=0&Struggling=0&FlashCardSetting=0";
                Log.d("test", "url for section wise quiz :" + url);
                Pref.getInstance(m_activity).setStugglingType(TYPE_QUESTION_FROM_SECTION);
                setDataToPassResultFragment("-1", "" + sectionId, "0");
                Log.d("test", "in load section");


            } else {

                // The course is known but has no current quiz, so the saved resume quiz id
                // decides: "-1" loads section questions, and any other value loads that quiz.
                if (Model.getInstance(m_activity).getCurrenCourse().getCurrentQuiz() == null) {
                    if (pref.getResumedQuizID().equalsIgnoreCase("-1")) {
                        String sectionId = pref.getQuizedPausedSectionId();
                        String courseId = pref.getCourseID();
                        String Userid = Pref.getInstance(m_activity).getUser_Id();
                        if (!isFromStudySection)
                            url = "http://quizfeed.example/" + getResources().getString(R.string.url_load_question_section_wise) + "SectionID=" + sectionId + "&UserID=" + Userid + "&CourseID=" + courseId + "&StruggleType=0&FlashCardSetting=0";
                        else
                            url = "http://quizfeed.example/" + getString(R.string.url_mystudy_section) + "UserSectionID=" + sectionId + "&UserID=" + pref.getUser_Id() + "&Order=0&Struggling=0&FlashCardSetting=0";
                        Log.d("test", "url for section wise quiz :" + url);
                        Pref.getInstance(m_activity).setStugglingType(TYPE_QUESTION_FROM_SECTION);
                        setDataToPassResultFragment("-1", "" + sectionId, "0");
                        Log.d("test", "in load section");
                    } else {
                        String quizId = pref.getResumedQuizID();
                        url = "http://quizfeed.example/" + getResources().getString(R.string.url_load_question_quiz_wise) + quizId + "&UserID=" + Pref.getInstance(m_activity).getUser_Id();

                        Pref.getInstance(m_activity).setStugglingType(TYPE_QUESTION_FROM_QUIZ);
                        setDataToPassResultFragment("" + quizId, "-1", "0");
                        Log.d("test", "in load quiz");
                    }

                } else if (Model.getInstance(m_activity).getCurrenCourse().getCurrentQuiz().getQuizID().equalsIgnoreCase("-1")) {
                    String sectionId = Model.getInstance(m_activity).getCurrenCourse().getCurrentStudySection().getSectionID();
                    String courseId = Model.getInstance(m_activity).getCurrenCourse().getCourseID();
                    String Userid = Pref.getInstance(m_activity).getUser_Id();
                    if (!isFromStudySection)
                        url = "http://quizfeed.example/" + getResources().getString(R.string.url_load_question_section_wise) + "SectionID=" + sectionId + "&UserID=" + Userid + "&CourseID=" + courseId + "&StruggleType=0&FlashCardSetting=0";
                    else
                        url = "http://quizfeed.example/" + getString(R.string.url_mystudy_section) + "UserSectionID=" + sectionId + "&UserID=" + pref.getUser_Id() + "&Order=0&Struggling=0&FlashCardSetting=0";
                    Log.d("test", "url for section wise quiz :" + url);
                    Pref.getInstance(m_activity).setStugglingType(TYPE_QUESTION_FROM_SECTION);
                    setDataToPassResultFragment("-1", "" + sectionId, "0");
                    Log.d("test", "in load section");

                } else {
                    String quizId = Model.getInstance(m_activity).getCurrenCourse().getCurrentQuiz().getQuizID();
                    url = "http://quizfeed.example/" + getResources().getString(R.string.url_load_question_quiz_wise) + quizId + "&UserID=" + Pref.getInstance(m_activity).getUser_Id();
                    Pref.getInstance(m_activity).setStugglingType(TYPE_QUESTION_FROM_QUIZ);
                    setDataToPassResultFragment("" + quizId, "-1", "0");
                    Log.d("test", "in load quiz");
                }
            }
        }
        return url;
    }


    /**
     * Set Mediaurl for question
     */
    private void setMedia(Question que) {
        // All media containers are hidden and mediaurl is cleared first, so media from the
        // previous question never stays on screen.
        ll_videoplayer.setVisibility(View.GONE);
        ll_img.setVisibility(View.GONE);
        ll_audioplayer.setVisibility(View.GONE);
        mediaurl = "";
        if (Model.getInstance(m_activity).getCurrenCourse() == null)
            Model.getInstance(m_activity).setCurrenCourse(new Gson().fromJson(Util.getCoursefromPref(m_activity), Course.class));

        if (!Util.isNullOrBlank(que.getMediaURL())) {
            mediaurl = que.getMediaURL();
            // A media value that is not a full URL is treated as a file name under the course's
            // media folder on the quiz host. If the course is still unknown, the bare value is
            // kept.
            if (!URLUtil.isValidUrl(mediaurl))
                if (Model.getInstance(m_activity).getCurrenCourse() != null)
                    mediaurl = "http://quizfeed.example/media/" + Model.getInstance(m_activity).getCurrenCourse().getCourseID() + "/" + que.getMediaURL();
        }

        // The MIME type derived from the URL picks the display. Audio and video open in another
        // app through an intent on tap, and images load into img_view. Any other or unknown type
        // leaves every container hidden.
        if (!Util.isNullOrBlank(mediaurl)) {
            final String mimeType = Util.getMimeType(mediaurl);
            if (!Util.isNullOrBlank(mimeType) && mimeType.toLowerCase().startsWith("audio")) {
                ll_videoplayer.setVisibility(View.GONE);
                ll_img.setVisibility(View.GONE);
                ll_audioplayer.setVisibility(View.VISIBLE);

                img_audioplayer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        // The existence check runs at tap time, so a missing file is reported when
                        // the user asks for it rather than when the question appears.
                        if (Util.exists(mediaurl)) {

                            Util.openIntent(getContext(), mediaurl, mimeType);
                        } else {
                            Toast.makeText(m_activity, R.string.no_file, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else if (!Util.isNullOrBlank(mimeType) && mimeType.toLowerCase().startsWith("video")) {
                ll_videoplayer.setVisibility(View.VISIBLE);
                ll_mediaplayer.setVisibility(View.GONE);
                ll_img.setVisibility(View.GONE);

                img_videoplayer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (Util.exists(mediaurl)) {
                            Util.openIntent(getContext(), mediaurl, mimeType);
                        } else {
                            Toast.makeText(m_activity, R.string.no_file, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else if (!Util.isNullOrBlank(mimeType) && mimeType.toLowerCase().startsWith("image")) {
                ll_videoplayer.setVisibility(View.GONE);
                ll_mediaplayer.setVisibility(View.GONE);
                ll_img.setVisibility(View.VISIBLE);

                String imagepath = mediaurl;
                Util.danDebug(imagepath);
                Util.danDebug(Integer.toString(img_view.getMaxHeight()));
                // The image is loaded into img_view only when Util.fileExists reports it present;
                // otherwise the frame is visible but empty.
                if (Util.fileExists(imagepath))
                    new DownloadImageTask(img_view).execute(imagepath);

                // Tapping opens the image full screen, passing its path under the IMG_PATH extra.
                img_view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (Util.exists(mediaurl)) {
                            Intent inent = new Intent(m_activity, FullImageActivity.class);
                            inent.putExtra("IMG_PATH", mediaurl);
                            startActivity(inent);
                        } else {
                            Toast.makeText(m_activity, R.string.no_file, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * set view by index
     */
    private void setQuestionView(int i) {
        // Shows a one-based position, e.g. "#3 of 10" for index 2 of 10 questions. Each new
        // question resets the submit bar to visible and hides the verdict panel.
        if (currentQues + 1 <= listOfQuestions.size())
            txtQuizIndexNumber.setText("#" + (currentQues + 1) + " of " + listOfQuestions.size());
        linlaySubmitAnswer.setVisibility(View.VISIBLE);
        linLayincorrectAns.setVisibility(View.GONE);
        if (i < listOfQuestions.size()) {

            Question question = listOfQuestions.get(i);
            if (question != null) {
                setMedia(question);
            }
            // A question id of "0" hides the submit bar, so that question cannot be answered from
            // this screen.
            if (question != null && question.getQuestion_ID().equalsIgnoreCase("0"))
                linlaySubmitAnswer.setVisibility(View.GONE);

            // On a fresh session each shown question saves the pause state to Pref so
            // getUrlToLoadQuiz can rebuild the same request on resume. The state is the index (0
            // in struggling modes, matching setData), the mode flags, course, user, and a resume
            // title and quiz id.
            if (!isFromResume) {
                Pref pref = Pref.getInstance(m_activity);
                pref.setIsQuizPaused(true);

                if (isFromCousrseStrugling || isFromSectionStruggling)
                    pref.setQuizPausedCurrentQuetionIndex(0);
                else
                    pref.setQuizPausedCurrentQuetionIndex(i);
                Pref.getInstance(m_activity).setIsFromMyStudySection(isFromStudySection);
                Pref.getInstance(m_activity).setIsFromStrugglingSection(isFromSectionStruggling);
                Pref.getInstance(m_activity).setIsfromcoursestrugling(isFromCousrseStrugling);

                pref.setCourseId(Model.getInstance(m_activity).getCurrenCourse().getCourseID());
                pref.setQuizedPausedUSerID(pref.getUser_Id());

                if (isFromCousrseStrugling) {
                    String quizName = Model.getInstance(m_activity).getCurrenCourse().getCourseName().replace("Struggling-", "");
                    if (!Model.getInstance(m_activity).getCurrenCourse().getCourseName().toLowerCase().endsWith("struggling")) {
                        pref.setResumeQuizTitle(quizName + " - Struggling");
                        pref.setResumedQuizId("-1");
                    } else {
                        pref.setResumeQuizTitle(quizName);
                        pref.setResumedQuizId("-1");
                    }
                } else if (isFromSectionStruggling) {
                    String quizName = Model.getInstance(m_activity).getCurrenCourse().getCurrentStudySection().getSectionName().replace("Struggling-", "");
                    if (!Model.getInstance(m_activity).getCurrenCourse().getCurrentStudySection().getSectionName().toLowerCase().endsWith("struggling")) {
                        pref.setResumeQuizTitle(quizName + " - Struggling");
                        pref.setResumedQuizId("-1");
                    } else {
                        pref.setResumeQuizTitle(quizName);
                        pref.setResumedQuizId("-1");
                    }
                } else {
                    // For a plain quiz or section, the resume quiz id becomes "-1" with the
                    // section id saved, or the real quiz id together with the current show-answer
                    // setting.
                    pref.setResumeQuizTitle(Model.getInstance(m_activity).getCurrenCourse().getCurrentQuiz().getQuizTitle().replace("Struggling-", ""));
                    Log.d("test", "quiz id:" + Model.getInstance(m_activity).getCurrenCourse().getCurrentQuiz().getQuizID());
                    if (Model.getInstance(m_activity).getCurrenCourse().getCurrentQuiz().getQuizID().equalsIgnoreCase("-1")) {
                        pref.seQuizedPausedSectionbID(Model.getInstance(m_activity).getCurrenCourse().getCurrentStudySection().getSectionID());
                        pref.setResumedQuizId("-1");
                    } else {
                        Log.d("test", "resume quiz id set:" + Model.getInstance(m_activity).getCurrenCourse().getCurrentQuiz().getQuizID());
                        pref.setResumedQuizId(Model.getInstance(m_activity).getCurrenCourse().getCurrentQuiz().getQuizID());
                        pref.setShowAnswerType(TYPE_SHOW_CORRECT_ANSEWER);

                    }
                }
            }
            Util.danDebug("WE MAKE IT HERE 10");

            // Question text is HTML and is rendered through Util.fromHtml.
            txtQuestion.setText(Util.fromHtml(listOfQuestions.get(i).getQuestion_Text()));
            MainOptionView mainView = null;
            if (!Util.isNullOrBlank(listOfQuestions.get(i).getQuestion_Type())) {
                // Types 1 to 4 all build the same MainOptionView from the question. The previous
                // question's view is removed from the container but stays in listmainOptionViews.
                switch (Integer.parseInt(listOfQuestions.get(i).getQuestion_Type())) {
                    case 1:
                        Log.d("test", "answer selec case:" + Integer.parseInt(listOfQuestions.get(i).getQuestion_Type()));
                        mainView = new MainOptionView(m_activity, listOfQuestions.get(i));
                        break;
                    case 2:
                        mainView = new MainOptionView(m_activity, listOfQuestions.get(i));
                        break;
                    case 3:
                        mainView = new MainOptionView(m_activity, listOfQuestions.get(i));
                        break;
                    case 4:
                        mainView = new MainOptionView(m_activity, listOfQuestions.get(i));
                        break;
                }
                linLayStartQuiz.removeAllViews();
                linLayStartQuiz.addView(mainView);
                listmainOptionViews.add(mainView);
            }
        }
    }

    /**
     * Routes the answer buttons, and submit, remove and continue each stop audio first. Remove
     * sends verdict 2; continue sends TYPE_ANSWER_USERGIVEN, the verdict stored when the answer
     * was shown.
     */
    @Override
    public void onClick(View v) {
        Util.danDebug("FragmentStartQuiz onClick");

        switch (v.getId()) {
            case R.id.txtStartQuizSubmitAnswer:
                stopPlaying(); // stop the audio media player
                submitAnswer();  // submit the answer
                break;

            case R.id.txtStartQuizRemoveQuiestion:

                stopPlaying();
                submitUserGivenAnswer(TYPE_ANSWER_REMOVED); // remove the question
                break;
            case R.id.txtStartQuizContinueToNextQues:

                stopPlaying();
                submitUserGivenAnswer(TYPE_ANSWER_USERGIVEN);
                break;
            case R.id.txtStartQuizExplanationOfAns:
                if (listOfQuestions != null && listOfQuestions.get(currentQues) != null) {
                    showDailogExplanationAnswer();
                }
                break;
        }

        // questions may not be loaded yet
        if (listOfQuestions == null || listOfQuestions.isEmpty())
            return;

        Util.danDebug("LIST OF QUESTIONS");
        Util.danDebug(listOfQuestions.toString());


        Util.danDebug(listOfQuestions.get(currentQues).toString());
        Util.danDebug(listOfQuestions.get(currentQues).getRational());


        // The explanation link is shown only when the current question has a non-empty rationale;
        // INVISIBLE keeps its space in the layout so the bar does not shift.
        if (listOfQuestions.get(currentQues).getRational() != null && !listOfQuestions.get(currentQues).getRational().isEmpty())
            txtStartQuizExplanationOfAns.setVisibility(View.VISIBLE);
        else
            txtStartQuizExplanationOfAns.setVisibility(View.INVISIBLE);

        Util.danDebug("WE MAKE IT HERE 12");

    }

    /**
     * Shows the current question's rationale, rendered from HTML, in the one-button message
     * dialog.
     */
    private void showDailogExplanationAnswer() {
        Log.d("test", "show dailog explanation answer");
        final Dialog d = new Dialog(m_activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dailog_forgot_password);
        ((TextView) d.findViewById(R.id.txtDialogForgotPass)).setText(Util.fromHtml(listOfQuestions.get(currentQues).getRational()));
        d.findViewById(R.id.txtDialogForgotPassOk).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                d.dismiss();

            }
        });
        d.show();

    }

    /**
     * Uses stop() rather than pause(), so media halts whenever the user answers, removes or moves
     * past a question.
     */
    private void stopPlaying() {
        if (mp != null && mp.isPlaying())
            mp.stop();

    }

    /**
     * Grades the current answer locally. It first saves the pause index and mode flags, then
     * compares the newest MainOptionView's input with getCorrectAnswer. In show-answer mode the
     * verdict panel appears and submission waits for the continue button; otherwise the verdict is
     * submitted at once. An empty list or an index past the end returns without doing anything.
     */
    private void submitAnswer() {
        if (listOfQuestions == null
                || listOfQuestions.isEmpty()
                || currentQues >= listOfQuestions.size()) {
            return;
        }

        if (isFromCousrseStrugling || isFromSectionStruggling)
            Pref.getInstance(m_activity).setQuizPausedCurrentQuetionIndex(0);
        else
            Pref.getInstance(m_activity).setQuizPausedCurrentQuetionIndex(currentQues);
        Pref.getInstance(m_activity).setIsFromMyStudySection(isFromStudySection);
        Pref.getInstance(m_activity).setIsFromStrugglingSection(isFromSectionStruggling);
        Pref.getInstance(m_activity).setIsfromcoursestrugling(isFromCousrseStrugling);


        // A blank question type is not graded, and types outside 1 to 4 match no case.
        if (!Util.isNullOrBlank(listOfQuestions.get(currentQues).getQuestion_Type())) {
            switch (Integer.parseInt(listOfQuestions.get(currentQues).getQuestion_Type())) {
                case 1:
                    // Single choice: "-1" from the view means nothing is selected and prompts the
                    // user. Otherwise the selection must equal the correct answer, ignoring case.
                    MainOptionView mainoptionView = listmainOptionViews.get((listmainOptionViews.size() - 1));
                    String selectedans = mainoptionView.getSelectedAnswerForSelectorView();
                    if (!selectedans.equalsIgnoreCase("-1")) {
                        if (listOfQuestions.get(currentQues).getCorrectAnswer().equalsIgnoreCase(selectedans)) {
                            if (TYPE_SHOW_CORRECT_ANSEWER == TYPE_SHOWANSWER) {
                                showCorrectAnsewerView(currentQues);
                                mainoptionView.setCorrectAnswerForSelectTerAnsewer(listOfQuestions.get(currentQues).getCorrectAnswer(), true);
                            } else {
                                TYPE_ANSWER_USERGIVEN = TYPE_ANSWER_CORRECT;
                                submitUserGivenAnswer(TYPE_ANSWER_CORRECT);
                            }
                        } else if (TYPE_SHOW_CORRECT_ANSEWER == TYPE_SHOWANSWER) {
                            mainoptionView.setCorrectAnswerForSelectTerAnsewer(listOfQuestions.get(currentQues).getCorrectAnswer(), false);
                            showIncorrectAnsewerView(currentQues);

                        } else {
                            TYPE_ANSWER_USERGIVEN = TYPE_ANSWER_WRONG;
                            submitUserGivenAnswer(TYPE_ANSWER_WRONG);

                        }
                    } else {
                        //show dailog for please select the answer
                        showDilogForPleaseSelectAnswer();

                    }
                    break;
                case 2:
                    MainOptionView mainoptionView1 = listmainOptionViews.get((listmainOptionViews.size() - 1));
                    // Multiple choice: the correct answer is a comma list of one-based option
                    // numbers. The selection is correct only when it has the same count and every
                    // entry is in that list. Example: correct "1,3" with selection ["3","1"]
                    // passes, ["1"] fails on count, and ["1","2"] fails at "2".
                    if (mainoptionView1.getSelectedAnserOfMultipleChoiceQuetion().size() != 0) {
                        Log.d("test", "size of selected option:" + mainoptionView1.getSelectedAnserOfMultipleChoiceQuetion().size());
                        String correctAns = listOfQuestions.get(currentQues).getCorrectAnswer();
                        List<String> correctOptionNumbers = Arrays.asList(correctAns.split(","));
                        boolean isCorrect = false;
                        if (correctAns.split(",").length == mainoptionView1.getSelectedAnserOfMultipleChoiceQuetion().size()) {
                            for (int z = 0; z < mainoptionView1.getSelectedAnserOfMultipleChoiceQuetion().size(); z++) {
                                if (correctOptionNumbers.contains(mainoptionView1.getSelectedAnserOfMultipleChoiceQuetion().get(z))) {
                                    isCorrect = true;
                                } else {
                                    isCorrect = false;
                                    break;
                                }
                            }
                        }
                        Log.d("test", "is nas Coorect:" + isCorrect);
                        if (isCorrect) {
                            if (TYPE_SHOW_CORRECT_ANSEWER == TYPE_SHOWANSWER) {
                                // Marks each option whose one-based position is in the correct
                                // list as selected and the rest as not, so the view can highlight
                                // the right options.
                                List<QuestionOption> originalList = listOfQuestions.get(currentQues).getOptions();
                                for (int y = 0; y < originalList.size(); y++) {
                                    if (correctOptionNumbers.contains("" + (y + 1)))
                                        originalList.get(y).setSeleted(true);
                                    else
                                        originalList.get(y).setSeleted(false);
                                }
                                mainoptionView1.setCorrectAnswerForMultipleOptions(originalList, true);
                                showCorrectAnsewerView(currentQues);
                            } else {
                                TYPE_ANSWER_USERGIVEN = TYPE_ANSWER_CORRECT;
                                submitUserGivenAnswer(TYPE_ANSWER_CORRECT);

                            }
                        } else if (TYPE_SHOW_CORRECT_ANSEWER == TYPE_SHOWANSWER) {
                            List<QuestionOption> originalList = listOfQuestions.get(currentQues).getOptions();
                            for (int y = 0; y < originalList.size(); y++) {
                                if (correctOptionNumbers.contains("" + (y + 1)))
                                    originalList.get(y).setSeleted(true);
                                else
                                    originalList.get(y).setSeleted(false);
                            }
                            mainoptionView1.setCorrectAnswerForMultipleOptions(originalList, false);

                            showIncorrectAnsewerView(currentQues);
                        } else {
                            TYPE_ANSWER_USERGIVEN = TYPE_ANSWER_WRONG;
                            submitUserGivenAnswer(TYPE_ANSWER_WRONG);
                        }
                    } else {
                        showDilogForPleaseSelectAnswer();
                    }
                    break;
                // Match the following: the correct answer is a comma list of one-based indexes
                // into the question's labels, turned into the expected label texts in order.
                // Example: "2,1" with labels A and B expects [B, A]. The user's list is compared
                // position by position, ignoring case; an empty list counts as wrong, and a null
                // list submits nothing.
                case 4:
                    MainOptionView mainoptionView2 = listmainOptionViews.get((listmainOptionViews.size() - 1));
                    List<String> selectOptionList = mainoptionView2.getSelectedAnswerForMatchtheFollowing();
                    ArrayList<String> corretdAns = new ArrayList<>();
                    String[] correctIndexArray = listOfQuestions.get(currentQues).getCorrectAnswer().split(",");
                    for (int r = 0; r < correctIndexArray.length; r++) {
                        int val = Integer.parseInt(correctIndexArray[r]) - 1;
                        Log.d("test", "val:" + val);
                        corretdAns.add(listOfQuestions.get(currentQues).getLabel().get(val).getLabel_Text());
                    }

                    if (selectOptionList != null) {
                        boolean isCorrect = false;
                        for (int m = 0; m < selectOptionList.size(); m++) {
                            if (selectOptionList.get(m).equalsIgnoreCase(corretdAns.get(m))) {
                                isCorrect = true;
                            } else {
                                isCorrect = false;
                                break;
                            }
                        }

                        Log.d("test", "is Correct:" + isCorrect);
                        // After a correct match, touch is removed from the view so the answer
                        // cannot change while the verdict shows; after a wrong one, the view is
                        // given the expected texts to display.
                        if (isCorrect) {
                            if (TYPE_SHOW_CORRECT_ANSEWER == TYPE_SHOWANSWER) {
                                showCorrectAnsewerView(currentQues);
                                mainoptionView2.removeTouchOnMatchTheFollowingView();

                            } else {
                                TYPE_ANSWER_USERGIVEN = TYPE_ANSWER_CORRECT;
                                submitUserGivenAnswer(TYPE_ANSWER_CORRECT);
                            }

                        } else {
                            if (TYPE_SHOW_CORRECT_ANSEWER == TYPE_SHOWANSWER) {
                                mainoptionView2.setCorrectAnswerForMatchParent(corretdAns);
                                showIncorrectAnsewerView(currentQues);
                            } else {
                                TYPE_ANSWER_USERGIVEN = TYPE_ANSWER_WRONG;
                                submitUserGivenAnswer(TYPE_ANSWER_WRONG);

                            }
                        }
                    }

                    break;
                // Swipeable ordering follows the same rule as match the following: one-based label
                // indexes become expected texts, compared in order, ignoring case.
                case 3:
                    MainOptionView mainoptionView3 = listmainOptionViews.get((listmainOptionViews.size() - 1));

                    List<String> userSelectedList = mainoptionView3.getSelectedAnswerSwipableOption();
                    String[] correctIndexAry = listOfQuestions.get(currentQues).getCorrectAnswer().split(",");
                    ArrayList<String> correctAnsSwipableView = new ArrayList<>();
                    for (int r = 0; r < correctIndexAry.length; r++) {
                        int val = Integer.parseInt(correctIndexAry[r]) - 1;
                        correctAnsSwipableView.add(listOfQuestions.get(currentQues).getLabel().get(val).getLabel_Text());
                    }

                    if (userSelectedList != null) {
                        boolean isCorrect = false;
                        for (int m = 0; m < userSelectedList.size(); m++) {
                            if (userSelectedList.get(m).equalsIgnoreCase(correctAnsSwipableView.get(m))) {
                                isCorrect = true;
                            } else {

                                isCorrect = false;
                                break;
                            }
                        }

                        if (isCorrect) {
                            //correct answer............
                            if (TYPE_SHOW_CORRECT_ANSEWER == TYPE_SHOWANSWER) {
                                showCorrectAnsewerView(currentQues);
                                mainoptionView3.removeTouchonSwipableOptionView();
                            } else {
                                TYPE_ANSWER_USERGIVEN = TYPE_ANSWER_CORRECT;
                                submitUserGivenAnswer(TYPE_ANSWER_CORRECT);
                            }
                        } else {
                            if (TYPE_SHOW_CORRECT_ANSEWER == TYPE_SHOWANSWER) {
                                mainoptionView3.setCorrectAnswerForSwipableView(correctAnsSwipableView);
                                showIncorrectAnsewerView(currentQues);
                            } else {
                                TYPE_ANSWER_USERGIVEN = TYPE_ANSWER_WRONG;
                                submitUserGivenAnswer(TYPE_ANSWER_WRONG);

                            }

                        }
                    }
                    break;
            }


        }
    }

    /**
     * Replaces the submit bar with the verdict panel in red. On the last question the note adds
     * that the quiz is complete and the continue button points to the result. Recording 0 in
     * TYPE_ANSWER_USERGIVEN makes the continue button submit a wrong verdict.
     */
    public void showIncorrectAnsewerView(int i) {

        linlaySubmitAnswer.setVisibility(View.GONE);
        linLayincorrectAns.setVisibility(View.VISIBLE);
        txtStartQuestAnsCorrectOrWrong.setText("SORRY, INCORECT ANSWER!");
        txtStartQuestAnsCorrectOrWrong.setTextColor(getResources().getColor(R.color.red));
        txtStartQuizWedisplaycoorectAns.setVisibility(View.VISIBLE);
        if (currentQues == listOfQuestions.size() - 1) {
            txtStartQuizWedisplaycoorectAns.setText("We have displayed the correct answer \n Congratulations, this completes the quiz.");
            txtContinuNextQuestion.setText("CONTINUE TO QUIZ RESULT");
        }
        TYPE_ANSWER_USERGIVEN = TYPE_ANSWER_WRONG;

    }

    /**
     * Mirrors the incorrect view in green. The note is hidden except on the last question, and 1
     * is recorded for the continue button.
     */
    public void showCorrectAnsewerView(int i) {
        linlaySubmitAnswer.setVisibility(View.GONE);
        linLayincorrectAns.setVisibility(View.VISIBLE);
        txtStartQuestAnsCorrectOrWrong.setText("CORRECT ANSWER!");
        txtStartQuestAnsCorrectOrWrong.setTextColor(getResources().getColor(R.color.green));
        txtStartQuizWedisplaycoorectAns.setVisibility(View.GONE);

        if (currentQues == listOfQuestions.size() - 1) {
            txtStartQuizWedisplaycoorectAns.setVisibility(View.VISIBLE);
            txtStartQuizWedisplaycoorectAns.setText("Congratulations, this completes the quiz.");
            txtContinuNextQuestion.setText("CONTINUE TO QUIZ RESULT");
        }

        TYPE_ANSWER_USERGIVEN = TYPE_ANSWER_CORRECT;
    }

    /**
     * Sends one verdict for the current question. Online, the next question appears only after the
     * server accepts the answer. Offline, the URL is queued in the result file, keyed by itself,
     * and a Result with the question index, text and verdict is saved before advancing at once. An
     * IOException is only logged and the quiz still advances.
     */
    public void submitUserGivenAnswer(int type) {
        Util.danDebug("WE MAKE IT HERE 11");

        String url = getAppropriateREsultUrl(type);
        Log.d("test", "url=" + url);
        // An empty URL means no questions are loaded, the only case in which
        // getAppropriateREsultUrl returns "".
        if (!url.equalsIgnoreCase("")) {
            if (NetworkUtil.getConnectivityStatus(m_activity) == NetworkUtil.TYPE_NOT_CONNECTED) {
                try {
                    OffileDataManager.getInstance(m_activity).saveHashToResultFile(url, url);
                    com.melverix.khq.setters.Result result = new com.melverix.khq.setters.Result();
                    result.setQuestionText(listOfQuestions.get(currentQues).getQuestion_Text());
                    // The offline result is keyed by the list index, not the server question id.
                    result.setQuestion_ID(String.valueOf(currentQues));
                    result.setIs_Correct("" + type);
                    result.setQuestion(listOfQuestions.get(currentQues));
                    OffileDataManager.getInstance(m_activity).saveQuestionResult(String.valueOf(currentQues), result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                setNextQuestion();
            } else
                submitAnsewerInOnlineMode(url);
        } else
            Toast.makeText(m_activity, "No Questions Present", Toast.LENGTH_LONG).show();
    }

    /**
     * Resets the audio controls and the repeat flag, then shows the next question. After the last
     * one it waits one second behind a progress HUD and requests the session result.
     */
    private void setNextQuestion() {
        // repeat / rewind
        isRepeat = false;
        songTotalDurationLabel.setText("");
        songCurrentDurationLabel.setText("");
        btnPlay.setImageResource(R.drawable.icon_white_play);
        btnRepeat.setImageResource(R.drawable.icon_white_rewind);
        // setProgress is posted to the seek bar's message queue, so it runs after the current
        // click handling completes.
        songProgressBar.post(new Runnable() {
            @Override
            public void run() {
                songProgressBar.setProgress(0);
            }
        });
        if (mp != null) {
            mp.seekTo(0);
        }

        if (listOfQuestions != null) {
            // Example: with 5 questions, indexes 0 to 3 advance, and at index 4 the result is
            // loaded instead.
            if (currentQues < listOfQuestions.size() - 1) {
                setQuestionView(++currentQues);
            } else {


                final ProgressHUD progressHUD = ProgressHUD.show(m_activity, "Loading...", false, false, null);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {


                        progressHUD.dismiss();
                        try {

                            if (Model.getInstance(m_activity).getCurrenCourse() == null)
                                Model.getInstance(m_activity).setCurrenCourse(new Gson().fromJson(Util.getCoursefromPref(m_activity), Course.class));

                            // If Model's course or its current study section is missing, the
                            // chained call throws NullPointerException and the result is requested
                            // for section "-1" instead.
                            threeadLoadUserResult(Model.getInstance(m_activity).getCurrenCourse().getCurrentStudySection().getSectionID(), forresultStugglingType);
                        } catch (NullPointerException ex) {
                            threeadLoadUserResult("-1", forresultStugglingType);
                        }
                    }

                }, 1000);

            }
        }

    }

    /**
     * Posts the answer URL. On success the pause index moves past the answered question before
     * advancing, so a resume starts at the next one. On error a toast asks the user to retry and
     * the same question stays on screen.
     */
    public void submitAnsewerInOnlineMode(String url) {
        final ProgressHUD progressHUD = ProgressHUD.show(m_activity, "Loading...", false, false, null);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Util.setCustomHeader(url), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                       Log.d("test", "responce of submit answer....." + jsonObject);
                        progressHUD.dismiss();
                        // the quiz goes on once the answer is stored
                        Pref.getInstance(m_activity).setQuizPausedCurrentQuetionIndex(currentQues + 1);
                        setNextQuestion();
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progressHUD.dismiss();
                        Toast.makeText(m_activity, "Your answer could not be saved. Please try again.", Toast.LENGTH_LONG).show();

                    }
                }

        );
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(m_activity).getRequestQueue().add(jsonObjReq);

    }


    /**
     * Build
     * Url for submit answer
     */
    public String getAppropriateREsultUrl(int type) {
        String url = "";
        if (listOfQuestions != null && listOfQuestions.size() > 0) {

            Log.d("test", "type:" + type);

            String qid = listOfQuestions.get(currentQues).getQuestion_ID();
            Pref pref = Pref.getInstance(m_activity);
            if (isFromResume) {
                if (pref.getStuggleType() == TYPE_QUESTION_FROM_STRUGGLING_COURSE) {
                    url = "http://quizfeed.example/" + getResources().getString(R.string.url_store_answer) + "&quiz_id=-1&question_id=" + qid + "&user_id=" + Pref.getInstance(m_activity).getUser_Id() + "&section_id=-1&course_id=" + pref.getCourseID() + "&is_correct=" + type + "&is_struggling=1";
                    Log.d("test", "submit resume course  strg:" + url);
                } else if (pref.getStuggleType() == TYPE_QUESTION_FROM_STRUGGLING_SECTION) {
                    url = "http://quizfeed.example/" + getResources().getString(R.string.url_store_answer) + "&quiz_id=-1&question_id=" + qid + "&user_id=" + Pref.getInstance(m_activity).getUser_Id() + "&section_id=" + pref.getQuizedPausedSectionId() + "&course_id=" + pref.getCourseID() + "&is_correct=" + type + "&is_struggling=1";
                    Log.d("test", "submit as section resume with strg:" + url);
                } else if (pref.getStuggleType() == TYPE_QUESTION_FROM_SECTION) {
                    url = "http://quizfeed.example/" + getResources().getString(R.string.url_store_answer) + "&quiz_id=-1&question_id=" + qid + "&user_id=" + Pref.getInstance(m_activity).getUser_Id() + "&section_id=" + pref.getQuizedPausedSectionId() + "&course_id=" + pref.getCourseID() + "&is_correct=" + type + "&is_struggling=0";
                    Log.d("test", "submit as section resume :" + url);
                } else {
                    url = "http://quizfeed.example/" + getResources().getString(R.string.url_store_answer) + "&quiz_id=" + pref.getResumedQuizID() + "&question_id=" + qid + "&user_id=" + Pref.getInstance(m_activity).getUser_Id() + "&section_id=-1&course_id=" + pref.getCourseID() + "&is_correct=" + type + "&is_struggling=0";
                    Log.d("test", "submit ans resume quiz:" + url);
                }
            } else {

                if (isFromCousrseStrugling) {
                    url = "http://quizfeed.example/" + getResources().getString(R.string.url_store_answer) + "&quiz_id=-1&question_id=" + qid + "&user_id=" + Pref.getInstance(m_activity).getUser_Id() + "&section_id=-1&course_id=" + Model.getInstance(m_activity).getCurrenCourse().getCourseID() + "&is_correct=" + type + "&is_struggling=1";
                    Log.d("test", "course strug:" + url);
                } else if (isFromSectionStruggling) {
                    url = "http://quizfeed.example/" + getResources().getString(R.string.url_store_answer) + "&quiz_id=-1&question_id=" + qid + "&user_id=" + Pref.getInstance(m_activity).getUser_Id() + "&section_id=" + Model.getInstance(m_activity).getCurrenCourse().getCurrentStudySection().getSectionID() + "&course_id=" + Model.getInstance(m_activity).getCurrenCourse().getCourseID() + "&is_correct=" + type + "&is_struggling=1";
                    Log.d("test", "sec strug:" + url);
                } else {
                    Quiz quiz = Model.getInstance(m_activity).getCurrenCourse().getCurrentQuiz();

                    // A current quiz id of "-1" marks a section session, which sends the study
                    // section id; a real quiz sends section_id -1. Without a current study
                    // section, the quiz form is used.
                    if (Model.getInstance(m_activity).getCurrenCourse().getCurrentStudySection() != null) {
                        if (!quiz.getQuizID().equalsIgnoreCase("-1")) {
                            url = "http://quizfeed.example/" + getResources().getString(R.string.url_store_answer) + "&quiz_id=" + quiz.getQuizID() + "&question_id=" + qid + "&user_id=" + Pref.getInstance(m_activity).getUser_Id() + "&section_id=-1&course_id=" + Model.getInstance(m_activity).getCurrenCourse().getCourseID() + "&is_correct=" + type + "&is_struggling=0";
                            Log.d("test", "is from plain quiz " + url);
                        } else {
                            url = "http://quizfeed.example/" + getResources().getString(R.string.url_store_answer) + "&quiz_id=" + quiz.getQuizID() + "&question_id=" + qid + "&user_id=" + Pref.getInstance(m_activity).getUser_Id() + "&section_id=" + Model.getInstance(m_activity).getCurrenCourse().getCurrentStudySection().getSectionID() + "&course_id=" + Model.getInstance(m_activity).getCurrenCourse().getCourseID() + "&is_correct=" + type + "&is_struggling=0";
                            Log.d("test", "is from plain section " + url);
                        }
                    } else {
                        url = "http://quizfeed.example/" + getResources().getString(R.string.url_store_answer) + "&quiz_id=" + quiz.getQuizID() + "&question_id=" + qid + "&user_id=" + Pref.getInstance(m_activity).getUser_Id() + "&section_id=-1&course_id=" + Model.getInstance(m_activity).getCurrenCourse().getCourseID() + "&is_correct=" + type + "&is_struggling=0";
                        Log.d("test", "is from plain section " + url);
                    }
                }
            }
        }

        return url;
    }

    /**
     * set the data to globel variable so we can pass it to the fragment result when we come from the quiz
     * quizid
     * sectionid
     * isStuggling
     */
    public void setDataToPassResultFragment(String quizId, String sectionId, String isStuggling) {
        // Callers pass "-1" for an id that does not apply to the session; threeadLoadUserResult
        // and the result fragment read these values.
        forResultQuizId = quizId;
        forResultSectionid = sectionId;
        forresultStugglingType = isStuggling;
        Log.d("test", "section id setted.............:" + forResultSectionid);
    }

    /**
     * show dailog for the select answer quiz.
     */
    public void showDilogForPleaseSelectAnswer() {
        // Shown when submit is pressed with nothing selected; the question stays open and nothing
        // is saved.
        final Dialog dialog = new Dialog(m_activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //for hiding title
        dialog.setContentView(R.layout.dailog_forgot_password); //layout for dialog
        TextView txtDailogForgotPass = (TextView) dialog.findViewById(R.id.txtDialogForgotPass);
        txtDailogForgotPass.setText("Please select an answer to proceed.");
        dialog.findViewById(R.id.txtDialogForgotPassOk).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }


    /* Update timer on seekbar */
    public void updateProgressBar() {
        // Starts the 100 ms refresh loop; mUpdateTimeTask reposts itself after each run.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Runnable that updates the seek bar and the timer labels
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        // Reposts itself every 100 ms while mp exists, so onDestroy clearing mp ends the loop. The
        // total label shows the remaining time: with 90,000 ms total and 30,000 ms played it shows
        // the timer for 60,000 ms.
        public void run() {
            if (mp != null) {
                long totalDuration = mp.getDuration();
                long currentDuration = mp.getCurrentPosition();

                // Displaying remaining time
                songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(totalDuration - currentDuration));
                // Displaying time completed playing
                songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));

                // Updating progress bar
                int progress = utils.getProgressPercentage(currentDuration, totalDuration);
                songProgressBar.setProgress(progress);

                // Run again after 100 milliseconds
                mHandler.postDelayed(this, 100);
            }
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The refresh loop is paused while the user drags, so it does not overwrite the position
        // being chosen.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Converts the released progress back to milliseconds over the full duration with
        // utils.progressToTimer, seeks there and restarts the refresh loop.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp.getDuration();
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        mp.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    /**
     * Called when playback of the question media completes
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        // check for repeat is ON or OFF
        if (isRepeat) {// it is repeat, play again
            // With repeat on, the question's downloaded local file is replayed only if it still
            // exists on disk.
            if (!Util.isNullOrBlank(listOfQuestions.get(currentQues).localPath) && (new File(listOfQuestions.get(currentQues).localPath)).exists())
                playSong(listOfQuestions.get(currentQues).localPath);
        } else {
            // no repeat - stop playback and rewind
            if (mp != null && !mp.isPlaying()) {
                // Without repeat, the play icon and progress are reset and the player rewound, so
                // the next tap starts from the beginning.
                btnPlay.setImageResource(R.drawable.icon_white_play);
                songProgressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        songProgressBar.setProgress(0);
                    }
                });
                if (mp != null) {
                    mp.seekTo(0);
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops and releases the player and clears mp; the refresh loop checks mp for null and
        // stops once it is cleared.
        super.onDestroy();
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
            mp = null;
        }
    }

    // to repeat flag
    private boolean isRepeat = false;

    /**
     * Resets the player to idle before setting the new source, as MediaPlayer requires, then
     * prepares it synchronously and starts it. The seek bar is scaled 0 to 100 and the refresh
     * loop started. A missing file does nothing, and player errors are only logged.
     */
    public void playSong(String songPath) {
        // Play song
        try {

            File file = new File(songPath);
            if (file.exists()) {
                mp.reset();
                mp.setDataSource(songPath);

                // prepare player for media
                mp.prepare();
                mp.start();
                // Changing Button Image to pause image
                btnPlay.setImageResource(R.drawable.icon_white_pause);


                // Updating progress bar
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


    /**
     * Requests the session result and then opens the result screen. A non-struggling session ("0")
     * uses the given section; a struggling one uses it only when launched from the study section,
     * and "-1" otherwise. Offline, the request is skipped and the success listener is called
     * directly with null, which it never reads.
     */
    public void threeadLoadUserResult(String sectionid, String isStuggling) {
        final ProgressHUD progressHUD;
        String userId = Pref.getInstance(m_activity).getUser_Id();

        final String url;
        String courseId = "";
        if (Model.getInstance(m_activity).getCurrenCourse() == null)
            courseId = Pref.getInstance(m_activity).getCourseID();
        else
            courseId = Model.getInstance(m_activity).getCurrenCourse().getCourseID();
        if (isStuggling.equalsIgnoreCase("0")) {

            url = "http://quizfeed.example/" + m_activity.getResources().getString(R.string.url_load_user_result)
                    + "cmd=" + "selectresult&quizid=-1" + "&userid=" + userId + "&sectionid=" + sectionid + "&courseid=" + courseId + "&update_result=1&is_struggling=" + isStuggling;
        } else {
            if (isFromStudySection) {
                url = "http://quizfeed.example/" + m_activity.getResources().getString(R.string.url_load_user_result)
                        + "cmd=" + "selectresult&quizid=-1" + "&userid=" + userId + "&sectionid=" + sectionid + "&courseid=" + courseId + "&update_result=1&is_struggling=" + isStuggling;
            } else
                url = "http://quizfeed.example/" + m_activity.getResources().getString(R.string.url_load_user_result)
                        + "cmd=" + "selectresult&quizid=-1" + "&userid=" + userId + "&sectionid=-1" + "&courseid=" + courseId + "&update_result=1&is_struggling=" + isStuggling;
        }

        Log.d("test", "section wise......" + url);
        progressHUD = ProgressHUD.show(m_activity, "Loading...", false, false, null);


        // On success the paused flag is cleared, this fragment is popped, and
        // FragmentResultCourseWise replaces it with the on-screen titles and the forResult* values
        // from getUrlToLoadQuiz. On error only the HUD is dismissed, leaving the user on this
        // screen.
        Response.Listener<JSONObject> showResult = new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        progressHUD.dismiss();
                        Pref.getInstance(m_activity).setIsQuizPaused(false);
                        ((ActivitySubActivity) m_activity).getSupportFragmentManager().popBackStack();
                        FragmentResultCourseWise fragmentResultCourseWise = new FragmentResultCourseWise();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromQuiz", true);
                        bundle.putString("quiz_name_current_quiz", txtQuizName.getText().toString());
                        bundle.putString("course_name_current_quiz", txtSubjectName.getText().toString());
                        bundle.putBoolean("isFromStudySection", isFromStudySection);
                        Log.d("test", "section id..........:" + forResultSectionid);
                        bundle.putString("result_sectionID", forResultSectionid);
                        if (forresultStugglingType.equalsIgnoreCase("0"))
                            bundle.putString("result_quizID", forResultSectionid);
                        else
                            bundle.putString("result_quizID", "-1");
                        bundle.putString("result_stuggling", forresultStugglingType);
                        ((ActivitySubActivity) m_activity).setSpinnerPosition(0);
                        fragmentResultCourseWise.setArguments(bundle);
                        ((ActivitySubActivity) m_activity).replaceFragment(fragmentResultCourseWise);
                    }
                };
        // Offline the result screen shows the answers saved on the phone
        if (NetworkUtil.getConnectivityStatus(m_activity) == NetworkUtil.TYPE_NOT_CONNECTED) {
            showResult.onResponse(null);
            return;
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Util.setCustomHeader(url), null, showResult,

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("test", "eroor" + error);

                        progressHUD.dismiss();

                    }
                }

        );
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(m_activity).getRequestQueue().add(jsonObjReq);
    }

    /**
     * Background task that downloads a question's media file: f_url[0] is the remote URL, and
     * f_url[1] goes to Util.setCSDirpath to get the target folder. On success question.localPath
     * points at the saved file; onPostExecute then shows the player only if the current question's
     * local file exists.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        private Question question;

        DownloadFileFromURL(Question pQuestion) {
            question = pQuestion;
        }

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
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
         */
        @Override
        protected String doInBackground(String... f_url) {
            File file = null;
            try {

                String path = Util.setCSDirpath(f_url[1]);
                System.out.println("path:=" + path);
                System.out.println("Downloading");
                String resourceURL = f_url[0];
                System.out.println("resourceURL:= " + resourceURL);
                // Spaces are encoded as %20 for the request, while the file name keeps the URL's
                // last path segment as written. Example: ".../media/intro clip.mp3" is saved as
                // "intro clip.mp3".
                URL url = new URL(resourceURL.replace(" ", "%20"));
                String imageId = resourceURL.substring(resourceURL.lastIndexOf('/') + 1, resourceURL.length());

                String extension = resourceURL.substring(resourceURL.lastIndexOf(".") + 1).trim();
                // A last segment without a dot makes substring throw, which the catch handles like
                // any other failed download.
                String fileName = imageId.substring(0, imageId.lastIndexOf('.')) + "." + extension;
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                conection.getContentLength();

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                file = new File(path, fileName);
                // Output stream to write file
                OutputStream output = new FileOutputStream(file);

                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                byte data[] = new byte[1024];

                int count;
                while ((count = input.read(data)) != -1) {
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();

                question.localPath = path + "/" + fileName;


            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // On any failure a partly written file is deleted and localPath cleared, so the
                // playback code finds nothing to play.
                if (file != null && file.exists()) {
                    file.delete();
                    question.localPath = "";
                }
            }

            return null;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();

            // The player is made visible only when the current question's local file exists;
            // otherwise it stays hidden.
            if (!Util.isNullOrBlank(listOfQuestions.get(currentQues).localPath) && (new File(listOfQuestions.get(currentQues).localPath)).exists()) {

                playSong(listOfQuestions.get(currentQues).localPath);
                ll_mediaplayer.setVisibility(View.VISIBLE);
            } else
                ll_mediaplayer.setVisibility(View.GONE);
        }

    }
}
