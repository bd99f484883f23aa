/*
 * Holds one answer option of a question as strings for its ID, number, text and sequence, plus a
 * flag for whether it is selected; each accessor reads or replaces one field with no checks, and
 * every field stays null or false until set.
 */
package com.melverix.khq.setters;

import java.io.Serializable;

/**
 * <h1>QuestionOption.java</h1> This class contains getter-setter of question
 * options
 * 
 * 
 */
public class QuestionOption implements Serializable {

	/**
	 * Kept fixed so serialized options can still be read back after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 6055638003761343860L;

	private String Option_ID;

	private String Option_Number;

	private String Option_Text;

	private String Option_Sequence;

	private boolean isSeleted;

	public QuestionOption() {

	}

	public String getOption_ID() {
		return Option_ID;
	}

	public void setOption_ID(String option_ID) {
		this.Option_ID = option_ID;
	}

	public String getOption_Number() {
		return Option_Number;
	}

	public void setOption_Number(String option_Number) {
		this.Option_Number = option_Number;
	}

	public String getOption_Text() {
		return Option_Text;
	}

	public void setOption_Text(String option_Text) {
		this.Option_Text = option_Text;
	}

	public String getOption_Sequence() {
		return Option_Sequence;
	}

	public void setOption_Sequence(String option_Sequence) {
		this.Option_Sequence = option_Sequence;
	}

	public boolean isSeleted() {
		return isSeleted;
	}

	public void setSeleted(boolean isSeleted) {
		this.isSeleted = isSeleted;
	}

	
}
