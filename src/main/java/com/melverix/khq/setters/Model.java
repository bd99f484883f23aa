/*
 * Keeps process-wide, in-memory app state: the loaded course list, the current course, the user
 * profile and two login flags, reached through a single instance created on first use. None of it
 * is saved, so all of it starts empty again when the process restarts.
 */
package com.melverix.khq.setters;

import android.content.Context;

import java.util.ArrayList;

public class Model {

	
	private static Model mInstance;
	private ArrayList<Course> listOfCourses;
	private Course currenCourse;
	private UserProfile userProfile;	
	private boolean fb_login;
	private boolean gmail_login;

	public UserProfile getUserProfile() {
		return userProfile;
	}

	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	public Course getCurrenCourse() {
		return currenCourse;
	}

	public void setCurrenCourse(Course currenCourse) {
		this.currenCourse = currenCourse;
	}

	public boolean isFb_login() {
		return fb_login;
	}

	public void setFb_login(boolean fb_login) {
		this.fb_login = fb_login;
	}

	public boolean isGmail_login() {
		return gmail_login;
	}

	public void setGmail_login(boolean gmail_login) {
		this.gmail_login = gmail_login;
	}

	/**
	 * The Context is not used; the first call creates the instance.
	 */
	public static Model getInstance(Context context)
	{
		if(mInstance == null)
			mInstance = new Model();
		return mInstance;
	}

	public ArrayList<Course> getListOfCourses() {
		return listOfCourses;
	}

	public void setListOfCourses(ArrayList<Course> listOfCourses) {
		this.listOfCourses = listOfCourses;
	}	
}
