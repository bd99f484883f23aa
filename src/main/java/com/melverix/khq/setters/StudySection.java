/*
 * Describes one study section of a course and steps through its flashcards. The cursor
 * flashCardCounter indexes listOfFlashCard: getnextCard moves it forward, getpreviousCard back,
 * startOver to the first card, and each of these returns a fresh copy of the card at the cursor or
 * null when the cursor lies outside the list; setFlashCardCounter moves it without returning a
 * card. The list must be set before stepping, and setting a new list does not reset the cursor. A
 * shared struggling-term section is built once and reused by every caller.
 */
package com.melverix.khq.setters;

import android.util.Log;

import java.util.ArrayList;

/**
 * <h1>StudySection.java</h1> This class contains getter-setter of study section
 * in course
 * 
 * 
 */
public class StudySection {

	// all the flashcards of section are added in this list
	private ArrayList<FlashCard> listOfFlashCard;

	// index of the current flashcard in the flash card list
	public int flashCardCounter = -1;

	private String SectionID;
	private String SectionName;
	private String DueDate;
	private int StruggleTerms;
	private int StruggleQuestions;
	private int TotalTerms;
	private int TotalQuestions;

    private boolean isSelected =false;
    
    /**
     * Public and also reachable through isIneditMode and setIneditMode; both paths touch the same
     * field.
     */
    public boolean isIneditMode ;
    
    /**
     * Holds one of the TYPE_ constants below; left unset it is 0, which equals TYPE_NONE.
     */
    private int sectionType;
    
    
    public static final int TYPE_NONE = 0;
    public static final int TYPE_STANDARD = 1;
    public static final int TYPE_USERADDED = 2;

    private String SubjectID;
	private String FlashCardSetting;
	private String OrderType;
	
	
	private boolean isStrugglingTerrm = false;
	private int Struggling;
	/**
	 * Backs getStrugglingTermStudySection; being static, it outlives any single section object.
	 */
	private static StudySection mStudySection;
	
	/**
	 * On the first call builds the shared section with ID "-1", the name shown, no due date and
	 * the struggling flag on, then returns that same object on every later call, so changes made
	 * through one caller are seen by all.
	 */
	public static StudySection getStrugglingTermStudySection(){
		
		if(mStudySection == null)
		{
			mStudySection = new StudySection();
			mStudySection.setSectionID("-1");
			mStudySection.setSectionName("Struggling Term");
			mStudySection.setDueDate(null);
			mStudySection.setIsStrugglingTerrm(true);
		}
		
		return mStudySection;
		
	}
	
	
	/**
	 * @return the isSelected
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public StudySection()
	{
	}

	/**
	 * @param isSelected the isSelected to set
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getSectionID() {
		return SectionID;
	}

	public void setSectionID(String sectionID) {
		this.SectionID = sectionID;
	}

	public String getSectionName() {
		return SectionName;
	}

	public void setSectionName(String sectionName) {
		this.SectionName = sectionName;
	}

	public String getDueDate() {
		return DueDate;
	}

	public void setDueDate(String dueDate) {
		this.DueDate = dueDate;
	}

	public ArrayList<FlashCard> getListOfFlashCard() {
		return listOfFlashCard;
	}

	public void setListOfFlashCard(ArrayList<FlashCard> listOfFlashCard) {
		this.listOfFlashCard = listOfFlashCard;
	}

	public int getStrugglingQuestion() {
		return StruggleQuestions;
	}

	public void setStrugglingQuestion(int strugglingQuestion) {
		this.StruggleQuestions = strugglingQuestion;
	}

	public int getStrugglingTerms() {
		return StruggleTerms;
	}

	public void setStrugglingTerms(int strugglingTerms) {
		this.StruggleTerms = strugglingTerms;
	}

	public int getTotalTerms() {
		return TotalTerms;
	}

	public void setTotalTerms(int totalTerms) {
		this.TotalTerms = totalTerms;
	}

	/**
	 * Returns TotalQuestions, the section's total question count.
	 */
	public int getQuizQuestion() {
		return TotalQuestions;
	}

	public void setQuizQuestion(int quizQuestion) {
		this.TotalQuestions = quizQuestion;
	}

	
	public boolean getIsStrugglingTerrm() {
		return this.isStrugglingTerrm;
	}

	public void setIsStrugglingTerrm(boolean isStrugglingTerrm) {
		this.isStrugglingTerrm = isStrugglingTerrm;
	}
	
	
	public FlashCard getnextCard() {
		// Advances first and checks after, so from the starting -1 the first call returns index 0.
		// With three cards, calls return indexes 0, 1, 2, then null; the counter keeps rising past
		// the end, so after two extra calls it sits at 4.
		Log.d("DKING", "StudySection.java\n getNextCard() executed");
		flashCardCounter = flashCardCounter + 1;
		if (listOfFlashCard != null && listOfFlashCard.size() != 0
				&& flashCardCounter < listOfFlashCard.size()
				&& flashCardCounter >= 0) {
			// A new FlashCard receives only the copied fields, so changes to the result leave the
			// listed card untouched; any other FlashCard state keeps its default in the copy.
			FlashCard objCopy = new FlashCard();
			objCopy.setDefinition(listOfFlashCard.get(flashCardCounter)
					.getDefinition());
			objCopy.setFact(listOfFlashCard.get(flashCardCounter).getFact());
			objCopy.setTerm(listOfFlashCard.get(flashCardCounter).getTerm());
			objCopy.setFlashCardID(listOfFlashCard.get(flashCardCounter).getFlashCardID());
			objCopy.setRational(listOfFlashCard.get(flashCardCounter).getRational());
			objCopy.setMediaFileName(listOfFlashCard.get(flashCardCounter).getMediaFileName());
			objCopy.setMediaFileName_2(listOfFlashCard.get(flashCardCounter).getMediaFileName_2());
			objCopy.localPath = listOfFlashCard.get(flashCardCounter).localPath;
		
			return objCopy;
		} else {

			return null;
		}

	}

	public FlashCard getpreviousCard() {
		Log.d("DKING", "StudySection.java\n getpreviousCard() executed");
		Log.d("test", "counter..........on previous............." + flashCardCounter);
		// Never moves below 0: at 0 the first card is returned again, and at -1, before any next
		// call, the counter stays -1 and null comes back.
		if (flashCardCounter > 0) {
			flashCardCounter = flashCardCounter - 1;
		}
		// Steps back only one place, so from a counter of 4 in a three-card list the result is
		// null at index 3.
		if (listOfFlashCard != null && listOfFlashCard.size() != 0
				&& flashCardCounter < listOfFlashCard.size()
				&& flashCardCounter >= 0) {
			FlashCard objCopy = new FlashCard();
			objCopy.setDefinition(listOfFlashCard.get(flashCardCounter)
					.getDefinition());
			objCopy.setFact(listOfFlashCard.get(flashCardCounter).getFact());
			objCopy.setFlashCardID(listOfFlashCard.get(flashCardCounter).getFlashCardID());
			objCopy.setTerm(listOfFlashCard.get(flashCardCounter).getTerm());
			objCopy.setRational(listOfFlashCard.get(flashCardCounter).getRational());
			objCopy.setMediaFileName(listOfFlashCard.get(flashCardCounter).getMediaFileName());
			objCopy.setMediaFileName_2(listOfFlashCard.get(flashCardCounter).getMediaFileName_2());
			objCopy.localPath = listOfFlashCard.get(flashCardCounter).localPath;
			return objCopy;
		} else {

			return null;
		}

	}

	public FlashCard startOver() {

		// Resets to the first index whatever came before; returns null when the list is null or
		// empty, leaving the counter at 0.
		flashCardCounter = 0;

		if (listOfFlashCard != null && listOfFlashCard.size() != 0
				&& flashCardCounter < listOfFlashCard.size()
				&& flashCardCounter >= 0) {
			FlashCard objCopy = new FlashCard();
			objCopy.setDefinition(listOfFlashCard.get(flashCardCounter)
					.getDefinition());
			objCopy.setFact(listOfFlashCard.get(flashCardCounter).getFact());
			objCopy.setFlashCardID(listOfFlashCard.get(flashCardCounter).getFlashCardID());
			objCopy.setTerm(listOfFlashCard.get(flashCardCounter).getTerm());
			objCopy.setRational(listOfFlashCard.get(flashCardCounter).getRational());
			objCopy.setMediaFileName(listOfFlashCard.get(flashCardCounter).getMediaFileName());
			objCopy.setMediaFileName_2(listOfFlashCard.get(flashCardCounter).getMediaFileName_2());
			objCopy.localPath = listOfFlashCard.get(flashCardCounter).localPath;
			return objCopy;
		} else {

			return null;
		}

	}

	
	/**
	 * Sets the cursor without a range check; the next getnextCard returns the card after it, so 2
	 * yields index 3 and -1 restarts at index 0.
	 */
	public void setFlashCardCounter(int counter)
	{
		flashCardCounter = counter;
	}

	
	private boolean isHeader;
	
	/**
	 * @return the isHeader
	 */
	public boolean isHeader() {
		return isHeader;
	}

	/**
	 * @param isHeader the isHeader to set
	 */
	public void setHeader(boolean isHeader) {
		this.isHeader = isHeader;
	}

	/**
	 * @return the sectionType
	 */
	public int getSectionType() {
		return sectionType;
	}

	/**
	 * @param sectionType the sectionType to set
	 */
	public void setSectionType(int sectionType) {
		this.sectionType = sectionType;
	}
	
	
	/**
	 * @return the isIneditMode
	 */
	public boolean isIneditMode() {
		return isIneditMode;
	}

	/**
	 * @param isIneditMode the isIneditMode to set
	 */
	public void setIneditMode(boolean isIneditMode) {
		this.isIneditMode = isIneditMode;
	}
	public String getSubjectID() {
		return SubjectID;
	}

	public void setSubjectID(String subjectID) {
		SubjectID = subjectID;
	}

	public String getFlashCardSetting() {
		return FlashCardSetting;
	}

	public void setFlashCardSetting(String flashCardSetting) {
		FlashCardSetting = flashCardSetting;
	}

	public String getOrderType() {
		return OrderType;
	}

	public void setOrderType(String orderType) {
		OrderType = orderType;
	}
	
	/**
	 * Struggling is an int separate from StruggleTerms and StruggleQuestions; nothing here links
	 * their values.
	 */
	public int getStruggling() {
		return Struggling;
	}

	public void setStruggling(int Struggling) {
		this.Struggling = Struggling;
	}

	
}
