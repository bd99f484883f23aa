/*
 * Describes one library course by ID and name, with an int purchase marker and a store product ID;
 * values pass in and out unchanged.
 */
package com.melverix.khq.setters;

/**
 * <h1>SetterLibrary.java</h1> This class contains getter-setter of courses in
 * library
 * 
 * 
 */
public class SetterLibrary {

	private String LibraryID;
	private String CourseName;
	/**
	 * Starts at 0 until setHasPurchased runs.
	 */
	private int HasPurchased;
	private String ios_product_id;

	public String getLibraryID() {
		return LibraryID;
	}

	public void setLibraryID(String libraryID) {
		LibraryID = libraryID;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setCourseName(String courseName) {
		CourseName = courseName;
	}

	public int getHasPurchased() {
		return HasPurchased;
	}

	public void setHasPurchased(int hasPurchased) {
		HasPurchased = hasPurchased;
	}

	/**
	 * Both Android accessors read and write the field named ios_product_id, the only product ID
	 * this class stores.
	 */
	public String getAndroid_product_id() {
		return ios_product_id;
	}

	public void setAndroid_product_id(String android_product_id) {
		this.ios_product_id = android_product_id;
	}

}
