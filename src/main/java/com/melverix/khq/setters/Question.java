package com.melverix.khq.setters;

import java.io.Serializable;
import java.util.List;

/**
 * Containing Question API setters.
 */
public class Question implements Serializable {

	/**
	 * Fixed so saved or passed instances still deserialize after rebuilds. Change it only when the
	 * field layout becomes incompatible.
	 */
	private static final long serialVersionUID = 5717886251101287386L;
	
	private String Question_ID;
	private String Subject_ID;
	private String Section_ID;
	private String Course_ID;
	/**
	 * The text and media fields start as "" rather than null until set.
	 */
	private String Question_Text = "";
	private String Question_Type;
	private String Rational;
	private String CorrectAnswer;
	private String mediaURL = "";
	private String mediaURL_2 = "";
	/**
	 * Public and not transient, so localPath is serialized with the rest of the question.
	 */
	public String localPath = "";
	
	public void setMediaURL(String mediaURL) {
		this.mediaURL = mediaURL;
	}
	
	public String getMediaURL() {
		return mediaURL;
	}
	
	public void setMediaURL_2(String mediaURL_2) {
		this.mediaURL_2 = mediaURL_2;
	}
	
	public String getMediaURL_2() {
		return mediaURL_2;
	}
	
	/**
	 * Both lists are null until set. They are serialized with the question, so the list and its
	 * elements must be Serializable.
	 */
	private List<QuestionOption> Options;
	private List<QuestionLabel> Label;
	
	
	public List<QuestionOption> getOptions() {
		return Options;
	}
	public void setOptions(List<QuestionOption> options) {
		Options = options;
	}
	public List<QuestionLabel> getLabel() {
		return Label;
	}
	public void setLabel(List<QuestionLabel> label) {
		Label = label;
	}
	/**
	 * @return the question_ID
	 */
	public String getQuestion_ID() {
		return Question_ID;
	}
	/**
	 * @param question_ID the question_ID to set
	 */
	public void setQuestion_ID(String question_ID) {
		Question_ID = question_ID;
	}
	/**
	 * @return the subject_ID
	 */
	public String getSubject_ID() {
		return Subject_ID;
	}
	/**
	 * @param subject_ID the subject_ID to set
	 */
	public void setSubject_ID(String subject_ID) {
		Subject_ID = subject_ID;
	}
	/**
	 * @return the section_ID
	 */
	public String getSection_ID() {
		return Section_ID;
	}
	/**
	 * @param section_ID the section_ID to set
	 */
	public void setSection_ID(String section_ID) {
		Section_ID = section_ID;
	}
	/**
	 * @return the course_ID
	 */
	public String getCourse_ID() {
		return Course_ID;
	}
	/**
	 * @param course_ID the course_ID to set
	 */
	public void setCourse_ID(String course_ID) {
		Course_ID = course_ID;
	}
	/**
	 * @return the question_Text
	 */
	public String getQuestion_Text() {
		return Question_Text;
	}
	/**
	 * @param question_Text the question_Text to set
	 */
	public void setQuestion_Text(String question_Text) {
		Question_Text = question_Text;
	}
	/**
	 * @return the question_Type
	 */
	public String getQuestion_Type() {
		return Question_Type;
	}
	/**
	 * @param question_Type the question_Type to set
	 */
	public void setQuestion_Type(String question_Type) {
		Question_Type = question_Type;
	}
	/**
	 * @return the rational
	 */
	public String getRational() {
		return Rational;
	}
	/**
	 * @param rational the rational to set
	 */
	public void setRational(String rational) {
		Rational = rational;
	}
	/**
	 * @return the correctAnswer
	 */
	public String getCorrectAnswer() {
		return CorrectAnswer;
	}
	/**
	 * @param correctAnswer the correctAnswer to set
	 */
	public void setCorrectAnswer(String correctAnswer) {
		CorrectAnswer = correctAnswer;
	}
	
	
	
}
