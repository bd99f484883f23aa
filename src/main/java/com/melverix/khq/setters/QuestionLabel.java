package com.melverix.khq.setters;

import java.io.Serializable;

/**
 * Setter class for QuestionLabel object.
 */
public class QuestionLabel implements Serializable {

	/**
	 * Fixed so serialized labels inside a Question stay readable across rebuilds.
	 */
	private static final long serialVersionUID = -1274120561467773666L;
	private String Label_ID;
	private String Label_Text;
	/**
	 * Kept as a string, so sorting on it compares text: "10" sorts before "2" unless it is parsed
	 * first.
	 */
	private String Sequence;
	/**
	 * @return the label_ID
	 */
	public String getLabel_ID() {
		return Label_ID;
	}
	/**
	 * @param label_ID the label_ID to set
	 */
	public void setLabel_ID(String label_ID) {
		Label_ID = label_ID;
	}
	/**
	 * @return the label_Text
	 */
	public String getLabel_Text() {
		return Label_Text;
	}
	/**
	 * @param label_Text the label_Text to set
	 */
	public void setLabel_Text(String label_Text) {
		Label_Text = label_Text;
	}
	/**
	 * @return the sequence
	 */
	public String getSequence() {
		return Sequence;
	}
	/**
	 * @param sequence the sequence to set
	 */
	public void setSequence(String sequence) {
		Sequence = sequence;
	}
	
	
}
