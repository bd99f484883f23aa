package com.melverix.khq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs the user in with Google and hands the account back to the caller: result code 1 with
 * FIRSTNAME, LASTNAME, GOOGLE_ID and EMAIL_ID. A cancelled or failed sign-in just finishes.
 */
public class ActivityGooglePlusLogin extends Activity {

	private static final int GOOGLE_PLUS_RESULT_CODE = 1;
	private static final int RC_SIGN_IN = 9001;
	private GoogleApiClient mGoogleApiClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
				GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
		mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(
				Auth.GOOGLE_SIGN_IN_API, gso).build();
		// After a recreation the sign-in screen is already open; its result still comes here.
		if (savedInstanceState == null) {
			startActivityForResult(
					Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient),
					RC_SIGN_IN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != RC_SIGN_IN) {
			return;
		}
		GoogleSignInResult result = data == null ? null : Auth.GoogleSignInApi
				.getSignInResultFromIntent(data);
		if (result != null && result.isSuccess() && result.getSignInAccount() != null) {
			GoogleSignInAccount account = result.getSignInAccount();
			Intent intent = new Intent();
			intent.putExtra("FIRSTNAME", account.getGivenName());
			intent.putExtra("LASTNAME", account.getFamilyName());
			intent.putExtra("GOOGLE_ID", account.getId());
			intent.putExtra("EMAIL_ID", account.getEmail());
			setResult(GOOGLE_PLUS_RESULT_CODE, intent);
		} else {
			Log.d("test", "google sign-in not completed: "
					+ (result == null ? "no result" : result.getStatus()));
		}
		finish();
	}
}
