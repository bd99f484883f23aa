package com.melverix.khq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.Arrays;
import java.util.List;

/**
 * Posts the score in the PERCENTAGE extra to the user's Facebook feed, asking for the right to
 * publish first when the session lacks it. A sign-in or permission request that is cancelled or
 * fails just finishes.
 */
public class ActivityFacebookShare extends Activity {

	private static final String PUBLISH_PERMISSION = "publish_actions";
	private static final List<String> PUBLISH_PERMISSIONS = Arrays.asList(PUBLISH_PERMISSION);
	private String percentage;
	private boolean isScorePosted = false;

	private final Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			Log.d("test", "facebook share session state:" + state + " " + exception);
			if (state.isOpened() && session.isPermissionGranted(PUBLISH_PERMISSION)) {
				postScore(session);
			} else if (state.isClosed() || exception != null) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		percentage = getIntent().getStringExtra("PERCENTAGE");

		Session session = Session.getActiveSession();
		if (session == null || session.isClosed()) {
			session = new Session(this);
			Session.setActiveSession(session);
		}
		if (!session.isOpened()) {
			session.openForPublish(new Session.OpenRequest(this)
					.setPermissions(PUBLISH_PERMISSIONS).setCallback(statusCallback));
		} else if (session.isPermissionGranted(PUBLISH_PERMISSION)) {
			postScore(session);
		} else {
			session.addCallback(statusCallback);
			session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, PUBLISH_PERMISSIONS));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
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
	 * Posts the score once, tells the user how it went and finishes.
	 */
	private void postScore(Session session) {
		if (isScorePosted) {
			return;
		}
		isScorePosted = true;
		String message = "I have scored " + percentage + " on my quiz.";
		Request.newStatusUpdateRequest(session, message, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				if (response.getError() == null) {
					Toast.makeText(ActivityFacebookShare.this, "Your score is shared on Facebook.", Toast.LENGTH_LONG).show();
				} else {
					Log.d("test", "facebook share failed: " + response.getError());
					Toast.makeText(ActivityFacebookShare.this, "Your score could not be shared on Facebook.", Toast.LENGTH_LONG).show();
				}
				finish();
			}
		}).executeAsync();
	}
}
