/*
 * Screen for creating a new study section on the current course, or editing the one selected
 * there, by entering a name, picking a due date and ticking standard sections in a list. initViews
 * reads the current section from Model, and a section in edit mode pre-fills the name, date and
 * labels. onActivityCreated then either builds the list adapter directly or first loads the IDs
 * linked earlier, so they show as ticked. The button sends an add or an update request through
 * Volley. After an add, threadAddsectionInUserSection links each ticked section with one GET
 * apiece. After an update, threadDeleteUserSection unlinks the earlier IDs and then chains into
 * threadAddsectionInUserSection to relink the current ticks.
 */
package com.melverix.khq.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melverix.khq.ActivitySubActivity;
import com.melverix.khq.R;
import com.melverix.khq.adapters.AdapterCreateNewStudySection;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.pref.Pref;
import com.melverix.khq.progress.ProgressHUD;
import com.melverix.khq.setters.Model;
import com.melverix.khq.setters.StudySection;
import com.melverix.khq.util.Util;
import com.melverix.khq.volley.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for both the create/save button and the due-date row; onClick tells
 * them apart by view ID.
 */
public class FragementCreateNewStudysection extends Fragment implements View.OnClickListener {

    private TextView txtCreateStudySection, txtTitle, txtdueDate;
    private ListView listViewStudySection;
    private EditText edtNameSectionSubjects;
    private RelativeLayout relDatePickerSpinner;
    private ArrayList<StudySection> listOfSections;
    /**
     * Due date in Unix seconds sent with add and update requests. It stays 0 while no date has
     * been parsed, and a later failed parse keeps whatever value was set before.
     */
    private long timestamp = 0;
    /**
     * Standard section IDs already linked to the edited section, filled by
     * threadLoadUserPreviousSection. It stays null when that request fails or in create mode, and
     * threadDeleteUserSection checks for null.
     */
    private ArrayList<String> listOfSElectedIds;
    private AdapterCreateNewStudySection adapterCreateNewStudySection;
    /**
     * Section selected on the current course in Model; null or not in edit mode means a new
     * section is being created.
     */
    private StudySection currentStudySection;
    /**
     * Edit state captured in initViews, because onPause clears the flag on the shared section
     * object and onResume needs it to restore the flag.
     */
    private boolean isEditing;
    /**
     * Set in onAttach and used as the Context for requests, dialogs, toasts and preferences, so
     * nothing here may run before attachment.
     */
    Activity m_activity;

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        m_activity = activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.section_subjects, container, false);
        initViews(view);
        return view;
    }

    public void initViews(View view) {
        txtCreateStudySection = (TextView) view.findViewById(R.id.btn_create_study_section);
        txtTitle = (TextView) view.findViewById(R.id.txt_title_section_subject);
        listViewStudySection = (ListView) view.findViewById(R.id.listview_create_study_section);
        edtNameSectionSubjects = (EditText) view.findViewById(R.id.edtNameSectionSubject);
        txtdueDate = (TextView) view.findViewById(R.id.txtDueDateCreatesection);
        relDatePickerSpinner = (RelativeLayout) view.findViewById(R.id.relSectionSubjectSpinnerDueDate);
        Fonts.getInstance().setTextViewFont(txtCreateStudySection, Fonts.OSWALD_LIGHT);
        Fonts.getInstance().setTextViewFont(txtTitle, Fonts.OSWALD_BOLD);
        Fonts.getInstance().setEditTextFont(edtNameSectionSubjects, Fonts.MULI_300);
        Fonts.getInstance().setTextViewFont(txtdueDate, Fonts.MULI_300);
        txtCreateStudySection.setOnClickListener(this);
        relDatePickerSpinner.setOnClickListener(this);

        // Requires Model to hold a current course, since getCurrenCourse is dereferenced without a
        // check.
        currentStudySection  = Model.getInstance(m_activity).getCurrenCourse().getCurrentStudySection();
        isEditing = currentStudySection!=null && currentStudySection.isIneditMode();

        if(currentStudySection!=null &&  currentStudySection.isIneditMode()){
            txtTitle.setText("EDIT SECTION");
            edtNameSectionSubjects.setText(currentStudySection.getSectionName());
            String date = currentStudySection.getDueDate();
            Log.d("test","date:"+date);
            // setduedate

            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            try {
                if (!Util.isNullOrBlank(date)) {
                    Date dd = fmt.parse(date);
                    txtdueDate.setText("");
                    // Only dates later than 2014-01-01 are shown. Earlier or equal dates leave the
                    // field blank, because it was cleared just above.
                    if (dd.compareTo(fmt.parse("2014-01-01")) > 0) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                        String duedateString = dateFormat.format(dd);
                        txtdueDate.setText(duedateString);
                    }
                }
            }catch(ParseException e){
                e.printStackTrace();
            }

            txtCreateStudySection.setText("SAVE CHANGES");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
         // In edit mode, entries of this list are later marked selected before the adapter is
         // built from it.
         listOfSections = Model.getInstance(m_activity).getCurrenCourse().getListOfStudySectionStandard();
         // In edit mode the adapter is created only after the earlier links arrive, in
         // threadLoadUserPreviousSection. Every other case builds it at once from the unmodified
         // list.
         if(currentStudySection!=null) {
             if (currentStudySection.isIneditMode()) {
                 threadLoadUserPreviousSection();
             } else {
                 adapterCreateNewStudySection = new AdapterCreateNewStudySection(m_activity, listOfSections);
                 listViewStudySection.setAdapter(adapterCreateNewStudySection);
             }
         }else{
             adapterCreateNewStudySection = new AdapterCreateNewStudySection(m_activity,listOfSections);
             listViewStudySection.setAdapter(adapterCreateNewStudySection);
         }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_study_section:
                
                
                Log.d("test","btn create study section");
                // A blank or whitespace-only name stops here with a toast, and no request is sent.
                if(!Util.isNullOrBlank(edtNameSectionSubjects.getText().toString())) {

                    if (currentStudySection != null){
                        if(currentStudySection.isIneditMode()) {
                            // Parsing with yy still takes a four-digit year literally, so the
                            // shown text "3/9/2015" or "03/09/2015" becomes 2015-03-09 for the
                            // local model.
                            SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yy");
                            SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd");

                            String date = txtdueDate.getText().toString();
                            // A blank field leaves the section's stored due date untouched.
                            if (!Util.isNullOrBlank(date)) {
                                String duedateString = "";
                                try {
                                    Date dd = fmt.parse(date);
                                    duedateString = fmtOut.format(dd);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                currentStudySection.setDueDate(duedateString);
                            }
                            // The update request reads the due date from the text field itself;
                            // setDueDate above only changes the local object.
                            threadUpdateSection();
                        }else {
                            threadCreateNewStudysection();
                        }
                    }else{
                        Log.d("test","current study section null");
                        threadCreateNewStudysection();
                    }
                
                }else{
                    Toast.makeText(m_activity,"please enter section name",Toast.LENGTH_LONG).show();
            }

            break;
            case R.id.relSectionSubjectSpinnerDueDate:
                selectdueDateForSection();
                         
              break;
        }
    }

    /**
     * Sends the update for the current section with its encoded name and due-date seconds. On
     * success it starts threadDeleteUserSection with the earlier links, and that task relinks the
     * current ticks afterwards, so the ticked set is replaced rather than merged.
     */
    private void threadUpdateSection(){
        try {
            if (!Util.isNullOrBlank(txtdueDate.getText().toString())) {
                // Parsing in the device time zone gives milliseconds, and dividing by 1000 gives
                // seconds; for example, 3/9/2015 becomes local midnight of that day in seconds.
                timestamp = (new SimpleDateFormat("MM/dd/yyyy").parse(txtdueDate.getText().toString()).getTime()) / 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String sectionname = encodeQueryValue(edtNameSectionSubjects.getText().toString().trim());

        // The section ID is appended directly after the url_update_section resource text, so that
        // text must end exactly where the ID value begins.
        String url = "http://feed.example/"
                + m_activity.getResources().getString(R.string.url_update_section)
                + currentStudySection.getSectionID()
                + "&SectionName="+sectionname
                + "&DueDate="+timestamp;

        Log.d("test","url update :"+url);
        final ProgressHUD progressHUD = ProgressHUD.show(m_activity, "Section Created.", false, false, null);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Util.setCustomHeader(url),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("test","responce of create study section"+response);
                        progressHUD.dismiss();
                        // Only the success path goes on to relink sections. A Volley error just
                        // dismisses the HUD and leaves the screen open.
                        new threadDeleteUserSection(listOfSElectedIds).execute();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressHUD.dismiss();
            }
        });
        // Each attempt may take up to 120000 ms before Volley retries, using its default retry
        // count and backoff multiplier.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(120),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(m_activity).getRequestQueue().add(jsonArrayRequest);            
    }
    /**
     * Sends the add request with the user ID from Pref, the course ID, the encoded name and
     * due-date seconds. It then reads the new section's ID from the response and starts linking
     * the ticked standard sections to it.
     */
    public void threadCreateNewStudysection() {
        try {
            if (!Util.isNullOrBlank(txtdueDate.getText().toString())) {
                timestamp = (new SimpleDateFormat("MM/dd/yyyy").parse(txtdueDate.getText().toString()).getTime()) / 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String userID = Pref.getInstance(m_activity).getUser_Id();
        String sectionname = encodeQueryValue(edtNameSectionSubjects.getText().toString().trim());
        String url = "http://feed.example/"
                + m_activity.getResources().getString(R.string.url_add_new_sections)
                + "UserID="+userID
                + "&CourseID="+Model.getInstance(m_activity).getCurrenCourse().getCourseID()
                + "&SectionName="+sectionname
                + "&DueDate="+timestamp;

        final ProgressHUD progressHUD = ProgressHUD.show(m_activity, "Section Created.", false, false, null);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Util.setCustomHeader(url),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("test","responce of create study section"+response);
                        progressHUD.dismiss();

                        try{
                            // Expects the shape
                            // [{"SectionInfo":[{"Success":..,"ResponseMessage":..,"UserSectionID":..}]}].
                            // A missing key throws JSONException, which is logged, and the screen
                            // stays open with nothing further sent.
                            JSONObject object = response.getJSONObject(0);
                            JSONArray array = object.getJSONArray("SectionInfo");
                            JSONObject sectionInfo = array.getJSONObject(0);
                            String success = sectionInfo.getString("Success");
                            String ResponseMessage = array.getJSONObject(0).getString("ResponseMessage");

                            // A Success value of "0" is reported as a duplicate name in a dialog
                            // that reuses the forgot-password layout, and the fragment stays open.
                            // Any other value counts as created.
                            if (success.equalsIgnoreCase("0")) {

                                final Dialog dialog = new Dialog(m_activity);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dailog_forgot_password);
                                TextView txtDialogForgotPass = (TextView) dialog.findViewById(R.id.txtDialogForgotPass);
                                txtDialogForgotPass.setText("Section name already exists");
                                dialog.findViewById(R.id.txtDialogForgotPassOk).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();

                            } else {
                                String sectionID = array.getJSONObject(0).getString("UserSectionID");
                                // add the selected standard sections to the new user section
                                new threadAddsectionInUserSection(sectionID).execute();
                            }
                        }catch(JSONException e){e.printStackTrace();}
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressHUD.dismiss();
            }
        });
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(120),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(m_activity).getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * URLEncoder writes spaces as "+". A literal plus in the input is already encoded as %2B, so
     * the replace only turns spaces into %20; for example, "Unit 1 & 2" becomes
     * "Unit%201%20%26%202". Java requires every platform to support UTF-8, so the catch cannot
     * fire in practice.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Casts the host to ActivitySubActivity, so the fragment must be hosted by that activity.
     */
    public void remove(){
        ((ActivitySubActivity)m_activity).getSupportFragmentManager().beginTransaction().remove(this).commit();
    }
    /**
     * Links each ticked standard section to the section ID given, sending one blocking GET per
     * tick on the background thread. When done, it pops the back stack to leave this screen.
     */
    public class threadAddsectionInUserSection extends AsyncTask<Void , Void , Void>{
        private String newSectionID="";
        private ArrayList<StudySection> arraylistOfSelectedStdySection ;
        ProgressHUD progressHUD ;
        /**
         * Set when any request fails at transport level. The server's reply body is only logged,
         * never checked.
         */
        private boolean isSectionMissing = false;
        public threadAddsectionInUserSection(String newSectionID){
            this.newSectionID = newSectionID;
            // Takes the adapter's section list at construction time, so the adapter must already
            // exist when this task is created.
            arraylistOfSelectedStdySection = adapterCreateNewStudySection.getarrayListOfSelectedSections();
        }
        @Override
        protected void onPreExecute() {
            progressHUD = ProgressHUD.show(m_activity,"Loading..",false,false,null);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Not reset between iterations, so each log line also repeats the earlier responses.
            String responceString="";
            for(int i =0;i<arraylistOfSelectedStdySection.size();i++) {
                if(arraylistOfSelectedStdySection.get(i).isSelected()) {
                    String userID = Pref.getInstance(m_activity).getUser_Id();
                    String sectionID = arraylistOfSelectedStdySection.get(i).getSectionID();
                    String url = "http://feed.example/addstudysections.php?UserID=" + userID + "&CourseID=" + Model.getInstance(m_activity).getCurrenCourse().getCourseID() + "&UserSectionID=" + newSectionID + "&SectionID=" + sectionID;
                    HttpGet httpGet = new HttpGet(Util.setCustomHeader(url));
                    HttpClient httpClient = new DefaultHttpClient();
                    try {
                        HttpResponse resposnce = httpClient.execute(httpGet);
                        InputStream inputStream = resposnce.getEntity().getContent();

                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        String line ;
                        while((line  = bufferedReader.readLine())!=null){
                            responceString = responceString + line;
                        }
                        Log.d("test", "responce of add section in user created section" + responceString);

                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                        isSectionMissing = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        isSectionMissing = true;
                    } finally {
                        // Shuts down each request's own client in finally, so connections are
                        // released even after an IOException.
                        httpClient.getConnectionManager().shutdown();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressHUD.dismiss();
            // The warning toast is optional, but the back stack is popped whether or not every
            // link succeeded.
            if(isSectionMissing)
                Toast.makeText(m_activity,"section saved, but a section could not be added",Toast.LENGTH_LONG).show();
            ((ActivitySubActivity)m_activity).getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Opens a date picker that starts at the date already in the field, or today if the field is
     * blank or cannot be parsed. The chosen date is written back unpadded as M/d/yyyy.
     */
    public void selectdueDateForSection(){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if(!Util.isNullOrBlank(txtdueDate.getText().toString())) {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy");
            try {
                Date date = format.parse(txtdueDate.getText().toString().trim());
                calendar.setTime(date);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        
        DatePickerDialog dialog = new DatePickerDialog(m_activity, DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based like Calendar's, hence the +1: picking March 9,
                // 2015 gives monthOfYear 2 and the text "3/9/2015".
                txtdueDate.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
            }
        }, year, month, day);
        dialog.show();
    }
    
    /**
     * Fetches the standard section IDs already linked to the edited section and ticks the matching
     * entries. It then builds the adapter. On a Volley error the adapter is built without
     * pre-ticks.
     */
    public void threadLoadUserPreviousSection(){

        String url = "http://feed.example/"
                + m_activity.getResources().getString(R.string.url_user_prev_Sections)
                + currentStudySection.getSectionID()
                +"&UserID="+Pref.getInstance(m_activity).getUser_Id();

        Log.d("test","url load previous sections...."+url);
        final ProgressHUD progressHUD = ProgressHUD.show(m_activity,"Loading...",false,false,null);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Util.setCustomHeader(url), new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                Log.d("test", "response:" + response);
                // Rebuilt on each response, so only IDs from the latest load are later sent for
                // deletion.
                listOfSElectedIds = new ArrayList<String>();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        String sectionID = object.getString("SectionID");
                        listOfSElectedIds.add(sectionID);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        adapterCreateNewStudySection = new AdapterCreateNewStudySection(m_activity, listOfSections);
                        listViewStudySection.setAdapter(adapterCreateNewStudySection);
                    }
                }
                // Compares every list entry with every loaded ID, ignoring case, and stops at the
                // first match. An entry with no match keeps whatever selected flag it already had.
                for (int i = 0; i < listOfSections.size(); i++) {
                    Log.d("test", "list id:" + listOfSections.get(i).getSectionID());
                    for (int j = 0; j < listOfSElectedIds.size(); j++) {
                        if (listOfSections.get(i).getSectionID().equalsIgnoreCase(listOfSElectedIds.get(j))) {
                            Log.d("test", "get:" + listOfSElectedIds.get(j) + "equal");
                            listOfSections.get(i).setSelected(true);
                            break;
                        } else {
                            Log.d("test", "get:" + listOfSElectedIds.get(j) + "not ");
                        }
                    }
                }
                adapterCreateNewStudySection = new AdapterCreateNewStudySection(m_activity, listOfSections);
                listViewStudySection.setAdapter(adapterCreateNewStudySection);
                
                progressHUD.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("test","error:"+error);
                progressHUD.dismiss();
                adapterCreateNewStudySection = new AdapterCreateNewStudySection(m_activity, listOfSections);
                listViewStudySection.setAdapter(adapterCreateNewStudySection);
            }
            
        });
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(120),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(m_activity).getRequestQueue().add(jsonArrayRequest);
    }
    /**
     * Removes each earlier link between the edited section and a standard section, one GET per ID.
     * It then starts threadAddsectionInUserSection for the same section ID, so the current ticks
     * are linked again.
     */
    public class threadDeleteUserSection extends AsyncTask<Object , Object , Object>{
        /**
         * The HUD appears as soon as the task object is constructed, on the caller's thread,
         * before execute is called.
         */
        ProgressHUD progressHUD = ProgressHUD.show(m_activity,"Loading...",false,false,null);
        private ArrayList<String> listOfUserSelectedId ;
        public threadDeleteUserSection(ArrayList<String> listOfUserSelectedId){
            this.listOfUserSelectedId = listOfUserSelectedId;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHUD.show();
        }

        @Override
        protected Object doInBackground(Object... params) {


            // With no earlier links loaded, nothing is deleted, but onPostExecute still relinks
            // the current ticks.
            if(listOfUserSelectedId!=null) {

                for (int i = 0; i < listOfUserSelectedId.size(); i++) {
                    String userID = Pref.getInstance(m_activity).getUser_Id();
                    String sectionID = listOfUserSelectedId.get(i);
                    String url = "http://feed.example/deletestudysections.php?"
                            + "UserSectionID=" + currentStudySection.getSectionID()
                            + "&SectionID=" + sectionID;
                    HttpGet httpGet = new HttpGet(Util.setCustomHeader(url));
                    HttpClient httpClient = new DefaultHttpClient();
                    try {
                        HttpResponse resposnce = httpClient.execute(httpGet);
                        InputStream inputStream = resposnce.getEntity().getContent();
                        String responceString = "";
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            responceString = responceString + line;
                        }
                        Log.d("test", "responce of add section in user created section" + responceString);
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        httpClient.getConnectionManager().shutdown();
                    }

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressHUD.dismiss();
            
            // Reuses the existing section ID instead of a new one, which completes the update's
            // delete-then-add replacement of links.
            new threadAddsectionInUserSection(currentStudySection.getSectionID()).execute();
            
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the edit flag that onPause cleared, based on the state captured in initViews.
        if(isEditing)
            currentStudySection.setIneditMode(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears edit mode on the shared section whenever this fragment pauses.
        if(currentStudySection!=null)
            currentStudySection.setIneditMode(false);
    }
}
