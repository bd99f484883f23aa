/*
 * Holds one multiple-choice question as plain strings: its id, type and text, ten option fields,
 * ten answer fields, a rational and the correct answer. It has no logic of its own; each field has
 * its own getter and setter, and every field stays null until it is set.
 */
package com.melverix.khq.setters;

/**
 * Containing setter of MCQ question object.
 */
public class ModelQuestion {

	/**
	 * The id and type are kept as the strings given; nothing here parses or checks them.
	 */
	private String QuestionID;
	private String QuestionType;
	private String QuestionText;
	/**
	 * The ten options are separate fields rather than an array, so code that walks them by number
	 * must call each getter in turn, and an eleventh option would need a new field, getter and
	 * setter.
	 */
	private String Option1;
	private String Option2;
	private String Option3;
	private String Option4;
	private String Option5;
	private String Option6;
	private String Option7;
	private String Option8;
	private String Option9;
	private String Option10;
	/**
	 * The answers use the same one-field-per-slot layout as the options, and any slot that is
	 * never set stays null.
	 */
	private String Answer1;
	private String Answer2;
	private String Answer3;
	private String Answer4;
	private String Answer5;
	private String Answer6;
	private String Answer7;
	private String Answer8;
	private String Answer9;
	private String Answer10;
	private String Rational;
	/**
	 * Stored exactly as set; this class does not compare it with the options or answers.
	 */
	private String CorrectAnswer;
	
	
	
	
	public String getQuestionID() {
		return QuestionID;
	}
	public void setQuestionID(String questionID) {
		QuestionID = questionID;
	}
	public String getQuestionType() {
		return QuestionType;
	}
	public void setQuestionType(String questionType) {
		QuestionType = questionType;
	}
	public String getQuestionText() {
		return QuestionText;
	}
	public void setQuestionText(String questionText) {
		QuestionText = questionText;
	}
	/**
	 * Each getter returns its field as is, so a slot that was never set comes back null, not
	 * empty.
	 */
	public String getOption1() {
		return Option1;
	}
	public void setOption1(String option1) {
		Option1 = option1;
	}
	public String getOption2() {
		return Option2;
	}
	public void setOption2(String option2) {
		Option2 = option2;
	}
	public String getOption3() {
		return Option3;
	}
	public void setOption3(String option3) {
		Option3 = option3;
	}
	public String getOption4() {
		return Option4;
	}
	public void setOption4(String option4) {
		Option4 = option4;
	}
	public String getOption5() {
		return Option5;
	}
	public void setOption5(String option5) {
		Option5 = option5;
	}
	public String getOption6() {
		return Option6;
	}
	public void setOption6(String option6) {
		Option6 = option6;
	}
	public String getOption7() {
		return Option7;
	}
	public void setOption7(String option7) {
		Option7 = option7;
	}
	public String getOption8() {
		return Option8;
	}
	public void setOption8(String option8) {
		Option8 = option8;
	}
	public String getOption9() {
		return Option9;
	}
	public void setOption9(String option9) {
		Option9 = option9;
	}
	public String getOption10() {
		return Option10;
	}
	public void setOption10(String option10) {
		Option10 = option10;
	}
	public String getAnswer1() {
		return Answer1;
	}
	public void setAnswer1(String answer1) {
		Answer1 = answer1;
	}
	public String getAnswer2() {
		return Answer2;
	}
	public void setAnswer2(String answer2) {
		Answer2 = answer2;
	}
	public String getAnswer3() {
		return Answer3;
	}
	public void setAnswer3(String answer3) {
		Answer3 = answer3;
	}
	public String getAnswer4() {
		return Answer4;
	}
	public void setAnswer4(String answer4) {
		Answer4 = answer4;
	}
	public String getAnswer5() {
		return Answer5;
	}
	public void setAnswer5(String answer5) {
		Answer5 = answer5;
	}
	public String getAnswer6() {
		return Answer6;
	}
	public void setAnswer6(String answer6) {
		Answer6 = answer6;
	}
	public String getAnswer7() {
		return Answer7;
	}
	public void setAnswer7(String answer7) {
		Answer7 = answer7;
	}
	public String getAnswer8() {
		return Answer8;
	}
	public void setAnswer8(String answer8) {
		Answer8 = answer8;
	}
	public String getAnswer9() {
		return Answer9;
	}
	public void setAnswer9(String answer9) {
		Answer9 = answer9;
	}
	public String getAnswer10() {
		return Answer10;
	}
	public void setAnswer10(String answer10) {
		Answer10 = answer10;
	}
	public String getRational() {
		return Rational;
	}
	public void setRational(String rational) {
		Rational = rational;
	}
	public String getCorrectAnswer() {
		return CorrectAnswer;
	}
	public void setCorrectAnswer(String correctAnswer) {
		CorrectAnswer = correctAnswer;
	}


	
}
