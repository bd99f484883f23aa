/*
 * Records one answered question: the result, quiz, user, section, course and question it belongs
 * to, whether it was correct, the question text and optionally the full Question object. Every
 * field is null until its setter runs, and all setters overwrite without checks.
 */
package com.melverix.khq.setters;

import java.io.Serializable;

public class Result implements Serializable {

	/**
	 * Fixed version ID keeps saved results readable across compatible class changes.
	 */
	private static final long serialVersionUID = -7834959815549237886L;

	private String Result_ID;
	private String Quiz_ID;
	private String User_ID;
	private String Section_ID;
	private String Course_ID;
	private String Question_ID;
	/**
	 * Correctness is stored as a String, so readers must compare its text rather than test a
	 * boolean.
	 */
	private String Is_Correct;
	private String QuestionText;
   
	
	private Question question;
	
	
	public Result() {

	}

	public String getResult_ID() {
		return Result_ID;
	}

	public String getQuiz_ID() {
		return Quiz_ID;
	}

	public String getUser_ID() {
		return User_ID;
	}

	public String getSection_ID() {
		return Section_ID;
	}

	public String getCourse_ID() {
		return Course_ID;
	}

	public String getQuestion_ID() {
		return Question_ID;
	}

	public String getIs_Correct() {
		return Is_Correct;
	}

	public void setResult_ID(String result_ID) {
		// The parameter differs from the field only in letter case, so the bare name here assigns
		// the field.
		Result_ID = result_ID;
	}

	public void setQuiz_ID(String quiz_ID) {
		Quiz_ID = quiz_ID;
	}

	public void setUser_ID(String user_ID) {
		User_ID = user_ID;
	}

	public void setSection_ID(String section_ID) {
		Section_ID = section_ID;
	}

	public void setCourse_ID(String course_ID) {
		Course_ID = course_ID;
	}

	public void setQuestion_ID(String question_ID) {
		Question_ID = question_ID;
	}

	public void setIs_Correct(String is_Correct) {
		Is_Correct = is_Correct;
	}

	/**
	 * @return the questionText
	 */
	public String getQuestionText() {
		return QuestionText;
	}

	/**
	 * @param questionText the questionText to set
	 */
	public void setQuestionText(String questionText) {
		QuestionText = questionText;
	}

	public Question getQuestion() {
		return question;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}

}
