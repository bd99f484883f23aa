/*
 * Downloads every server response needed to use one course offline and stores each one in
 * OffileDataManager, keyed by the request URL it came from. The constructor takes the course ID
 * and a Handler. onPreExecute shows a progress HUD, and doInBackground then runs a fixed chain of
 * blocking HTTP GETs on the worker thread. onPostExecute dismisses the HUD and either shows a
 * failure toast or posts an empty message to the Handler. Only the study-section and quiz-list
 * responses are passed to Parser; the per-section requests loop over Model's current-course
 * section list, and the per-quiz requests loop over the quiz list just set on it. Every step
 * shares the isDownloadFailed flag, which decides the outcome.
 */
package com.melverix.khq.offlinemode;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.melverix.khq.R;
import com.melverix.khq.parsing.Parser;
import com.melverix.khq.pref.Pref;
import com.melverix.khq.progress.ProgressHUD;
import com.melverix.khq.setters.Model;
import com.melverix.khq.setters.StudySection;
import com.melverix.khq.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * All three generic types are Object only nominally: doInBackground ignores its params and returns
 * null, and no progress is ever published.
 */
public class DownLoadAllDataRelatePerticularCourse extends AsyncTask<Object, Object, Object> {
    private ProgressHUD progressHUD;
    private String courseID;
    private Handler handler;
    private Context context;
    /**
     * Written on the worker thread by whichever step fails first and never reset, so one failure
     * anywhere suppresses the success message in onPostExecute.
     */
    private boolean isDownloadFailed;
    /**
     * Selects the URL shape in loadFlashcards; the values 1 and 2 are also sent as the Stuggling
     * query value for their branches.
     */
    public static final int TYPE_FROM_SECTION_WISE = 0, TYPE_FROM_STRUGLING_COURSE_WISE = 1, TYPE_FROM_STRUGLLING_SECTION_WISE = 2;


    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground starts; onPostExecute is the only place it
        // is dismissed.
        progressHUD = ProgressHUD.show(context, "Downloading...", false, false, null);
    }

    public DownLoadAllDataRelatePerticularCourse(Context context, String courseID, Handler handler) {
        this.courseID = courseID;
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Read once for the two URLs built here; each helper reads the user ID from Pref again
        // itself.
        String userID = Pref.getInstance(context).getUser_Id();
        String url_load_user_course = Util.setCustomHeader("http://feed.example/" + context.getString(R.string.url_load_user_courses)
                + "&UserID=" + userID);
        HttpGet httpGet = new HttpGet(url_load_user_course);


        // This client serves only the first two requests and is shut down in the finally block;
        // every helper below opens and closes its own client.
        HttpClient httpclient = new DefaultHttpClient();
        HttpEntity httpEntity = null;
        HttpResponse httpresponse = null;
        String responce = "", responceCourseInfo = "";
        try {
            httpresponse = httpclient.execute(httpGet);
            httpEntity = httpresponse.getEntity();
            InputStream inputStream = httpEntity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;

            // Lines are joined with no separator, so a body of "a\nb" is stored as "ab".
            while ((line = reader.readLine()) != null) {

                responce += line;
            }

            // The cache key is the exact string returned by Util.setCustomHeader, so a later
            // lookup must build an identical string to find this response.
            OffileDataManager.getInstance(context).saveHashToFile(url_load_user_course, responce);


            ////// download of course info //////

            String url_load_course_info = Util.setCustomHeader("http://feed.example/" + context.getResources().getString(R.string.url_load_course_info) + courseID
                    + "&UserID=" + userID);

            HttpGet httpGet2 = new HttpGet(url_load_course_info);
            HttpResponse httpresponse2 = httpclient.execute(httpGet2);
            HttpEntity httpEntity2 = httpresponse2.getEntity();
            InputStream inputstream2 = httpEntity2.getContent();
            BufferedReader reader2 = new BufferedReader(new InputStreamReader(inputstream2));
            String line2;

            while ((line2 = reader2.readLine()) != null) {
                responceCourseInfo += line2;
            }

            OffileDataManager.getInstance(context).saveHashToFile(url_load_course_info, responceCourseInfo);

            // Order matters: loadStudySection runs first because loadstudysectionInfo reads the
            // section list from Model after the section response has gone through Parser.
            // Exceptions from loadStudySection, loadFlashcards and loadstudysectionInfo jump to
            // the catch blocks below and skip every remaining step. The two thread-prefixed
            // methods catch their own errors, set the flag and let the chain continue.
            loadStudySection(userID);
            loadFlashcards(null, TYPE_FROM_STRUGLING_COURSE_WISE);
            threadLoadStrugglingQuestionForCourse();
            loadstudysectionInfo();
            threadLoadQuizList();

            Log.d("test", "responce of add quiz in secondary thread" + responce);


        } catch (ClientProtocolException e) {
            e.printStackTrace();
            isDownloadFailed = true;
        } catch (IOException e) {
            e.printStackTrace();
            isDownloadFailed = true;
        } finally {
            httpclient.getConnectionManager().shutdown();
        }


        return null;
    }

    /**
     * The user ID is appended directly after the resource string, followed by "&CourseID=". The
     * response is cached before it is handed to Parser. Failures propagate to doInBackground.
     */
    private void loadStudySection(String userId) throws ClientProtocolException, IOException {
        String url_load_study_section = "http://feed.example/"
                + context.getResources().getString(R.string.url_load_studysection) + userId + "&CourseID="
                + courseID;

        HttpGet httpGet = new HttpGet(url_load_study_section);
        HttpClient httpclient = new DefaultHttpClient();
        HttpEntity httpEntity = null;
        HttpResponse httpresponse = null;
        String responce = "";

        httpresponse = httpclient.execute(httpGet);
        httpEntity = httpresponse.getEntity();
        InputStream inputStream = httpEntity.getContent();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String bufferedStrChunk = null;
        while ((bufferedStrChunk = reader.readLine()) != null) {

            responce += bufferedStrChunk;
        }
        httpclient.getConnectionManager().shutdown();

        OffileDataManager.getInstance(context).saveHashToFile(url_load_study_section, responce);
        Log.d("test", "studysection added");
        Parser.parseStudysectionDataAndSet(responce, context);
    }

    /**
     * Issues five requests per merged section in a fixed order, so 3 sections produce 15 GETs. A
     * null list does nothing. An IOException from the section-info or flashcard calls aborts the
     * loop and propagates to doInBackground, while a failed question download only sets the flag
     * and the loop continues.
     */
    private void loadstudysectionInfo() throws ClientProtocolException, IOException {
        ArrayList<StudySection> list = Model.getInstance(context).getCurrenCourse().getListOfMergeStudySection();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                loadStudysectionInformation(list.get(i));
                loadFlashcards(list.get(i), TYPE_FROM_SECTION_WISE);
                loadFlashcards(list.get(i), TYPE_FROM_STRUGLLING_SECTION_WISE);
                loadQuestionOfPerticularStudySection(list.get(i));
                loadStrugglingQuestionOfPerticularStudySection(list.get(i));


            }

            Log.d("test", "section info downloaded");

        }
    }

    private void loadStrugglingQuestionOfPerticularStudySection(StudySection studySection) {


        // StruggleType=2 here, against 0 for the plain section questions and 1 for the course-wide
        // struggling questions.
        String url = "http://feed.example/" + context.getResources().getString(R.string.url_load_struggling_quesion_of_Section)
                + "SectionID=" + studySection.getSectionID() + "&UserID=" + Pref.getInstance(context).getUser_Id() + "&StruggleType=" + 2;

        downloadQuestion(url);

    }

    private void loadQuestionOfPerticularStudySection(StudySection studySection) {
        String userId = Pref.getInstance(context).getUser_Id();


        // Unlike the struggling variant, this URL also carries the CourseID, and StruggleType is
        // 0.
        String url = "http://feed.example/"
                + context.getResources().getString(R.string.url_load_question_section_wise) + "SectionID="
                + studySection.getSectionID() + "&UserID=" + userId + "&CourseID=" + courseID + "&" + "StruggleType=" + 0;
        downloadQuestion(url);

    }

    /**
     * The response is cached under the URL without the "&UserID=..." suffix that the request
     * actually carries. For section 7, the key ends in "7&type=<type>", while the GET goes to that
     * URL plus "&UserID=<id>".
     */
    private void loadStudysectionInformation(StudySection studySection) throws ClientProtocolException, IOException {
        String url_load_section_info = "http://feed.example/"
                + context.getResources().getString(R.string.url_load_section_info) + studySection.getSectionID() + "&type="
                + studySection.getSectionType();

        Log.d("test", "url sec:" + url_load_section_info);
        HttpGet httpGet = new HttpGet(url_load_section_info + "&UserID=" + Pref.getInstance(context).getUser_Id());
        HttpClient httpclient = new DefaultHttpClient();
        HttpEntity httpEntity = null;
        HttpResponse httpresponse = null;
        String responce = "";

        httpresponse = httpclient.execute(httpGet);
        httpEntity = httpresponse.getEntity();
        InputStream inputStream = httpEntity.getContent();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

        String bufferedStrChunk = null;
        while ((bufferedStrChunk = reader.readLine()) != null) {

            responce += bufferedStrChunk;
        }
        httpclient.getConnectionManager().shutdown();

        OffileDataManager.getInstance(context).saveHashToFile(url_load_section_info, responce);
    }

    /**
     * The type selects one of three URLs. TYPE_FROM_SECTION_WISE and
     * TYPE_FROM_STRUGLLING_SECTION_WISE dereference section, so section may be null only for
     * TYPE_FROM_STRUGLING_COURSE_WISE. Any other type leaves url empty.
     */
    private void loadFlashcards(StudySection section, int type) throws ClientProtocolException, IOException {
        String userId = Pref.getInstance(context).getUser_Id();
        String url = "";
        if (type == TYPE_FROM_SECTION_WISE) {

            url = "http://feed.example/"
                    + context.getResources().getString(R.string.url_load_flash_card) + "SectionID=" + section.getSectionID() + "&" + "UserID="
                    + userId + "&Order=0&Stuggling=0";
        } else if (type == TYPE_FROM_STRUGLLING_SECTION_WISE) {
            // For type 2 the URL reads
            // "...CourseID=<c>&UserID=<u>&Order=0&Stuggling=2&SectionID=<s>".
            url = "http://feed.example/"
                    + context.getString(R.string.url_load_flash_card) + "CourseID="
                    + courseID + "&UserID=" + userId +
                    "&Order=0&Stuggling=" + type + "&SectionID=" + section.getSectionID();

        } else if (type == TYPE_FROM_STRUGLING_COURSE_WISE) {
            // For type 1 the URL reads "...CourseID=<c>&UserID=<u>&Order=0&Stuggling=1" and
            // carries no section.
            url = "http://feed.example/" + context.getResources().getString(R.string.url_load_flash_card) + "CourseID="
                    + courseID + "&UserID=" + userId + "&" + "Order=0&" + "Stuggling=" + type;
            Log.d("test", "struglinhg term course wise:" + url);
        }

        HttpGet httpGet = new HttpGet(url);
        HttpClient httpclient = new DefaultHttpClient();
        HttpEntity httpEntity = null;
        HttpResponse httpresponse = null;
        String responce = "";
        httpresponse = httpclient.execute(httpGet);
        httpEntity = httpresponse.getEntity();
        InputStream inputStream = httpEntity.getContent();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String bufferedStrChunk = null;
        while ((bufferedStrChunk = reader.readLine()) != null) {

            responce += bufferedStrChunk;
        }
        httpclient.getConnectionManager().shutdown();


        // Exceptions from execute or readLine skip this line and propagate to the caller, so a
        // partial body is never cached.
        OffileDataManager.getInstance(context).saveHashToFile(url, responce);
    }

    /**
     * Runs on the UI thread after doInBackground returns. The Handler is notified only when no
     * step set isDownloadFailed.
     */
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
        if (isDownloadFailed) {
            Toast.makeText(context, "Course download failed", Toast.LENGTH_LONG).show();
            return;
        }
        // The message is blank (what is 0 and it holds no data); its arrival alone signals a
        // completed download.
        Message message = new Message();

        handler.sendMessage(message);
    }

    ///  quizes  download ///
    private void threadLoadQuizList() {


        // The user ID is appended directly after the resource string. The quiz-list response is
        // cached, parsed into the current course, and then drives one question download per quiz.
        // Errors set the flag instead of propagating.
        String url_load_quiz_list = "http://feed.example/" + context.getString(R.string.url_load_quiz_list) + Pref.getInstance(context).getUser_Id()
                + "&" + "CourseID=" + courseID;

        HttpGet httpGet = new HttpGet(url_load_quiz_list);
        HttpClient httpclient = new DefaultHttpClient();
        HttpEntity httpEntity = null;
        HttpResponse httpresponse = null;
        String responce = "";
        try {
            httpresponse = httpclient.execute(httpGet);
            httpEntity = httpresponse.getEntity();
            InputStream inputStream = httpEntity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String bufferedStrChunk = null;
            while ((bufferedStrChunk = reader.readLine()) != null) {

                responce += bufferedStrChunk;
            }

            OffileDataManager.getInstance(context).saveHashToFile(url_load_quiz_list, responce);
            // Replaces the current course's quiz list with the parse result; the null check below
            // skips the loop when the parse gives no list.
            Model.getInstance(context).getCurrenCourse().setListOfQuizes(Parser.getArrayListOfQuiz(responce));

            if (Model.getInstance(context).getCurrenCourse().getListOfQuizes() != null) {
                // With 4 quizzes this makes 4 more GETs. Each one uses its own client while this
                // method's client stays open until the finally block.
                for (int i = 0; i < Model.getInstance(context).getCurrenCourse().getListOfQuizes().size(); i++) {
                    threadlaodQuestionQuizWise(Model.getInstance(context).getCurrenCourse().getListOfQuizes().get(i).getQuizID());


                }
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            isDownloadFailed = true;
        } catch (IOException e) {
            e.printStackTrace();
            isDownloadFailed = true;
        } finally {
            httpclient.getConnectionManager().shutdown();
        }


    }

    private void threadlaodQuestionQuizWise(String quizID) {

        // The quiz ID is appended directly after the resource string, then "&UserID=".
        String url_load_question_based_on_quiz = "http://feed.example/"
                + context.getResources().getString(R.string.url_load_question_quiz_wise) + quizID + "&UserID="
                + Pref.getInstance(context).getUser_Id();

        downloadQuestion(url_load_question_based_on_quiz);
    }

    /**
     * Shared by every question URL. It swallows errors and only sets the flag, so callers looping
     * over sections or quizzes carry on with the next item. The response is cached only after the
     * whole body has been read.
     */
    private void downloadQuestion(String questionURL) {
        HttpGet httpGet = new HttpGet(questionURL);
        HttpClient httpclient = new DefaultHttpClient();
        HttpEntity httpEntity = null;
        HttpResponse httpresponse = null;
        String responce = "";
        try {
            httpresponse = httpclient.execute(httpGet);
            httpEntity = httpresponse.getEntity();
            InputStream inputStream = httpEntity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String bufferedStrChunk = null;
            while ((bufferedStrChunk = reader.readLine()) != null) {

                responce += bufferedStrChunk;
            }

            OffileDataManager.getInstance(context).saveHashToFile(questionURL, responce);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            isDownloadFailed = true;
        } catch (IOException e) {
            e.printStackTrace();
            isDownloadFailed = true;
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    private void threadLoadStrugglingQuestionForCourse() {

        // Course-wide struggling questions use StruggleType=1 with the course ID appended directly
        // after the resource string.
        String url = "http://feed.example/" + context.getResources().getString(R.string.url_load_struggling_question_of_course) + courseID
                + "&" + "UserID=" + Pref.getInstance(context).getUser_Id() + "&StruggleType=" + 1;
        HttpGet httpGet = new HttpGet(url);
        HttpClient httpclient = new DefaultHttpClient();
        HttpEntity httpEntity = null;
        HttpResponse httpresponse = null;
        String responce = "";
        try {
            httpresponse = httpclient.execute(httpGet);
            httpEntity = httpresponse.getEntity();
            InputStream inputStream = httpEntity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String bufferedStrChunk = null;
            while ((bufferedStrChunk = reader.readLine()) != null) {

                responce += bufferedStrChunk;
            }

            OffileDataManager.getInstance(context).saveHashToFile(url, responce);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            isDownloadFailed = true;
        } catch (IOException e) {
            e.printStackTrace();
            isDownloadFailed = true;
        } finally {
            httpclient.getConnectionManager().shutdown();
        }

    }
}
