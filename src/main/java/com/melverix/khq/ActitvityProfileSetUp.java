/*
 * Shows a sign-up form, loads college suggestions from a server list, and sends the entered
 * profile to the server. onCreate installs a custom action bar before the content view, then
 * initViews binds the fields, sets fonts and starts the college download. The create button runs
 * createProfileNew, which checks the confirm fields locally and only then queues a Volley POST; a
 * success reply, shown in a dialog, clears and rewrites the stored preferences and finishes with
 * result 4. onActivityResult sends returned Google or Facebook data to the matching login method,
 * which stores the user the same way when Status is true.
 */
package com.melverix.khq;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.pref.Pref;
import com.melverix.khq.progress.ProgressHUD;
import com.melverix.khq.util.Util;
import com.melverix.khq.volley.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for both the create button and the action-bar menu image; onClick
 * tells them apart by view id.
 */
public class ActitvityProfileSetUp extends Activity implements View.OnClickListener {
	private ImageView imgBackButton;
	private ImageView imageMenu;

	private EditText edtFirstName;
	private EditText edtLastName;
	private EditText edtEmail;
	private EditText edtConfirmEmail;
	private EditText edtPassword;
	private EditText edtConfirmPassword;
	private TextView txtTitleProfileSetup;
	private TextView txt_btn_CreateProfile;
	private AutoCompleteTextView autoedtCollege;
	/**
	 * Backing list for the college suggestions, rebuilt from scratch on each successful college
	 * response.
	 */
	private ArrayList<String> listOfCollages;

	/**
	 * Compared against resultCode, not requestCode, in onActivityResult; a result of 1 selects the
	 * Google login path.
	 */
	private static final int GOOGLE_PLUS_RESULT_CODE = 1;
	/**
	 * A result of 3 selects the Facebook login path.
	 */
	private static final int FACEBOOK_REQUEST_CODE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView further down, since Android rejects window feature
		// requests after content is set.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		ActionBar actionBar = getActionBar();
		Log.d("test", "actionBar:" + actionBar);
		// The action bar can be null depending on the theme; then the custom bar is skipped and
		// imageMenu and imgBackButton stay null.
		if (actionBar != null) {
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			View view = View.inflate(this, R.layout.actionbar2, null);
			actionBar.setCustomView(view);
			// Tapping the left area of the custom bar acts as back by finishing the activity.
			LinearLayout linLeft = (LinearLayout) view.findViewById(R.id.lin_left_actionbar);
			linLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();

				}
			});

			imageMenu = (ImageView) view.findViewById(R.id.imageActionBarMenue);
			imgBackButton = (ImageView) view.findViewById(R.id.imageActionBar2Back);
			imageMenu.setOnClickListener(this);
			// The menu image keeps its click listener even though it is hidden, so it only fires
			// if made visible elsewhere.
			imageMenu.setVisibility(View.GONE);
			imgBackButton.setVisibility(View.VISIBLE);
		}
		// Set after the action bar work and before initViews, so every findViewById there resolves
		// against activity_profile_setup.
		setContentView(R.layout.activity_profile_setup);
		initViews();

	}

	private void initViews() {

		edtFirstName = (EditText) findViewById(R.id.edt_user_first_name);
		edtLastName = (EditText) findViewById(R.id.edt_user_last_name);
		edtEmail = (EditText) findViewById(R.id.edt_user_email);
		edtConfirmEmail = (EditText) findViewById(R.id.edt_user_confirm_email);
		edtPassword = (EditText) findViewById(R.id.edt_user_password);
		edtConfirmPassword = (EditText) findViewById(R.id.edt_user_confirm_password);
		autoedtCollege = (AutoCompleteTextView) findViewById(R.id.autoedt_user_college);
		txt_btn_CreateProfile = (TextView) findViewById(R.id.btn_create_profile);
		txtTitleProfileSetup = (TextView) findViewById(R.id.txtActProfileSet);

		txt_btn_CreateProfile.setOnClickListener(this);
		Fonts.getInstance().setEditTextFont(autoedtCollege, Fonts.MULI_300);
		Fonts.getInstance().setEditTextFont(edtConfirmEmail, Fonts.MULI_300);
		Fonts.getInstance().setEditTextFont(edtConfirmPassword, Fonts.MULI_300);
		Fonts.getInstance().setEditTextFont(edtEmail, Fonts.MULI_300);
		Fonts.getInstance().setEditTextFont(edtFirstName, Fonts.MULI_300);
		Fonts.getInstance().setEditTextFont(edtLastName, Fonts.MULI_300);
		Fonts.getInstance().setEditTextFont(edtPassword, Fonts.MULI_300);

		Fonts.getInstance().setTextViewFont(txtTitleProfileSetup, Fonts.OSWALD_BOLD);
		Fonts.getInstance().setTextViewFont(txt_btn_CreateProfile, Fonts.OSWALD_LIGHT);

		// Runs as the last step of setup, so the download starts only after the college field
		// exists to receive its adapter.
		threadLoadCollages();
	}

	/* To get list Of Collages */
	public void threadLoadCollages() {
		String url = "http://service.example/" + getResources().getString(R.string.url_load_colleges);
		// Shown before the request is queued; both listeners below dismiss it, so it closes on
		// success and on failure.
		final ProgressHUD progressHUD = ProgressHUD.show(ActitvityProfileSetUp.this, "Loading", false, false, null);
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Util.setCustomHeader(url), new Response.Listener<JSONArray>() {

			@Override
			public void onResponse(JSONArray response) {
				progressHUD.dismiss();

				// A new list per response, so a later load replaces earlier suggestions instead of
				// adding to them.
				listOfCollages = new ArrayList<String>();
				for (int i = 0; i < response.length(); i++) {
					try {
						// An element without a "College" string throws here and is skipped by the
						// catch; for three elements with the middle one lacking the key, the list
						// ends with two names.
						JSONObject jsonObj = response.getJSONObject(i);
						String colleges = jsonObj.getString("College");
						listOfCollages.add(colleges);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Built and set inside the loop, so for an empty response array no adapter is
					// set and the field keeps whatever suggestions it had.
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActitvityProfileSetUp.this, android.R.layout.simple_list_item_1, listOfCollages) {
						// Reapplies the form's font to each suggestion row, since the stock list
						// item layout uses the default font.
						public View getView(int position, View convertView, ViewGroup parent) {
							View view = super.getView(position, convertView, parent);
							TextView tv = (TextView) view.findViewById(android.R.id.text1);
							Fonts.getInstance().setTextViewFont(tv, Fonts.MULI_300);
							return view;
						}
					};

					autoedtCollege.setAdapter(adapter);
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError e) {
				// On failure the suggestions are left unchanged, so on a first load the field
				// offers none.
				progressHUD.dismiss();
			}
		});

		// 120 seconds becomes an initial timeout of 120000 ms per attempt, with Volley's default
		// retry count and backoff multiplier.
		jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(ActitvityProfileSetUp.this).getRequestQueue().add(jsonArrayRequest);
	}

	@Override
	public void onClick(View view) {
		// Views whose id matches neither case fall through and are ignored.
		switch (view.getId()) {
		case R.id.btn_create_profile:
			createProfileNew();
			break;

		case R.id.imageActionBarBack:
			Log.d("test", "back Click");
			finish();
			break;

		}
	}

	/* This is call new Method For Create Profile At Server Side */
	public void createProfileNew() {
		// Shown first, so every exit path below, including a failed validation, has to dismiss it.
		final ProgressHUD progressHUD = ProgressHUD.show(this, "Loading...", false, false, null);

		String strPassword = edtPassword.getText().toString();
		String strConfirmPassword = edtConfirmPassword.getText().toString();

		String firstName = edtFirstName.getText().toString();
		String lastName = edtLastName.getText().toString();
		String email = edtEmail.getText().toString().trim();
		String confirmEmail = edtConfirmEmail.getText().toString();
		String college = autoedtCollege.getText().toString();
		String url = "https://service.example/" + getString(R.string.url_profile_setup);
		// Both e-mails are trimmed and compared ignoring case, so "Abc " and " abc" match;
		// passwords are compared exactly, so "Abc" and "abc" do not.
		boolean emailsMatch = email.equalsIgnoreCase(confirmEmail.trim());
		boolean passwordsMatch = strPassword.equals(strConfirmPassword);
		if (!emailsMatch || !passwordsMatch) {
			progressHUD.dismiss();
			// Passing null clears an error left from a previous attempt, so correcting one field
			// removes only its own message.
			edtConfirmEmail.setError(emailsMatch ? null : "The e-mail addresses do not match");
			edtConfirmPassword.setError(passwordsMatch ? null : "The passwords do not match");
			return;
		}

		RequestQueue queue = VolleySingleton.getInstance(ActitvityProfileSetUp.this).getRequestQueue();

		// The POST body comes from getParams below, which Volley calls when it builds the body, so
		// the fields are read at send time rather than here.
		StringRequest stringPostRequest = new StringRequest(Request.Method.POST, Util.setCustomHeader(url), new Response.Listener<String>() {

			@Override
			public void onResponse(String responce) {
				Log.d("Post Response", responce);
				try {

					progressHUD.dismiss();
					// Expects an array whose first object holds a "UserInfo" array whose first
					// object carries Success, ResponseMessage and the user fields; any missing key
					// throws, the catch below logs it, and no dialog appears.
					JSONArray jsarray = new JSONArray(responce);
					JSONObject jsonobj = jsarray.getJSONObject(0);
					JSONArray jsarray2 = jsonobj.getJSONArray("UserInfo");
					final JSONObject jsonobjectProfileResponce = jsarray2.getJSONObject(0);
					final String success = jsonobjectProfileResponce.getString("Success");

					// Reuses the forgot-password dialog layout to show the server's message with a
					// single OK view.
					final Dialog dialog = new Dialog(ActitvityProfileSetUp.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					// set the custom dialog components - text and button
					dialog.setContentView(R.layout.dailog_forgot_password);

					TextView textForgotPass = (TextView) dialog.findViewById(R.id.txtDialogForgotPass);
					textForgotPass.setText(jsonobjectProfileResponce.getString("ResponseMessage"));
					View view = dialog.findViewById(R.id.txtDialogForgotPassOk);

					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							dialog.dismiss();

							// Only a Success of "1" signs the user in; any other value just closes
							// the dialog and leaves the form open for another try.
							if (success.equalsIgnoreCase("1")) {

								// All stored preferences are wiped first, so nothing from a
								// previous session survives alongside the new user.
								Pref.getInstance(ActitvityProfileSetUp.this).clearAllPreferences();
								// The last name comes from the form, while first name, e-mail and
								// user id come from the reply.
								String lastName = edtLastName.getText().toString();
								String userFirstName = "";
								String email, UserID;
								// If a key is missing, e-mail and UserID fall back to empty, but
								// userFirstName keeps any value read before the failure; with
								// UserID missing, the first name is still stored while the e-mail
								// is reset to empty.
								try {
									email = jsonobjectProfileResponce.getString("UserEmailAddress");
									userFirstName = jsonobjectProfileResponce.getString("UserFirstName");
									UserID = jsonobjectProfileResponce.getString("UserID");
								} catch (JSONException e) {
									email = "";
									UserID = "";
									e.printStackTrace();
								}

								Pref.getInstance(ActitvityProfileSetUp.this).setLastName(lastName);
								Pref.getInstance(ActitvityProfileSetUp.this).setFirstName(userFirstName);
								Pref.getInstance(ActitvityProfileSetUp.this).setEmailId(email);
								Pref.getInstance(ActitvityProfileSetUp.this).setUserId(UserID);
								Pref.getInstance(ActitvityProfileSetUp.this).setISLogin(true);
								Pref.getInstance(ActitvityProfileSetUp.this).setVersionCode(BuildConfig.VERSION_CODE);
								// Result code 4 is the same one the Google and Facebook paths
								// return, so the caller sees one outcome for every successful
								// sign-in.
								setResult(4);
								finish();
							}
						}
					});
					dialog.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// The form stays filled and no message is shown to the user, so they can press
				// create again.
				progressHUD.dismiss();
				Log.d("POST error: ", String.valueOf(error.getMessage()));
			}

		}) {
			// Sends the stored user id with the form fields; the confirm fields are not sent,
			// since the check already happened locally.
			protected Map<String, String> getParams() {
				Map<String, String> MyData = new HashMap<String, String>();
				String userID = Pref.getInstance(ActitvityProfileSetUp.this).getUser_Id();
				String password = edtPassword.getText().toString();
				String firstName = edtFirstName.getText().toString();
				String lastName = edtLastName.getText().toString();
				String email = edtEmail.getText().toString().trim();
				String college = autoedtCollege.getText().toString();

				MyData.put("UserID", userID);
				MyData.put("FirstName", firstName);
				MyData.put("LastName", lastName); // Add the data you'd like to
													// send to the server.
				MyData.put("Email", email);
				MyData.put("Password", password);
				MyData.put("CollegeUniversity", college);

				return MyData;
			}
		};
		// Adding request to the queue
		queue.add(stringPostRequest);

	}

	/* Older GET-based variant; onClick uses createProfileNew */
	public void createProfile() {
		final ProgressHUD progressHUD = ProgressHUD.show(this, "Loading...", false, false, null);
		String password;
		try {
			// The password is URL-encoded as UTF-8; if encoding throws, the raw text goes into the
			// URL instead.
			password = URLEncoder.encode(edtPassword.getText().toString(), "UTF-8");
		} catch (Exception e) {
			password = edtPassword.getText().toString();
		}
		String confirmPassWord;
		try {
			confirmPassWord = URLEncoder.encode(edtConfirmPassword.getText().toString(), "UTF-8");
		} catch (Exception e) {
			confirmPassWord = edtConfirmPassword.getText().toString();
		}

		String firstName = edtFirstName.getText().toString();
		String lastName = edtLastName.getText().toString();
		String email = edtEmail.getText().toString().trim();
		String confirmEmail = edtConfirmEmail.getText().toString();
		String college = autoedtCollege.getText().toString();

		// Name and college have only spaces replaced, so "Mary Ann" becomes "Mary%20Ann"; the
		// e-mails go in as typed, and the confirm values are sent as Email2 and Password2 for the
		// server to compare.
		String url = "https://service.example/" + getString(R.string.url_profile_setup) + "&FirstName=" + firstName.replaceAll(" ", "%20").trim() + "&LastName=" + lastName.replaceAll(" ", "%20") + "&Email=" + email + "&Email2=" + confirmEmail + "&Password="
				+ password + "&Password2=" + confirmPassWord + "&CollegeUniversity=" + college.replaceAll(" ", "%20");
		// The URL carries the password, so it is not logged
		Log.d("test", "create profile request (credentials omitted)");
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Util.setCustomHeader(url), new Response.Listener<JSONArray>() {

			@Override
			public void onResponse(JSONArray response) {
				Log.d("test", response.toString());
				try {

					progressHUD.dismiss();
					// Volley has already parsed the reply as an array here; the rest follows the
					// same shape and dialog flow as createProfileNew.
					JSONObject jsonobj = response.getJSONObject(0);
					JSONArray jsarray2 = jsonobj.getJSONArray("UserInfo");
					final JSONObject jsonobjectProfileResponce2 = jsarray2.getJSONObject(0);
					final String success = jsonobjectProfileResponce2.getString("Success");

					final Dialog dialog = new Dialog(ActitvityProfileSetUp.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					// set the custom dialog components - text and button
					dialog.setContentView(R.layout.dailog_forgot_password);

					TextView textForgotPass = (TextView) dialog.findViewById(R.id.txtDialogForgotPass);
					textForgotPass.setText(jsonobjectProfileResponce2.getString("ResponseMessage"));
					View view = dialog.findViewById(R.id.txtDialogForgotPassOk);

					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							dialog.dismiss();

							if (success.equalsIgnoreCase("1")) {

								Pref.getInstance(ActitvityProfileSetUp.this).clearAllPreferences();
								String lastName = edtLastName.getText().toString();
								String userFirstName = "";
								String email, UserID;
								try {
									email = jsonobjectProfileResponce2.getString("UserEmailAddress");
									userFirstName = jsonobjectProfileResponce2.getString("UserFirstName");
									UserID = jsonobjectProfileResponce2.getString("UserID");
								} catch (JSONException e) {
									email = "";
									UserID = "";
									e.printStackTrace();
								}

								Pref.getInstance(ActitvityProfileSetUp.this).setLastName(lastName);
								Pref.getInstance(ActitvityProfileSetUp.this).setFirstName(userFirstName);
								Pref.getInstance(ActitvityProfileSetUp.this).setEmailId(email);
								Pref.getInstance(ActitvityProfileSetUp.this).setUserId(UserID);
								Pref.getInstance(ActitvityProfileSetUp.this).setISLogin(true);
								Pref.getInstance(ActitvityProfileSetUp.this).setVersionCode(BuildConfig.VERSION_CODE);
								setResult(4);
								finish();
							}
						}
					});
					dialog.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				progressHUD.dismiss();
				Log.d("test", error.toString());
			}
		});

		jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(ActitvityProfileSetUp.this).getRequestQueue().add(jsonArrayRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The two checks are independent; each reads the returned extras by its own keys and hands
		// them to the matching login method.
		if (resultCode == GOOGLE_PLUS_RESULT_CODE) {
			Log.d("test", "Name in result" + data.getStringExtra("FIRSTNAME"));
			threadLoginThroughGamil(data.getStringExtra("FIRSTNAME"), data.getStringExtra("LASTNAME"), data.getStringExtra("GOOGLE_ID"), data.getStringExtra("EMAIL_ID"));
		}

		if (resultCode == FACEBOOK_REQUEST_CODE) {
			Log.d("test", "Name in result of Facebook :" + data.getStringExtra("FIRSTNAME"));
			threadLoginThrougnFacebook(data.getStringExtra("FIRSTNAME"), data.getStringExtra("LASTNAME"), data.getStringExtra("FB_USERID"), data.getStringExtra("USER_MAIL"));
		}
	}

	public void threadLoginThroughGamil(final String firstName, final String lastName, final String googleId, final String emailID) {
		// Names and e-mail go through Uri.encode, so "Mary Ann" becomes "Mary%20Ann", while the
		// Google id is appended as it is.
		String url = "http://service.example/" + getResources().getString(R.string.url_login_through_gmail) + "FirstName=" + Uri.encode(firstName) + "&LastName=" + Uri.encode(lastName) + "&Email=" + Uri.encode(emailID) + "&GoogleID="
				+ googleId;
		Log.d("test", "url of gmil login......" + url);
		final ProgressHUD progressHUD = ProgressHUD.show(this, "Loading...", false, false, null);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Util.setCustomHeader(url), null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonobject) {
				Log.d("test", "responce of gmail login......" + jsonobject);
				progressHUD.dismiss();

				try {
					// Status is compared ignoring case, so "True" or "TRUE" also pass; any other
					// value only closes the HUD and keeps the activity open, and a missing Status
					// is caught below.
					if (jsonobject.getString("Status").equalsIgnoreCase("true")) {
						// Names and e-mail come from the sign-in data and only the user id from
						// the reply; unlike the form path, existing preferences are not cleared
						// first.
						Pref.getInstance(ActitvityProfileSetUp.this).setFirstName(firstName);
						Pref.getInstance(ActitvityProfileSetUp.this).setLastName(lastName);
						Pref.getInstance(ActitvityProfileSetUp.this).setEmailId(emailID);
						Pref.getInstance(ActitvityProfileSetUp.this).setUserId(jsonobject.getString("UserID"));
						Pref.getInstance(ActitvityProfileSetUp.this).setISLogin(true);
						Pref.getInstance(ActitvityProfileSetUp.this).setVersionCode(BuildConfig.VERSION_CODE);
						// Marks the session as a Google sign-in, the counterpart of the Facebook
						// flag set in the other login method.
						Pref.getInstance(ActitvityProfileSetUp.this).setISLoginWithGmail(true);
						setResult(4);
						finish();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				progressHUD.dismiss();
				Log.d("test", "error rsponce of facebook thread.." + error);

			}
		});
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(ActitvityProfileSetUp.this).getRequestQueue().add(jsonObjectRequest);

	}

	public void threadLoginThrougnFacebook(final String firstName, final String lastName, final String facebookId, final String emailID) {
		// Same build as the Google URL, except the Facebook id comes before the e-mail and is
		// appended without encoding.
		String url = "http://service.example/" + getResources().getString(R.string.url_login_through_facebook) + "FirstName=" + Uri.encode(firstName) + "&LastName=" + Uri.encode(lastName) + "&FacebookID=" + facebookId
				+ "&Email=" + Uri.encode(emailID);
		final ProgressHUD progressHUD = ProgressHUD.show(this, "Loading...", false, false, null);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Util.setCustomHeader(url), null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jsonobject) {
				Log.d("test", "responce of facebook login......" + jsonobject);
				progressHUD.dismiss();

				try {
					// Compared ignoring case, so this accepts exactly the same Status values as
					// the Google path.
					if (jsonobject.getString("Status").equalsIgnoreCase("True")) {
						Pref.getInstance(ActitvityProfileSetUp.this).setFirstName(firstName);
						Pref.getInstance(ActitvityProfileSetUp.this).setLastName(lastName);
						Pref.getInstance(ActitvityProfileSetUp.this).setEmailId(emailID);
						Pref.getInstance(ActitvityProfileSetUp.this).setUserId(jsonobject.getString("UserID"));
						Pref.getInstance(ActitvityProfileSetUp.this).setISLogin(true);
						Pref.getInstance(ActitvityProfileSetUp.this).setISLoginWithFaceBook(true);
						Pref.getInstance(ActitvityProfileSetUp.this).setVersionCode(BuildConfig.VERSION_CODE);
						setResult(4);
						finish();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				progressHUD.dismiss();
				Log.d("test", "error rsponce of facebook thread.." + error);

			}
		});
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(ActitvityProfileSetUp.this).getRequestQueue().add(jsonObjectRequest);

	}

}
