/*
 * Lets the user build a quiz for the current course and send it to the server in three steps. When
 * the host activity is ready, the fragment loads the course's quiz sections with Volley and shows
 * them through an AdapterCreateQuiz. The user enters a name, picks a due date (kept in timeStamp
 * as seconds) and sets the show-answers option (kept in typeForDisplayQuestio) in a dialog.
 * Tapping create sends a create request and reads back a quiz id. An AsyncTask then sends one
 * request per selected section and leaves the screen. Sections are read from adapterCreateQuiz, so
 * they are only added once the section list has loaded.
 */
package com.melverix.khq.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melverix.khq.R;
import com.melverix.khq.adapters.AdapterCreateQuiz;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.pref.Pref;
import com.melverix.khq.progress.ProgressHUD;
import com.melverix.khq.setters.Model;
import com.melverix.khq.setters.SetterQuizSections;
import com.melverix.khq.setters.StudySection;
import com.melverix.khq.util.Util;
import com.melverix.khq.volley.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles the date row, the settings icon and the create text, which initViews
 * registers.
 */
public class FragmentCreateQuiz extends Fragment implements View.OnClickListener {
    private TextView txtCreateQuiz;
    private TextView txtTitle;
    private TextView txtDueDateOfQuiz;
    private ImageView imgSettingQuiz;
    private ListView listViewOfQuizes;
    private EditText editTextNameThisQuiz;
    private RelativeLayout relSpinnerDatePicker;

    /**
     * Set in onAttach and used for every resource lookup, preference read, request queue, dialog
     * and toast, so it is null until the fragment is attached.
     */
    Activity m_activity;
    private ArrayList<StudySection> listOfQuizes;
    private Dialog dialogSettings;
    private AdapterCreateQuiz adapterCreateQuiz;
    /**
     * Due date in seconds since the epoch, written only by the date picker; if no date is picked,
     * the create request sends DueDate=0.
     */
    private long timeStamp = 0;

    /**
     * These two values are sent as the ShowCorrect query parameter, and typeForDisplayQuestio
     * starts at 1.
     */
    private final int DISPLAY_ANS_AFTER_EACH_QUES = 1;
    private final int NOT_DISPLAY_ANS_AFTER_EACH_QUES = 0;
    private int typeForDisplayQuestio=DISPLAY_ANS_AFTER_EACH_QUES;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the life of the fragment instead of calling getActivity() at each use.
        m_activity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_create_quiz, container, false);
        initViews(view);
        return view;
    }


    /**
     * Finds the views, sets their fonts and click listeners; it runs from onCreateView, so every
     * field used by the click handlers is set before any click can arrive.
     */
    public void initViews(View view) {
        this.txtTitle = (TextView) view.findViewById(R.id.txt_title_fragment_create_quiz);
        this.txtCreateQuiz = (TextView) view.findViewById(R.id.txt_create_quiz_fragment_create_quiz);
        this.imgSettingQuiz = (ImageView) view.findViewById(R.id.btn_setting_fragment_create_quiz);
        this.listViewOfQuizes = (ListView) view.findViewById(R.id.list_view_fragment_create_quiz);
        this.imgSettingQuiz = (ImageView) view.findViewById(R.id.btn_setting_fragment_create_quiz);
        this.editTextNameThisQuiz = (EditText) view.findViewById(R.id.edtnewQuizName);


        this.txtDueDateOfQuiz = (TextView) view.findViewById(R.id.txtDueDateCreateQuiz);
        this.relSpinnerDatePicker = (RelativeLayout) view.findViewById(R.id.relSpinnerDueDate);

        Fonts.getInstance().setTextViewFont(txtTitle, Fonts.OSWALD_BOLD);
        Fonts.getInstance().setTextViewFont(txtCreateQuiz, Fonts.OSWALD_LIGHT);
        Fonts.getInstance().setEditTextFont(editTextNameThisQuiz, Fonts.MULI_300);

        imgSettingQuiz.setOnClickListener(this);
        relSpinnerDatePicker.setOnClickListener(this);
        txtCreateQuiz.setOnClickListener(this);

        //consume all touches on the main layout so they don't reach views underneath
        View mainRealtiveLayout = view.findViewById(R.id.relayCreateQuizMain);
        mainRealtiveLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs before super, which works because m_activity was already set in onAttach and the
        // views in onCreateView.
        threadLoadNewQuizes();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.relSpinnerDueDate:
                dialogDatePicker();
                break;

            case R.id.btn_setting_fragment_create_quiz:
                dialogSettings();
                break;

            case R.id.txt_create_quiz_fragment_create_quiz:
                //call api

                if (editTextNameThisQuiz.getText().toString().trim().length() != 0) {
                    threadCreateQuiz();
                } else {
                    Toast.makeText(m_activity, "Please enter quiz name", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    //encodes a value for use as a URL query parameter, spaces as %20
    private static String encodeQueryValue(String value) {
        try {
            // URLEncoder writes spaces as "+", and those are turned into %20; for example "My
            // Quiz" becomes "My%20Quiz". A literal "+" typed by the user is first encoded as %2B,
            // so the replace does not alter it.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, and this branch only escapes
            // spaces.
            return value.replaceAll(" ", "%20");
        }
    }


    public void threadLoadNewQuizes() {
        // UserID and CourseID are appended without encoding, and the string resource is expected
        // to end where the first parameter can follow directly.
        String url = "https://quizfeed.example/" + m_activity.getResources().getString(R.string.url_load_new_quiz)
                + "UserID=" + Pref.getInstance(m_activity).getUser_Id()
                + "&CourseID=" + Model.getInstance(m_activity).getCurrenCourse().getCourseID();
        Log.d("test", "Url of create new Quiz.." + url);
        final ProgressHUD progressHUD = ProgressHUD.show(m_activity, "Loading...", false, false, null);
        JsonArrayRequest jsonRequestNewQuizes = new JsonArrayRequest(Util.setCustomHeader(url), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("test", "reesponse of create new quiz" + response);
                try {

                    // The first array element must hold a "QuizSections" array; an empty response
                    // or missing key throws JSONException, which is caught, so the list stays
                    // empty and adapterCreateQuiz stays null.
                    JSONObject jsonObjectQuiz = response.getJSONObject(0);
                    JSONArray jsonArrayQuizSecion = jsonObjectQuiz.getJSONArray("QuizSections");
                    // Gson maps the section array to SetterQuizSections objects, and they are
                    // copied into an ArrayList because that is what the adapter takes.
                    List<SetterQuizSections> temp = Arrays.asList(new GsonBuilder().create().fromJson(jsonArrayQuizSecion.toString(), SetterQuizSections[].class));
                    ArrayList<SetterQuizSections> listQuizSection = new ArrayList<SetterQuizSections>();
                    for (int i = 0; i < temp.size(); i++) {
                        listQuizSection.add(temp.get(i));
                    }

                    Log.d("test", "size of study section for new quiz..." + listQuizSection.size());
                    // A new adapter replaces any earlier one; the section task later reads the
                    // selection back from this instance.
                    adapterCreateQuiz = new AdapterCreateQuiz(m_activity, listQuizSection);
                    listViewOfQuizes.setAdapter(adapterCreateQuiz);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try block so the progress HUD closes whether or not parsing
                // succeeded.
                progressHUD.dismiss();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressHUD.dismiss();
            }
        });
        // Each attempt may wait 120 seconds, with Volley's default retry count and backoff.
        jsonRequestNewQuizes.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120L),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(m_activity).getRequestQueue().add(jsonRequestNewQuizes);
    }

    public void threadCreateQuiz() {

        String quizTitle = encodeQueryValue(editTextNameThisQuiz.getText().toString().trim());
        String dueDate = txtDueDateOfQuiz.getText().toString();
        // Sends the encoded title, the picked timestamp and the show-answers choice; the quiz is
        // created before any section is attached.
        String url = "https://quizfeed.example/" + m_activity.getResources().getString(R.string.url_create_quiz)
                + "UserID=" + Pref.getInstance(m_activity).getUser_Id()
                + "&CourseID=" + Model.getInstance(m_activity).getCurrenCourse().getCourseID()
                + "&QuizTitle=" + quizTitle
                + "&DueDate=" + timeStamp
                + "&ShowCorrect=" + typeForDisplayQuestio;
        Log.d("test", "url for create quiz" + url);

        final ProgressHUD progressHUD = ProgressHUD.show(m_activity, "Loading..", false, false, null);
        JsonArrayRequest jsonRequestCreateQuiz = new JsonArrayRequest(Util.setCustomHeader(url), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                Log.d("test", "responce of crete quiz.." + response);
                try {
                    JSONObject jsonObjectQuizInfo = response.getJSONObject(0);
                    JSONArray jsonArrayQuizInfo = jsonObjectQuizInfo.getJSONArray("QuizInfo");
                    // The new quiz id is at QuizInfo[0].QuizID, and it is passed to the task that
                    // adds the sections.
                    String quizId = jsonArrayQuizInfo.getJSONObject(0).getString("QuizID");
                    threadAddSectionInQuiz threadSectionInQuiz = new threadAddSectionInQuiz(quizId);
                    // If any key above is missing, the JSONException skips this, so no sections
                    // are sent, no toast appears and the fragment stays open.
                    threadSectionInQuiz.execute();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // AsyncTask.execute calls onPreExecute on this thread, so the task's own HUD is
                // already showing when this one closes.
                progressHUD.dismiss();

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressHUD.dismiss();
            }
        });
        jsonRequestCreateQuiz.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120L),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(m_activity).getRequestQueue().add(jsonRequestCreateQuiz);


    }


    /**
     * An inner class rather than static, so it can read adapterCreateQuiz and m_activity from the
     * fragment.
     */
    public class threadAddSectionInQuiz extends AsyncTask<Void, Void, Void> {

        /**
         * This initializer runs when the task is constructed. The list is read from the adapter
         * once, at that moment; with no adapter (the section list did not load) no section is added.
         */
        private ArrayList<SetterQuizSections> arrayListofSelectedStudySection = adapterCreateQuiz == null
                ? new ArrayList<SetterQuizSections>() : adapterCreateQuiz.getListOfSelectedSection();
        private String QuizId;
        String courseId;
        ProgressHUD progressHUD;
        /**
         * Set by any failed section request and read in onPostExecute to choose the toast text.
         */
        private boolean isSectionMissing = false;


        public threadAddSectionInQuiz(String QuizId) {
            this.QuizId = QuizId;
            // The course id is captured when the task is built, so a course change during the
            // background work does not affect the requests.
            courseId = Model.getInstance(m_activity).getCurrenCourse().getCourseID();
        }

        @Override
        protected void onPreExecute() {
            progressHUD = ProgressHUD.show(m_activity, "Loading...", false, false, null);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Runs off the main thread and sends the requests one after another, in list order;
            // only items whose isSelected() is true get a request.
            for (int i = 0; i < arrayListofSelectedStudySection.size(); i++) {

                if (arrayListofSelectedStudySection.get(i).isSelected()) {

                    String studySectionName=encodeQueryValue(arrayListofSelectedStudySection.get(i).getStudySectionName().trim());

                    // Uses the same url_create_quiz resource as quiz creation, but with QuizID,
                    // SectionID and SectionName, so each call attaches one section to the quiz
                    // just created.
                    String url = "https://quizfeed.example/" + m_activity.getResources().getString(R.string.url_create_quiz)
                            + "QuizID=" + QuizId
                            + "&CourseID=" + courseId
                            + "&UserID=" + Pref.getInstance(m_activity).getUser_Id()
                            + "&SectionID=" + arrayListofSelectedStudySection.get(i).getStudySectionID()
                            + "&SectionName=" + studySectionName;

                    HttpGet httpGet = new HttpGet(Util.setCustomHeader(url));
                    // A new client is made for each section and its connection manager is shut
                    // down in finally, even when the request throws.
                    HttpClient httpClient = new DefaultHttpClient();
                    try {
                        HttpResponse httpResponse = httpClient.execute(httpGet);
                        HttpEntity entity = httpResponse.getEntity();
                        InputStream inputStream = entity.getContent();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        String line = "";
                        String result = "";
                        // Lines are joined without separators and only logged; the body is not
                        // inspected, so only a thrown exception counts as a failed section.
                        while ((line = bufferedReader.readLine()) != null) {
                            result += line;
                        }
                        Log.d("test", "responce of add quiz in secondary thread" + result);
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                        // The loop continues after a failure, so the remaining selected sections
                        // are still sent.
                        isSectionMissing = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        isSectionMissing = true;
                    } finally {
                        httpClient.getConnectionManager().shutdown();
                    }

                } else {
                    Log.d("test", "is not selected...");
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after every request is done; it closes the HUD, reports
            // whether any section failed, then leaves the screen with onBackPressed.
            progressHUD.dismiss();
            Toast.makeText(m_activity, isSectionMissing ? "quiz created, but a section could not be added"
                    : "quiz successfully created", Toast.LENGTH_LONG).show();
            m_activity.onBackPressed();
        }


    }


    public void dialogSettings() {

        // A new Dialog is built on each tap, and the current choice is restored from the field
        // rather than from an earlier dialog.
        dialogSettings = new Dialog(m_activity);
        // The transparent window background lets the layout's own background and shape show; the
        // title bar is removed before setContentView.
        dialogSettings.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSettings.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSettings.setContentView(R.layout.dialog_settings_for_quiz);
        TextView txtTitle = (TextView) dialogSettings.findViewById(R.id.txt_title_dialog_quiz_settings);
        TextView txtSave = (TextView) dialogSettings.findViewById(R.id.txt_save_dialog_quiz_settings);
        TextView txtDisplyAfterEachQues = (TextView) dialogSettings.findViewById(R.id.txt_disply_after_each_ques);
        TextView txtDisplyAfterAll = (TextView) dialogSettings.findViewById(R.id.txt_display_after_all_ques);
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save only closes the dialog, because the listener below has already stored the
                // choice in typeForDisplayQuestio.
                dialogSettings.dismiss();
            }
        });

        final RadioButton radioButton=(RadioButton)dialogSettings.findViewById(R.id.radButtonCorrectAnsDisplayEachQues);
        // These are checked before the listener is attached, so they do not trigger
        // onCheckedChanged. They show the choice kept from an earlier opening.
        radioButton.setChecked(typeForDisplayQuestio == DISPLAY_ANS_AFTER_EACH_QUES);
        final RadioButton radioButtonNoDisplay = (RadioButton)dialogSettings.findViewById(R.id.radButtonDisplayEachQues);
        radioButtonNoDisplay.setChecked(typeForDisplayQuestio == NOT_DISPLAY_ANS_AFTER_EACH_QUES);
        RadioGroup radGroupDioalogQuiz=(RadioGroup)dialogSettings.findViewById(R.id.radGroupDailogQuiz);
        radGroupDioalogQuiz.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                Log.d("test","id:"+checkedId);
                // Each branch sets the field from the checked state of the button named by
                // checkedId, so the field follows whichever of the two buttons the group reports.
                switch (checkedId){
                    case R.id.radButtonCorrectAnsDisplayEachQues:
                        Log.d("test","dispaly ans is check"+radioButton.isChecked());
                        if (radioButton.isChecked()){
                            typeForDisplayQuestio=DISPLAY_ANS_AFTER_EACH_QUES;
                        }else {
                            typeForDisplayQuestio=NOT_DISPLAY_ANS_AFTER_EACH_QUES;
                        }
                        break;
                    case R.id.radButtonDisplayEachQues:
                        Log.d("test","not display :"+radioButtonNoDisplay.isChecked());

                        if (radioButtonNoDisplay.isChecked()) {
                            typeForDisplayQuestio = NOT_DISPLAY_ANS_AFTER_EACH_QUES;
                        }else {
                            typeForDisplayQuestio = DISPLAY_ANS_AFTER_EACH_QUES;
                        }

                        break;
                }

            }
        });


        Fonts.getInstance().setTextViewFont(txtTitle, Fonts.OSWALD_BOLD);
        Fonts.getInstance().setTextViewFont(txtSave, Fonts.OSWALD_LIGHT);
        Fonts.getInstance().setTextViewFont(txtDisplyAfterEachQues, Fonts.MULI_REGULAR);
        Fonts.getInstance().setTextViewFont(txtDisplyAfterAll, Fonts.MULI_REGULAR);
        dialogSettings.show();

    }

    public void dialogDatePicker() {
        // The picker opens on today's year, month and day.
        Calendar newCalendar = Calendar.getInstance();
        int mMonth = newCalendar.get(Calendar.MONTH);
        int mYear = newCalendar.get(Calendar.YEAR);
        int mDay = newCalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(m_activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                //month is zero-based, shown one-based
                txtDueDateOfQuiz.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                Calendar calendar = Calendar.getInstance();
                // set(year, month, day) leaves the hour, minute and second from getInstance
                // unchanged, so the stamp is the picked day at the current local time of day.
                calendar.set(year, month, dayOfMonth);
                Log.d("test","timpstamp of create section "+calendar.getTimeInMillis()/1000);
                // Milliseconds are divided by 1000 so the server gets seconds; threadCreateQuiz
                // reads this field, not the text shown.
                timeStamp = calendar.getTimeInMillis()/1000;
            }

        }, mYear, mMonth, mDay);

        datePickerDialog.show();

    }


}
