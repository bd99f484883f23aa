package com.melverix.khq.setters;

/**
 * Setter for FlashCard API.
 */
public class FlashCard {

	private String FlashCardID;
	private String Term;
	private String Definition;
	private String Fact;
	private String Rational;
	/**
	 * The media names start as "" rather than null and stay that way until a setter is called.
	 */
	private String MediaFileName = "";
	private String MediaFileName_2= "";
	
	/**
	 * Public fields, read and written directly with no accessors.
	 */
	public int orderOfFlashCards;
	public int beenSized;
	public int width;
	public int height;
	public int definationShowBeforeQuestion;
	public String localPath = "";
	public int ansBeenSized;

	public String getMediaFileName() {
		return MediaFileName;
	}
	public String getMediaFileName_2() {
		return MediaFileName_2;
	}
	public void setMediaFileName(String mediaFileName) {
		MediaFileName = mediaFileName;
	}
	public void setMediaFileName_2(String mediaFileName_2) {
		MediaFileName_2 = mediaFileName_2;
	}
	/**
	 * @return the flashCardID
	 */
	public String getFlashCardID() {
		return FlashCardID;
	}
	/**
	 * @param flashCardID the flashCardID to set
	 */
	public void setFlashCardID(String flashCardID) {
		FlashCardID = flashCardID;
	}
	/**
	 * @return the term
	 */
	public String getTerm() {
		return Term;
	}
	/**
	 * @param term the term to set
	 */
	public void setTerm(String term) {
		Term = term;
	}
	/**
	 * @return the definition
	 */
	public String getDefinition() {
		return Definition;
	}
	/**
	 * @param definition the definition to set
	 */
	public void setDefinition(String definition) {
		Definition = definition;
	}
	/**
	 * @return the fact
	 */
	public String getFact() {
		return Fact;
	}
	/**
	 * @param fact the fact to set
	 */
	public void setFact(String fact) {
		Fact = fact;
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
	 * The flag is 0 until this runs, and this only ever sets it to 1. Nothing in this class sets
	 * it back.
	 */
	public void setBeenSized(){
		beenSized = 1;
		return;
	}
	public void setAnsBeenSized(){
		ansBeenSized = 1;
		return;
	}
	

	@Override
	public String toString() {
		// Shows only the ID, e.g. "FlashCardID:12".
		return "FlashCardID:"+FlashCardID;
	}
	
}
