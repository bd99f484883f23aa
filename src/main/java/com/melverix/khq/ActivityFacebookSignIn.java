package com.melverix.khq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.Arrays;

/**
 * Signs the user in with Facebook (the active Session, which logout closes), reads the user and
 * hands it back: result code 3 with FIRSTNAME, LASTNAME, FB_USERID and USER_MAIL. A cancelled or
 * failed sign-in just finishes.
 */
public class ActivityFacebookSignIn extends Activity {

	private static final int FACEBOOK_RESULT_CODE = 3;
	private boolean isUserRequested = false;

	private final Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			Log.d("test", "facebook session state:" + state + " " + exception);
			if (state.isOpened()) {
				requestUser(session);
			} else if (state.isClosed()) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			requestUser(session);
		} else {
			Session.openActiveSession(this, true,
					Arrays.asList("public_profile", "email"), statusCallback);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode,
					resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The session outlives this screen, so its later changes must not come back here.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().removeCallback(statusCallback);
		}
	}

	/**
	 * Reads the signed-in user once; the result is set only when the user could be read.
	 */
	private void requestUser(Session session) {
		if (isUserRequested) {
			return;
		}
		isUserRequested = true;
		Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser user, Response response) {
				if (user != null) {
					Object mail = user.getProperty("email");
					Intent intent = new Intent();
					intent.putExtra("FIRSTNAME", user.getFirstName());
					intent.putExtra("LASTNAME", user.getLastName());
					intent.putExtra("FB_USERID", user.getId());
					intent.putExtra("USER_MAIL", mail == null ? "" : mail.toString());
					setResult(FACEBOOK_RESULT_CODE, intent);
				} else {
					Log.d("test", "facebook user not read: " + response.getError());
				}
				finish();
			}
		});
		Bundle parameters = new Bundle();
		parameters.putString("fields", "id,first_name,last_name,email");
		request.setParameters(parameters);
		request.executeAsync();
	}
}
