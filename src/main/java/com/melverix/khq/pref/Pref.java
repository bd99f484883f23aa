/*
 * Stores app settings, user identity, login flags, paused-quiz state and last-result state in one
 * private SharedPreferences file named by PREF_NAME, reached through the single instance that
 * getInstance returns. Each setter writes through one shared Editor and calls commit, so the value
 * is on disk when the setter returns. Each getter reads straight from SharedPreferences and falls
 * back to a fixed default when its key is absent. A getter and a setter are paired only by the key
 * constant they share, and clearAllPreferences drops every key at once.
 */
package com.melverix.khq.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {

	/**
	 * The key strings below are what sits in the stored file, so changing one hides any value
	 * saved under the old string from its getter; some strings differ from their constant names,
	 * e.g. LAST_RESULT_QUIZ_NAME is stored as "last_result_course_name".
	 */
	private static final int MODE = Context.MODE_PRIVATE;
	private static final String STUGGLING_TYPE = "Stuggling_type";
	private static final String SHOW_ANSWER_TYPE = "show_answer_type";
	private static final String RESUMED_QUIZID = "resume_quiz_id";
	private static final String RESUME_QUIZ_TITLE = "resume_quiz_title";
	private static final String LAST_RESULT_STUGGGLING = "last_result_syuggling";
	private static final String LAST_RESULT_COURSE_ID = "last_result_course_id";
	private static final String LAST_RESULT_QUIZ_NAME = "last_result_course_name";
	private static final String LAST_RESULT_SECTION_ID = "last_result_section_id";
	private static final String LAST_RESULT_QUIZ_ID = "last_result_quiz_id";
	private static final String QUIZ_COURSE_ID = "course_id";
	private static final String Quiz_pause_UserID = "quiz_paused_userid";
	private static final String QUIZ_COURSE = "course";
	private static final String FC_ORDER = "flashcard_order";
	private static final String FC_DEF_SHOW_BEFORE_QUES = "flashCard_def_shown_before_ques";
	private static final String VERSION_CODE = "version_code";
	private static final String FIRST_NAME = "first_name";
	private static final String USERNAME = "username";
	private static final String EMAIL = "email";
	private static final String IS_QUIZ_PAUSED = "is_quiz_paused";
	private static final String USER_ID = "user_id";
	private static final String PREF_NAME = "KHQ";
	private static final String LAST_NAME = "last_name";
	private static final String IS_LOG_IN = "IS_Login";
	private static final String IS_LINKED_WITH_GMAIl = "gmail login";
	private static final String IS_LINKED_WITH_FACEBOOK = "facebook login";
	private static final String QUIZ_PAUSED_SECTION_ID = "quize_pause_sec_id";
	private static final String QUIZ_PAUSED_CURRENT_QUESTION_INDEX = "question_index";
	private static final String ISFROMSECTIONSTRUGGLING = "isfromsectionstruggling";
	/**
	 * These two keys are public, unlike the others, so other classes can read or write these flags
	 * by key without going through the setters.
	 */
	public static final String ISFROMSTUDYSECTION = "isfromstudysection";
	public static final String ISFROMCOURSESTRUGLING = "isFromCousrseStrugling";
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Built once by getInstance and kept for the life of the process, holding the
	 * SharedPreferences from the first Context it was given.
	 */
	private static Pref instance;

	/**
	 * Opens the file once and keeps a single Editor that every setter reuses, so all writes share
	 * its pending state until each commit.
	 */
	private Pref(Context context) {
		sharedPreferences = context.getSharedPreferences(PREF_NAME, MODE);
		editor = sharedPreferences.edit();
	}

	/**
	 * Only the first call uses its Context; every later call returns the same object whatever
	 * Context it passes.
	 */
	public static final Pref getInstance(Context context) {
		if (instance == null) {
			instance = new Pref(context);
		}
		return instance;
	}

	/**
	 * Removes every key in the file, including login flags and paused-quiz state, so each getter
	 * afterwards returns its default; for example, getUser_Id gives "2".
	 */
	public void clearAllPreferences() {
		editor.clear();
		editor.commit();
	}

	/**
	 * Each value is committed on its own, so the five are written one after another, not as one
	 * unit.
	 */
	public void setLastResultQuizData(String quizId, String sectionId,
			String courseId, String quizName, String stuggling) {
		editor.putString(LAST_RESULT_QUIZ_ID, quizId).commit();
		editor.putString(LAST_RESULT_SECTION_ID, sectionId).commit();
		editor.putString(LAST_RESULT_COURSE_ID, courseId).commit();
		editor.putString(LAST_RESULT_QUIZ_NAME, quizName).commit();
		editor.putString(LAST_RESULT_STUGGGLING, stuggling).commit();
	}
	
	public void setOrderOfFlasgCard(int order){
		editor.putInt(FC_ORDER, order).commit();
	}
	
	public int getFlashCardOrder(){
		// Returns 0 when no order has been saved.
		return sharedPreferences.getInt(FC_ORDER, 0);
	}

	public String getLastResultStugglig() {
		// Falls back to the string "0", not an empty string like the other last-result getters.
		return sharedPreferences.getString(LAST_RESULT_STUGGGLING, "0");
	}
		
	public String getLastResultQuizName() {
		return sharedPreferences.getString(LAST_RESULT_QUIZ_NAME, "");
	}

	public String getLastResultCourseId() {
		return sharedPreferences.getString(LAST_RESULT_COURSE_ID, "");
	}

	public String getLastResutlQuizId() {
		return sharedPreferences.getString(LAST_RESULT_QUIZ_ID, "");
	}

	public String getLastResultSectionId() {
		return sharedPreferences.getString(LAST_RESULT_SECTION_ID, "");
	}

	public int getShowAnswerType() {
		// Returns 1 when nothing has been stored.
		return sharedPreferences.getInt(SHOW_ANSWER_TYPE, 1);
	}

	public void setShowAnswerType(int showAnswerType) {
		editor.putInt(SHOW_ANSWER_TYPE, showAnswerType).commit();
	}

	public void setStugglingType(int stuggling) {
		editor.putInt(STUGGLING_TYPE, stuggling).commit();
	}

	public int getStuggleType() {
		// Returns -1 when nothing has been stored, unlike most int getters here, which default to
		// 0 or 1.
		return sharedPreferences.getInt(STUGGLING_TYPE, -1);
	}

	public String getResumeQuizTitle() {
		return sharedPreferences.getString(RESUME_QUIZ_TITLE, "");
	}

	public void setResumeQuizTitle(String quizTitle) {
		editor.putString(RESUME_QUIZ_TITLE, quizTitle).commit();
	}

	public void setCourseId(String courseId) {
		editor.putString(QUIZ_COURSE_ID, courseId).commit();
	}

	public String getCourseID() {
		return sharedPreferences.getString(QUIZ_COURSE_ID, "");
	}

	public String getCourse() {
		return sharedPreferences.getString(QUIZ_COURSE, "");
	}

	public void setCourse(String course) {
		editor.putString(QUIZ_COURSE, course).commit();
	}

	public String getQuizedPausedUSerID() {
		return sharedPreferences.getString(Quiz_pause_UserID, "");
	}

	public void setQuizedPausedUSerID(String quiz_pause_UserID) {
		editor.putString(Quiz_pause_UserID, quiz_pause_UserID).commit();
	}

	public void seQuizedPausedSectionbID(String section_ID) {
		editor.putString(QUIZ_PAUSED_SECTION_ID, section_ID).commit();
	}

	public String getQuizedPausedSectionId() {
		return sharedPreferences.getString(QUIZ_PAUSED_SECTION_ID, "");
	}

	public String getFirstName() {
		return sharedPreferences.getString(FIRST_NAME, "");
	}

	public void setFirstName(String Firstname) {
		editor.putString(FIRST_NAME, Firstname).commit();
	}

	public String getLastName() {
		return sharedPreferences.getString(LAST_NAME, "");
	}

	public void setLastName(String Lastname) {
		editor.putString(LAST_NAME, Lastname).commit();
	}

	public void setEmailId(String Email) {
		editor.putString(EMAIL, Email).commit();
	}

	public String getEmailID() {
		return sharedPreferences.getString(EMAIL, "");
	}

	public int getVersionCode() {
		return sharedPreferences.getInt(VERSION_CODE, 0);
	}

	public void setVersionCode(int versionCode) {
		editor.putInt(VERSION_CODE, versionCode).commit();
	}

	public void setISLogin(boolean IsLogin) {
		// Only the flag is stored; names, email and id are written by their own setters, so a
		// login writes several separate commits.
		editor.putBoolean(IS_LOG_IN, IsLogin).commit();
	}

	public boolean getIsUserLogin() {
		return sharedPreferences.getBoolean(IS_LOG_IN, false);
	}

	public void setISLoginWithFaceBook(boolean IsLogin) {
		editor.putBoolean(IS_LINKED_WITH_FACEBOOK, IsLogin).commit();
	}

	public boolean getIsLoginWithFaceBook() {
		return sharedPreferences.getBoolean(IS_LINKED_WITH_FACEBOOK, false);
	}

	public void setISLoginWithGmail(boolean IsLogin) {
		editor.putBoolean(IS_LINKED_WITH_GMAIl, IsLogin).commit();
	}

	public boolean getIsLoginWithGmail() {
		return sharedPreferences.getBoolean(IS_LINKED_WITH_GMAIl, false);
	}

	public void setUserId(String id) {
		editor.putString(USER_ID, id).commit();
	}

	public String getUser_Id() {
		// Falls back to "2", not an empty string, so an absent id cannot be detected by checking
		// for empty.
		return sharedPreferences.getString(USER_ID, "2");
	}

	public String getUSerName() {
		// Falls back to a single space, so an unset name is not empty and an isEmpty check on it
		// returns false.
		return sharedPreferences.getString(USERNAME, " ");
	}

	public void setUSerName(String userName) {
		editor.putString(USERNAME, userName).commit();
	}

	public void setResumedQuizId(String quizId) {
		editor.putString(RESUMED_QUIZID, quizId).commit();
	}

	public String getResumedQuizID() {
		return sharedPreferences.getString(RESUMED_QUIZID, "");
	}

	public boolean getIsQuizPaused() {
		return sharedPreferences.getBoolean(IS_QUIZ_PAUSED, false);
	}

	/**
	 * The paused-quiz values (flag, question index, section id, user id, resumed quiz id and
	 * title) are each set separately; only clearAllPreferences removes them together.
	 */
	public void setIsQuizPaused(boolean isQuizPaused) {
		editor.putBoolean(IS_QUIZ_PAUSED, isQuizPaused).commit();
	}

	public void setQuizPausedCurrentQuetionIndex(int currentQuestionIndex) {
		editor.putInt(QUIZ_PAUSED_CURRENT_QUESTION_INDEX, currentQuestionIndex)
				.commit();
	}

	public int getQuizPausedCurrentQuestionIndex() {
		// Returns 0 when nothing has been saved, which cannot be told apart from a stored index of
		// 0; getIsQuizPaused separates the two cases.
		return sharedPreferences.getInt(QUIZ_PAUSED_CURRENT_QUESTION_INDEX, 0);
	}

	public void setFlashCardDefShowBeforeQues(boolean defShowBeforeQues) {
		editor.putBoolean(FC_DEF_SHOW_BEFORE_QUES, defShowBeforeQues).commit();
	}

	public boolean getFlashCardDefShownBeforeQues() {
		return sharedPreferences
				.getBoolean(FC_DEF_SHOW_BEFORE_QUES, false);
	}

	public boolean getIsFromStrugglingSection() {
		return sharedPreferences.getBoolean(ISFROMSECTIONSTRUGGLING, false);
	}

	public void setIsFromStrugglingSection(boolean isStrugglingSection) {
		editor.putBoolean(ISFROMSECTIONSTRUGGLING, isStrugglingSection).commit();
	}
	
	public boolean getIsFromMyStudySection() {
		return sharedPreferences.getBoolean(ISFROMSTUDYSECTION, false);
	}

	public void setIsFromMyStudySection(boolean isFromMyStudySection) {
		editor.putBoolean(ISFROMSTUDYSECTION, isFromMyStudySection).commit();
	}

	public boolean getIsfromcoursestrugling() {
		return sharedPreferences.getBoolean(ISFROMCOURSESTRUGLING, false);
	}

	public void setIsfromcoursestrugling(boolean isFromCourseStruggling) {
		editor.putBoolean(ISFROMCOURSESTRUGLING, isFromCourseStruggling).commit();
	}
}
