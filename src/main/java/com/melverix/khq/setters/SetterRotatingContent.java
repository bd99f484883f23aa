/*
 * Holds one item of rotating content as strings for its ID, title, image, summary and URL; it is
 * Serializable so an item can be passed or saved whole, and each accessor reads or replaces one
 * field without checks.
 */
package com.melverix.khq.setters;

import java.io.Serializable;

/**
 * <h1>SetterRotatingContent.java</h1> This class contains getter-setter of
 * rotating content
 * 
 * 
 */

public class SetterRotatingContent implements Serializable {

	/**
	 * Fixed version ID so serialized items stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -1124983743098990215L;
	private String ContentID;
	private String ContentTitle;
	private String ContentImage;
	private String ContentSummary;
	private String ContentURL;

	public String getContentID() {
		return ContentID;
	}

	public void setContentID(String contentID) {
		this.ContentID = contentID;
	}

	public String getContentTitle() {
		return ContentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.ContentTitle = contentTitle;
	}

	public String getContentImage() {
		return ContentImage;
	}

	public void setContentImage(String contentImage) {
		this.ContentImage = contentImage;
	}

	public String getContentSummary() {
		return ContentSummary;
	}

	public void setContentSummary(String contentSummary) {
		this.ContentSummary = contentSummary;
	}

	public String getContentURL() {
		return ContentURL;
	}

	public void setContentURL(String contentURL) {
		this.ContentURL = contentURL;
	}

}
