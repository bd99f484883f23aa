package com.melverix.khq.setters;

/**
 * The signed-in user, as kept in Model.
 */
public class UserProfile {

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
