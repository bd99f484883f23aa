/*
 * Turns server JSON responses into the app's setter objects. Most methods expect a top-level array
 * whose first object holds a named array. They convert it with Gson or field by field, and copy
 * the result into a growable ArrayList. Failure handling differs: some methods return null,
 * parsFlashCards returns an empty list, and the study-section methods return nothing or a partly
 * filled object while writing into Model's current course or Pref as a side effect.
 */
package com.melverix.khq.parsing;

import android.content.Context;
import android.util.Log;

import com.melverix.khq.pref.Pref;
import com.melverix.khq.setters.Course;
import com.melverix.khq.setters.FlashCard;
import com.melverix.khq.setters.Model;
import com.melverix.khq.setters.Question;
import com.melverix.khq.setters.QuestionLabel;
import com.melverix.khq.setters.QuestionOption;
import com.melverix.khq.setters.Quiz;
import com.melverix.khq.setters.StudySection;
import com.melverix.khq.util.Util;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsers all Json into setters.Set parsed information into respective
 * setters.All parsed data will be available with setters.If whenever
 * required one can access it from corresponding setters.
 * 
 */

public class Parser {

	/**
	 * Reads the UserCourses array of the first root object, and returns null when the JSON is
	 * malformed or the key is absent.
	 */
	public static ArrayList<Course> getArrayListOfCourse(String response) {
		JSONArray root = null;
		try {

			root = new JSONArray(response);
			JSONObject rootjsonobject = root.getJSONObject(0);
			JSONArray jsonarray = rootjsonobject.getJSONArray("UserCourses");

			Gson g = new GsonBuilder().create();
			List<Course> courses = Arrays.asList(g.fromJson(jsonarray.toString(),
					Course[].class));
			// Arrays.asList gives a fixed-size view, so the entries are copied into an ArrayList
			// that callers can grow.
			ArrayList<Course> listOfCourse = new ArrayList<>();
			for (int i = 0; i < courses.size(); i++) {
				listOfCourse.add(courses.get(i));
			}
			return listOfCourse;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only the first CourseInfo entry is read, and every field is kept as a string. Any missing
	 * key makes the method return null rather than a partly filled Course.
	 */
	public static Course getCourseInformation(String response) {
		JSONArray root = null;
		Course courseInformation = null;
		try {

			root = new JSONArray(response);
			JSONObject rootjsonobject = root.getJSONObject(0);
			JSONArray jsonarray = rootjsonobject.getJSONArray("CourseInfo");
			JSONObject json = jsonarray.getJSONObject(0);
			courseInformation = new Course();

			courseInformation.setCourseName(json.getString("CourseName"));
			courseInformation.setTotalTerms(json.getString("TotalTerms"));
			courseInformation.setTotalQuestions(json
					.getString("TotalQuestions"));
			courseInformation.setTermsStruggle(json.getString("TermsStruggle"));
			courseInformation.setQuestionStruggle(json
					.getString("QuestionStruggle"));

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return courseInformation;
	}

	/**
	 * Builds the study-section lists for the current course from the first Sections entry.
	 * Standard sections go into the standard, merged and dropdown lists. User sections go into the
	 * user and merged lists after the standard ones, so the merged list keeps standard sections
	 * first.
	 */
	public static void parseStudysectionDataAndSet(String response,
			Context context) {

		JSONArray root = null;

		try {
			root = new JSONArray(response);
			JSONObject rootjsonobject = root.getJSONObject(0);
			JSONArray jsonarray = rootjsonobject.getJSONArray("Sections");

			JSONObject jObject = jsonarray.getJSONObject(0);
			Gson g = new GsonBuilder().create();

			// Standard format

			List<StudySection> standardSections = null;
			// Concatenating with an empty string turns JSONObject.NULL into the text null before
			// the blank check. get itself throws if the key is absent, which aborts the method
			// before any list is stored.
			if (!Util.isNullOrBlank("" + jObject.get("StandardSections"))) {
				standardSections = Arrays.asList(g.fromJson(jObject
						.getJSONArray("StandardSections").toString(),
						StudySection[].class));
				Log.d("test", "not null");
			}

			ArrayList<StudySection> listOfMergeStudySection = new ArrayList<>();
			ArrayList<StudySection> listOfSearchStudySection = new ArrayList<>();
			ArrayList<StudySection> listOfListStudySection = new ArrayList<>();

			List<StudySection> userSections = new ArrayList<>();

			if (standardSections != null) {

				for (int i = 0; i < standardSections.size(); i++) {
					if (standardSections.get(i).getStrugglingTerms() <= 0) {
						standardSections.get(i).setIsStrugglingTerrm(false);

					} else {
						standardSections.get(i).setIsStrugglingTerrm(false);
					}
					// Each standard section object is shared by three lists, so a change to one
					// entry shows in all of them.
					standardSections.get(i).setSectionType(StudySection.TYPE_STANDARD);
					listOfListStudySection.add(standardSections.get(i));
					listOfMergeStudySection.add(standardSections.get(i));
					listOfSearchStudySection.add(standardSections.get(i));

				}
			}

			// The standard list is stored before UserSections is read. A JSONException there
			// leaves the standard list updated while the other lists keep their earlier contents.
			Model.getInstance(context).getCurrenCourse()
					.setListOfStudySectionStandard(listOfListStudySection);

			// UserSection
			if (!(jObject.get("UserSections") + "").trim()
					.equalsIgnoreCase("null")) {

				// When UserSections is a JSON null, userSections stays the empty ArrayList, so the
				// user and user dropdown lists come out empty.
				userSections = Arrays.asList(g.fromJson(jObject
						.getJSONArray("UserSections").toString(),
						StudySection[].class));

			}

			ArrayList<StudySection> ListOfListUserStudySection = new ArrayList<>();

			if (userSections != null) {

				for (int i = 0; i < userSections.size(); i++) {
					userSections.get(i).setSectionType(StudySection.TYPE_USERADDED);
					userSections.get(i).setIsStrugglingTerrm(false);
					ListOfListUserStudySection.add(userSections.get(i));

					listOfMergeStudySection.add(userSections.get(i));

				}

			}

			Model.getInstance(context).getCurrenCourse()
					.setListOfStudySectionUser(ListOfListUserStudySection);

			Model.getInstance(context).getCurrenCourse()
					.setListOfMergeStudySection(listOfMergeStudySection);

			Model.getInstance(context).getCurrenCourse()
					.setListOfStudySectionDropDown(listOfSearchStudySection);

			// Unlike the other lists, userSections is stored without copying. When user sections were
			// parsed, it is the fixed-size list from Arrays.asList.
			Model.getInstance(context).getCurrenCourse()
					.setListOfUserStudySectionDropDown(userSections);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Fills a StudySection from a flat object only when Status equals True, ignoring case;
	 * otherwise the object comes back empty. Each count that is missing or not an integer falls
	 * back to 0, so a TotalTerms of abc gives 0.
	 */
	public static StudySection parseStudysectionInfo(String response,
			Context context) {
		StudySection setStudysectionInformation = new StudySection();
		JSONObject rootjsonobject = null;
		try {
			rootjsonobject = new JSONObject(response);
			if (rootjsonobject.getString("Status")
					.equalsIgnoreCase("True")) {
				try {
					setStudysectionInformation.setTotalTerms(Integer
							.parseInt(rootjsonobject.getString("TotalTerms")));
				} catch (Exception e2) {
					setStudysectionInformation.setTotalTerms(0);
				}
				// SectionName has no fallback. If it is missing, the outer catch ends parsing with
				// TotalTerms already set and the later fields and preferences untouched.
				setStudysectionInformation
						.setSectionName(rootjsonobject
								.getString("SectionName"));
				try {
					setStudysectionInformation.setQuizQuestion(Integer
							.parseInt(rootjsonobject
									.getString("TotalQuestions")));
				} catch (Exception e) {
					setStudysectionInformation.setQuizQuestion(0);
				}
				try {
					setStudysectionInformation.setStrugglingTerms(Integer
							.parseInt(rootjsonobject
									.getString("StruggleTerms")));
				} catch (Exception e) {
					setStudysectionInformation.setStrugglingTerms(0);
				}
				try {
					setStudysectionInformation.setStrugglingQuestion(Integer
							.parseInt(rootjsonobject
									.getString("StruggleQuestions")));
				} catch (Exception e) {
					setStudysectionInformation.setStrugglingQuestion(0);
				}
				try {
					// OrderType is stored in preferences rather than on the returned section, and
					// defaults to 0.
					Pref.getInstance(context)
							.setOrderOfFlasgCard(
									Integer.parseInt(rootjsonobject
											.getString("OrderType")));
				} catch (Exception e) {
					Pref.getInstance(context).setOrderOfFlasgCard(0);
				}
				// A JSON null leaves the stored setting unchanged. A value of 0 stores false, and
				// any other value, such as 1 or 2, stores true. An absent key throws and is caught
				// by the outer handler.
				if (!rootjsonobject.get("FlashCardSetting").toString()
						.equalsIgnoreCase("null")) {
					if (rootjsonobject.getString("FlashCardSetting")
							.equalsIgnoreCase("0")) {
						Pref.getInstance(context).setFlashCardDefShowBeforeQues(
								false);
					} else {
						Pref.getInstance(context).setFlashCardDefShowBeforeQues(
								true);
					}

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return setStudysectionInformation;
	}

	/**
	 * Never returns null: on malformed JSON or a missing FlashCards key, the empty list is
	 * returned.
	 */
	public static ArrayList<FlashCard> parsFlashCards(String response) {
		Log.d("DKING", "arraylist flashcard");
		ArrayList<FlashCard> listOfFlashCard = new ArrayList<>();

		JSONArray root;

		try {
			root = new JSONArray(response);
			JSONObject rootjsonobject = root.getJSONObject(0);
			JSONArray jsonarray = rootjsonobject.getJSONArray("FlashCards");

			Gson g = new GsonBuilder().create();
			List<FlashCard> flashCards = new ArrayList<>();
			if (!Util.isNullOrBlank(jsonarray.toString()))
				flashCards = Arrays.asList(g.fromJson(jsonarray.toString(),
						FlashCard[].class));

			for (int i = 0; i < flashCards.size(); i++) {
				listOfFlashCard.add(flashCards.get(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("test", "exception e:" + e);
		}
		return listOfFlashCard;
	}

	/**
	 * A blank response or an empty Quizzes array gives an empty list. Malformed JSON or a missing
	 * Quizzes key gives null.
	 */
	public static ArrayList<Quiz> getArrayListOfQuiz(String response) {
		System.out.println("response:=" + response);
		JSONArray root = null;
		try {
			ArrayList<Quiz> listOfQuiz = new ArrayList<>();
			if (!Util.isNullOrBlank(response)) {

				root = new JSONArray(response);
				JSONObject rootjsonobject = root.getJSONObject(0);
				if (rootjsonobject != null) {
					JSONArray jsonarray = rootjsonobject
							.getJSONArray("Quizzes");

					if (jsonarray != null && jsonarray.length() > 0) {
						Gson g = new GsonBuilder().create();
						List<Quiz> quizzes = new ArrayList<>();

						if (!Util.isNullOrBlank(jsonarray.toString())) {
							quizzes = Arrays.asList(g.fromJson(jsonarray.toString(),
									Quiz[].class));
							for (int i = 0; i < quizzes.size(); i++) {
								listOfQuiz.add(quizzes.get(i));
							}
						}
					}

				}

			}
			return listOfQuiz;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Parses each QuizQuestions entry by hand. QuestionID, QuestionType, QuestionText,
	 * CorrectAnswer, Rational and Option1 to Option4 are required, and a missing one makes the
	 * whole method return null. The media names and Answer1 to Answer4 are optional.
	 */
	public static ArrayList<Question> getArrayListOfquestion(String response) {
		Log.d("DKING", "arraylist");
		JSONArray root = null;

		try {
			root = new JSONArray(response);
			JSONObject rootjsonobject = root.getJSONObject(0);
			JSONArray jsonarray = rootjsonobject.getJSONArray("QuizQuestions");

			ArrayList<Question> listOfQuestion = new ArrayList<>();
			if (jsonarray != null) {
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonObject = jsonarray.getJSONObject(i);
					Question s = new Question();
					s.setQuestion_ID(jsonObject.getString("QuestionID"));
					s.setQuestion_Type(jsonObject.getString("QuestionType"));
					// A blank QuestionText is not copied, so the question keeps whatever text a
					// new Question starts with.
					if (!Util
							.isNullOrBlank(jsonObject.getString("QuestionText")))
						s.setQuestion_Text(jsonObject
								.getString("QuestionText"));
					s.setCorrectAnswer(jsonObject.getString("CorrectAnswer"));
					s.setRational(jsonObject.getString("Rational"));
					if (jsonObject.has("MediaFileName"))
						s.setMediaURL(jsonObject.getString("MediaFileName"));
					if (jsonObject.has("MediaFileName_2"))
						s.setMediaURL_2(jsonObject.getString("MediaFileName_2"));

					List<QuestionOption> listOfOption = new ArrayList<>();
					List<QuestionLabel> listOfLabel = new ArrayList<>();
					// Options and answers are numbered Option1..Option4 / Answer1..Answer4
					for (int j = 0; j < 4; j++) {

						QuestionOption option = new QuestionOption();
						String temp = jsonObject
								.getString("Option" + (j + 1));
						option.setOption_Text(temp);
						// Blank options and labels are skipped, so the lists can be shorter than
						// four and lose their positions: with Option3 blank, Option4 ends up at
						// index 2.
						if (!Util.isNullOrBlank(temp))
							listOfOption.add(option);

						QuestionLabel label = new QuestionLabel();
						String temp2 = null;
						// A missing Answer key leaves temp2 null, and that label is then left out
						// of the list.
						try {
							temp2 = jsonObject.getString("Answer" + (j + 1));
						} catch (JSONException ex) {

						}

						label.setLabel_Text(temp2);
						if (!Util.isNullOrBlank(temp2))
							listOfLabel.add(label);

					}
					s.setOptions(listOfOption);
					s.setLabel(listOfLabel);
					listOfQuestion.add(s);
				}
			}
			return listOfQuestion;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
