/*
 * Holds one course's data in memory: its id, name, term and question counts, struggle counts, its
 * quizzes, several lists of study sections, and the currently selected study section and quiz.
 * Nothing is computed here; the lists are stored and handed back by reference. Equality and
 * hashing use only the course id, so two Course objects with the same id count as equal in lists
 * and hash-based collections.
 */
package com.melverix.khq.setters;

import java.util.ArrayList;
import java.util.List;

public class Course {

	private String CourseID;
	private String CourseName;
	/**
	 * Counts are kept as the strings they were set with; nothing here parses or checks them.
	 */
	private String TotalTerms;
	private String TotalQuestions;
	private String TermsStruggle;
	private String QuestionStruggle;
	/**
	 * Every list is null until it is set, and each getter returns the stored list itself, so a
	 * caller that edits it changes this course.
	 */
	private ArrayList<Quiz> listOfQuizes;	
	private ArrayList<StudySection> listOfStudySectionUser;	
	private ArrayList<StudySection> listOfStudySectionStandard;	
	private ArrayList<StudySection> listOfMergeStudySection;
	private ArrayList<StudySection> listOfStudySectionDropDown;
	/**
	 * The current selections are separate references; setting one does not check that it appears
	 * in any of the lists.
	 */
	private StudySection currentStudySection;
	private List<StudySection> listOfUserStudySectionDropDown;
	private Quiz currentQuiz;
	
	public ArrayList<Quiz> getListOfQuizes() {
		return listOfQuizes;
	}
	public void setListOfQuizes(ArrayList<Quiz> arrayList) {
		this.listOfQuizes = arrayList;
	}
	
	public StudySection getCurrentStudySection() {
		return currentStudySection;
	}
	public void setCurrentStudySection(StudySection currentStudySection) {
		this.currentStudySection = currentStudySection;
	}
	/**
	 * @return the courseID
	 */
	public String getCourseID() {
		return CourseID;
	}
	/**
	 * @param courseID the courseID to set
	 */
	public void setCourseID(String courseID) {
		CourseID = courseID;
	}
	/**
	 * @return the courseName
	 */
	public String getCourseName() {
		return CourseName;
	}
	/**
	 * @param courseName the courseName to set
	 */
	public void setCourseName(String courseName) {
		CourseName = courseName;
	}
	/**
	 * @return the totalTerms
	 */
	public String getTotalTerms() {
		return TotalTerms;
	}
	/**
	 * @param totalTerms the totalTerms to set
	 */
	public void setTotalTerms(String totalTerms) {
		TotalTerms = totalTerms;
	}
	/**
	 * @return the totalQuestions
	 */
	public String getTotalQuestions() {
		return TotalQuestions;
	}
	/**
	 * @param totalQuestions the totalQuestions to set
	 */
	public void setTotalQuestions(String totalQuestions) {
		TotalQuestions = totalQuestions;
	}
	/**
	 * @return the termsStruggle
	 */
	public String getTermsStruggle() {
		return TermsStruggle;
	}
	/**
	 * @param termsStruggle the termsStruggle to set
	 */
	public void setTermsStruggle(String termsStruggle) {
		TermsStruggle = termsStruggle;
	}
	/**
	 * @return the questionStruggle
	 */
	public String getQuestionStruggle() {
		return QuestionStruggle;
	}
	/**
	 * @param questionStruggle the questionStruggle to set
	 */
	public void setQuestionStruggle(String questionStruggle) {
		QuestionStruggle = questionStruggle;
	}
	
	public ArrayList<StudySection> getListOfStudySectionUser() {
		return listOfStudySectionUser;
	}
	public void setListOfStudySectionUser(ArrayList<StudySection> listOfStudySection) {
		this.listOfStudySectionUser = listOfStudySection;
	}
		
	public ArrayList<StudySection> getListOfStudySectionStandard() {
		return listOfStudySectionStandard;
	}
	public void setListOfStudySectionStandard(ArrayList<StudySection> listOfStudySectionStandard) {
		this.listOfStudySectionStandard = listOfStudySectionStandard;
	}
	public ArrayList<StudySection> getListOfMergeStudySection() {
		return listOfMergeStudySection;
	}
	public void setListOfMergeStudySection(ArrayList<StudySection> listOfMergeStudySection) {
		this.listOfMergeStudySection = listOfMergeStudySection;
	}
	
	public ArrayList<StudySection> getListOfStudySectionDropDown() {
		return listOfStudySectionDropDown;
	}
	public void setListOfStudySectionDropDown(ArrayList<StudySection> listOfStudySectionDropDown) {
		this.listOfStudySectionDropDown = listOfStudySectionDropDown;
	}

	public List<StudySection> getListOfUserStudySectionDropDown() {
		return listOfUserStudySectionDropDown;
	}
	public void setListOfUserStudySectionDropDown(
			List<StudySection> listOfUserStudySectionDropDown) {
		this.listOfUserStudySectionDropDown = listOfUserStudySectionDropDown;
	}
	public Quiz getCurrentQuiz() {
		return currentQuiz;
	}
	public void setCurrentQuiz(Quiz currentQuiz) {
		this.currentQuiz = currentQuiz;
	}

	@Override
	public boolean equals(Object o) {
	// Requires o to be a non-null Course whose id is non-null, because any other argument throws
	// rather than returning false. Two courses with id "7" are equal even if their names differ.
	return ( (Course) o ).CourseID.equals(this.getCourseID());
	}

	@Override
	public int hashCode() {
	// Matches equals by hashing only the id, so the id must be set, and must stay unchanged while
	// the course is in a HashSet or used as a HashMap key.
	return this.CourseID.hashCode();
	} 
	
}
