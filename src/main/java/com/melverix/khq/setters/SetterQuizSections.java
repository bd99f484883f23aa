/*
 * Describes one study section offered for quiz selection, with its ID, name, question count text
 * and a selection flag that starts false and changes only through setSelected.
 */
package com.melverix.khq.setters;

/**
 * <h1>SetterQuizSections.java</h1> This class contains getter-setter of
 * sections withing quiz
 * 
 * 
 */
public class SetterQuizSections {

	private String StudySectionID;
	private String StudySectionName;
	/**
	 * Stored as a String, so callers that need a number must parse it.
	 */
	private String QuizQuestions;
	private boolean isSelected =false;

	

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}


	public String getStudySectionID() {
		return StudySectionID;
	}

	public String getStudySectionName() {
		return StudySectionName;
	}

	public String getQuizQuestions() {
		return QuizQuestions;
	}

	public void setStudySectionID(String studySectionID) {
		this.StudySectionID = studySectionID;
	}

	public void setStudySectionName(String studySectionName) {
		this.StudySectionName = studySectionName;
	}

	public void setQuizQuestions(String quizQuestions) {
		this.QuizQuestions = quizQuestions;
	}


}
