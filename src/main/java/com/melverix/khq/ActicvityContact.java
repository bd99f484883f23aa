/*
 * Shows a contact screen that prefills the name and email from stored preferences, loads a contact
 * email and website from a server feed, and submits a validated contact form as a GET request.
 * onCreate sets up a custom action bar whose left area closes the activity. initViews then binds
 * the fields, fonts and listeners and starts the info request. Both network calls go through the
 * shared Volley queue, and each shows a progress HUD that its success or error listener dismisses.
 * mEmail and mWebsite are written only by the info response and read only by the two icon clicks.
 */
package com.melverix.khq;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActicvityContact extends Activity implements View.OnClickListener
{
	/**
	 * This icon is only made visible; taps are handled by the surrounding left LinearLayout.
	 */
	private ImageView imgBackButton;
	private EditText edtEmail, edtMessage, edtName, edtPhone;
	private TextView txtSend, txtContactTitle;
	/**
	 * Filled by the contact info response; they stay null until it arrives, and also if the
	 * request or parsing fails.
	 */
	private String mEmail, mWebsite;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The window feature has to be requested before setContentView below, or the platform
		// throws.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		ActionBar actionBar = getActionBar();
		if (actionBar != null)
		{
			actionBar.setBackgroundDrawable((ColorDrawable) getResources().getDrawable(R.color.splash_screen_bg_color));
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

			View view = View.inflate(this, R.layout.actionbar2, null);

			actionBar.setCustomView(view);

			// The whole left container handles back, so a tap beside the icon also finishes the
			// activity.
			LinearLayout linBack = (LinearLayout) view.findViewById(R.id.lin_left_actionbar);
			linBack.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					finish();
				}
			});

			View menuBtn = view.findViewById(R.id.imageActionBarMenue);
			menuBtn.setVisibility(View.GONE);

			imgBackButton = (ImageView) view.findViewById(R.id.imageActionBar2Back);
			imgBackButton.setVisibility(View.VISIBLE);
		}

		setContentView(R.layout.activity_contact);
		initViews();
	}

	private void initViews()
	{
		findViewById(R.id.imgContactEmail).setOnClickListener(this);
		findViewById(R.id.imgContactWebIcon).setOnClickListener(this);

		edtEmail = (EditText) findViewById(R.id.edtContactEmail);
		edtMessage = (EditText) findViewById(R.id.edtContactMessage);
		edtName = (EditText) findViewById(R.id.edtContactName);
		edtPhone = (EditText) findViewById(R.id.edtContactPhone);
		txtSend = (TextView) findViewById(R.id.txtContactSend);
		txtContactTitle = (TextView) findViewById(R.id.txtContactTitle);

		Fonts.getInstance().setEditTextFont(edtEmail, Fonts.MULI_300);
		Fonts.getInstance().setEditTextFont(edtMessage, Fonts.MULI_300);
		Fonts.getInstance().setEditTextFont(edtName, Fonts.MULI_300);
		Fonts.getInstance().setEditTextFont(edtPhone, Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(txtSend, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtContactTitle, Fonts.OSWALD_BOLD);

		Pref preference = Pref.getInstance(this);
		// Concatenating with "" turns a null stored email into the text "null" instead of
		// throwing; the name line below likewise shows "null null" when both parts are missing.
		String email = "" + preference.getEmailID();
		edtEmail.setText(email);

		String sFirstName_LastName = preference.getFirstName() + " " + preference.getLastName();
		edtName.setText(sFirstName_LastName);

		txtSend.setOnClickListener(this);

		// Starts the info request only after every view is bound.
		threadLoadFragmentContact();

	}

	public void threadLoadFragmentContact()
	{
		// Held final so both listeners can reach it; exactly one of them runs and dismisses it.
		final ProgressHUD progressHUD = ProgressHUD.show (this, "Loading...", false, false, null);
		String url = "http://feed.quickread.example/" + getResources().getString(R.string.url_contact_info);

		Log.d("test", "url:" + url);

		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Util.setCustomHeader(url), new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				progressHUD.dismiss();
				try {
					// Expects an array whose first object holds a "ContactInfo" array whose first
					// entry has Email and Website; a missing key throws JSONException, which is
					// only printed, and leaves both fields unchanged.
					JSONArray jsonArray = response.getJSONObject(0).getJSONArray("ContactInfo");
					JSONObject info = jsonArray.getJSONObject(0);
					mEmail = info.getString("Email");
					mWebsite = info.getString("Website");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressHUD.dismiss();
			}
		});
		// Each attempt may take 120 s (TimeUnit gives 120000 ms); the retry count and backoff
		// multiplier use the Volley defaults.
		jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(this).getRequestQueue().add(jsonArrayRequest);
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.imgContactEmail:
			// mEmail is passed as it stands, which is still null if the info request has not
			// succeeded.
			Util.senEmail(this, "", "", mEmail);
			break;
		case R.id.imgContactWebIcon:
			Util.openUrlInBrowser( this, mWebsite);
			break;
		case R.id.txtContactSend:
			threadUploadContactInformation();
			break;
		}

	}

	public void threadUploadContactInformation()
	{
		Log.d("DKING", "ActivityContact - Submitting Contact Form");
		// All three checks run even after one fails, so every invalid field shows its own error at
		// once.
		Boolean canSubmit = true;

		// The name is only checked in trimmed form; it is sent untrimmed, so "  Ann " keeps its
		// spaces.
		String sName = edtName.getText().toString();
		String sEmail = edtEmail.getText().toString().trim();
		String sMessage = edtMessage.getText().toString().trim();

		// Validate Name
		if (sName.trim().length() <= 0)
		{
			edtName.setError("Name is required");
			canSubmit = false;
		}

		// Validate Email
		if (sEmail.trim().length() > 0)
		{
			if (!isEmailValid(sEmail))
			{
				canSubmit = false;
				edtEmail.setError("You have provided an invalid email address");
			}
		}
		else
		{
			canSubmit = false;
			edtEmail.setError("Email cannot be left blank");
		}

		// Validate Message
		if (sMessage.length() <= 3 || sMessage.toLowerCase().equals("message"))
		{
			// Rejects trimmed messages of three or fewer characters and the text "message" in any
			// case: "Hi!" fails, "Help" passes.
			edtMessage.setError("A message is required");
			canSubmit = false;
		}
		else
		{
			try
			{
				// Form-encodes the message once, so spaces become "+", and appends it to the URL
				// as is; if encoding fails, the trimmed raw text is kept and the error is logged.
				sMessage = URLEncoder.encode(sMessage, "utf-8");
			}
			catch (Exception e)
			{
				Log.d("Error-KHQ", e.getMessage());
			}
		}

		if (canSubmit)
		{
			final ProgressHUD progressHUD = ProgressHUD.show (this, "Loading...", false, false, null);
			String mainURL = "";
			// Logged-in users also send their stored UserID; guests omit that parameter, and only
			// in that branch is the phone trimmed.
			Boolean IsLogin = Pref.getInstance(this).getIsUserLogin();

			if(IsLogin){
				mainURL = "https://feed.quickread.example/" + getResources().getString(R.string.url_update_contact_inf)+
						"&UserID="+ Pref.getInstance(this).getUser_Id() +
						"&ContactName="+ encodeQueryValue(sName) +
						"&ContactEmail="+ encodeQueryValue(sEmail) +
						"&ContactPhone="+ encodeQueryValue(edtPhone.getText().toString()) +
						"&ContactMessage="+ sMessage;
			}else{
				mainURL = "https://feed.quickread.example/" + getResources().getString(R.string.url_update_contact_inf)+
						"&ContactName="+ encodeQueryValue(sName) +
						"&ContactEmail="+ encodeQueryValue(sEmail) +
						"&ContactPhone="+ encodeQueryValue(edtPhone.getText().toString().trim()) +
						"&ContactMessage="+ sMessage;
			}

			JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Util.setCustomHeader(mainURL), new Response.Listener<JSONArray>() {
				@Override
				public void onResponse(JSONArray response) {
					progressHUD.dismiss();
					Log.d("test", "Response:" + response);
					try {
						// Expects a "ContactSubmitInfo" array whose first object has
						// ResponseMessage, shown in the forgot-password dialog layout; on a JSON
						// error the trace is printed and no dialog appears.
						JSONArray jsonArray = response.getJSONObject(0).getJSONArray("ContactSubmitInfo");
						JSONObject info = jsonArray.getJSONObject(0);
						String ResponseMessage = info.getString("ResponseMessage");

						final Dialog dialog = new Dialog(ActicvityContact.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dailog_forgot_password);
						TextView txtDialogForgotPass = (TextView) dialog.findViewById(R.id.txtDialogForgotPass);
						txtDialogForgotPass.setText(ResponseMessage);

						dialog.findViewById(R.id.txtDialogForgotPassOk).setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View arg0)
							{
								dialog.dismiss();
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
					// On a network failure only the HUD is dismissed and no message is shown.
					progressHUD.dismiss();
				}
			});
			jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			VolleySingleton.getInstance(this).getRequestQueue().add(jsonArrayRequest);
		}
	}

	private static String encodeQueryValue(String value)
	{
		try
		{
			// URLEncoder turns spaces into "+" and a literal plus into "%2B" first, so the replace
			// only changes spaces: "Ann Lee" becomes "Ann%20Lee".
			return URLEncoder.encode(value, "utf-8").replace("+", "%20");
		}
		catch (UnsupportedEncodingException e)
		{
			// Java requires every platform to support UTF-8, so this branch is not expected;
			// rethrowing unchecked keeps the callers free of try blocks.
			throw new IllegalStateException(e);
		}
	}

	/*
	* Validating email
	*/
	public static boolean isEmailValid(CharSequence email)
	{
		// matches() requires the entire sequence to fit the pattern, not just a substring.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
