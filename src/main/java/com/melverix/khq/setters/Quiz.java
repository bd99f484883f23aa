/*
 * Groups a quiz's questions with the one currently shown and its ID, title, due date, show-correct
 * setting and struggling flag, all held exactly as callers set them. The list getter hands back
 * the stored list itself, so callers that add or remove questions change the quiz directly;
 * nothing checks that the current question belongs to that list.
 */
package com.melverix.khq.setters;

import java.util.ArrayList;

/**
 * <h1>Quiz.java</h1> This class contains getter-setter of Quiz
 * 
 * 
 */
public class Quiz {
	
	
	// question that is selected as current
	private Question currentQues;
	
	// questions of this quiz
	private ArrayList<Question> listOfQuestions;
	
	private String QuizID;
	private String QuizTitle;
	private String DueDate;
	/**
	 * ShowCorrect is text rather than a boolean, so callers must agree on the values they store in
	 * it.
	 */
	private String ShowCorrect;
	
   // whether the quiz is marked as struggling
	private boolean isStuggling ;
	
	
	public Quiz()
	{

	}

	public Question getCurrentQues() {
		return currentQues;
	}

	public void setCurrentQues(Question currentQues) {
		this.currentQues = currentQues;
	}

	public ArrayList<Question> getListOfQuestions() {
		return listOfQuestions;
	}

	public void setListOfQuestions(ArrayList<Question> listOfQuestions) {
		this.listOfQuestions = listOfQuestions;
	}

	public String getQuizID() {
		return QuizID;
	}

	public void setQuizID(String quizID) {
		this.QuizID = quizID;
	}

	public String getQuizTitle() {
		return QuizTitle;
	}

	public void setQuizTitle(String quizTitle) {
		this.QuizTitle = quizTitle;
	}

	public String getDueDate() {
		return DueDate;
	}

	public void setDueDate(String dueDate) {
		this.DueDate = dueDate;
	}

	public String getShowCorrect() {
		return ShowCorrect;
	}

	public void setShowCorrect(String showCorrect) {
		
		this.ShowCorrect = showCorrect;
	}

	public boolean isStuggling() {
		return isStuggling;
	}

	public void setStuggling(boolean isStuggling) {
		this.isStuggling = isStuggling;
	}

}
