/*
 * A contact screen. When the activity is created it fetches the contact email and website with a
 * Volley request and keeps them for the email and web icons. The name and email fields are
 * pre-filled from Pref. Send checks the email field, builds a GET URL from the form fields and
 * shows the server's ResponseMessage in a dialog. Each request shows a ProgressHUD that both the
 * success and the error listener dismiss.
 */
package com.melverix.khq.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melverix.khq.R;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.pref.Pref;
import com.melverix.khq.progress.ProgressHUD;
import com.melverix.khq.util.Util;
import com.melverix.khq.volley.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentContact extends Fragment implements View.OnClickListener {
	Activity m_activity;
	private TextView txtSend,txtContactTitle;
	private EditText edtEmail;
	private EditText edtMessage;
	/**
	 * Both stay null until the contact info response has been parsed. Tapping an icon before then
	 * passes null to the Util helper.
	 */
	private String mEmail, mWebsite;
	private EditText edtName;
	private EditText edtPhone;

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		this.m_activity = act;
	}

	public static boolean isEmailValid(CharSequence target) {
		return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	// Encodes a query parameter value, with spaces as %20
	private static String encodeParam(String value) {
		try {
			// URLEncoder uses form encoding, which turns spaces into '+'. A '+' typed by the user
			// becomes %2B first, so only spaces are changed to %20. For example "Jo Ann" becomes
			// "Jo%20Ann". If encoding throws, the raw value is returned.
			return URLEncoder.encode(value, "utf-8").replace("+", "%20");
		} catch (Exception e) {
			return value;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_contact, container,
				false);
		rootView.findViewById(R.id.imgContactEmail).setOnClickListener(this);
		rootView.findViewById(R.id.imgContactWebIcon).setOnClickListener(this);
		edtEmail = (EditText) rootView.findViewById(R.id.edtContactEmail);
		edtMessage = (EditText) rootView.findViewById(R.id.edtContactMessage);
		edtName = (EditText) rootView.findViewById(R.id.edtContactName);
		edtPhone = (EditText) rootView.findViewById(R.id.edtContactPhone);
	
		txtSend=(TextView)rootView.findViewById(R.id.txtContactSend);
		txtContactTitle=(TextView)rootView.findViewById(R.id.txtContactTitle);
		
		Fonts.getInstance().setEditTextFont(edtEmail, Fonts.MULI_300);
		Fonts.getInstance().setEditTextFont(edtMessage, Fonts.MULI_300);
		Fonts.getInstance().setEditTextFont(edtName, Fonts.MULI_300);
		Fonts.getInstance().setEditTextFont(edtPhone, Fonts.MULI_300);
		
		Fonts.getInstance().setTextViewFont(txtSend, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtContactTitle, Fonts.OSWALD_BOLD);
		Pref pref = Pref.getInstance(m_activity);
		edtEmail.setText(pref.getEmailID() + "");
		edtName.setText(pref.getFirstName() + " " + pref.getLastName());
		txtSend.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getResources is used when the request URL is built, and it needs the fragment to be
		// attached.
		if (isAdded()) {
			threadLoadFragmentContact();
		}
	}

	public void threadLoadFragmentContact() {
		final ProgressHUD progressHUD = ProgressHUD.show(m_activity,
				"Loading...", false, false, null);
		String url = "http://feed.example/"
				+ getResources().getString(R.string.url_contact_info);
		
		Log.d("test","url:"+url);
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
				Util.setCustomHeader(url),
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						progressHUD.dismiss();
						try {
							// Expects an array whose first element holds a ContactInfo array. If
							// the JSON is malformed, the error is printed and mEmail and mWebsite
							// stay as they were.
							JSONObject subResponse = response.getJSONObject(0)
									.getJSONArray("ContactInfo")
									.getJSONObject(0);
							mEmail = subResponse.getString("Email");
							mWebsite = subResponse.getString("Website");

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

		// Allows 120 seconds per attempt, with Volley's default number of retries and backoff.
		int MY_SOCKET_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(120);
		jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
				MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(m_activity).getRequestQueue()
				.add(jsonArrayRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgContactEmail:
			Util.senEmail(m_activity, "", "", mEmail);
			break;

		case R.id.imgContactWebIcon:
			Util.openUrlInBrowser(m_activity, mWebsite);
			break;

		case R.id.txtContactSend:
			threadUploadContactInformation();
			break;
		}
	}

	public void threadUploadContactInformation() {
		Log.d("JDOE", "FragmentContact - Submitting Contact Form");
		final ProgressHUD progressHUD = ProgressHUD.show(m_activity,
				"Loading...", false, false, null);

		
		String msg=edtMessage.getText().toString().trim();
		
		String email=edtEmail.getText().toString().trim();
		
			// A blank field gets one error and a non-blank invalid address gets another. The HUD
			// shown above is dismissed before each early return so it does not stay on screen.
			if(email.trim().length()>0)
			{
				if(!isEmailValid(email))
				{
					edtEmail.setError("You have provided an invalid email address");
					progressHUD.dismiss();
					return;
				}
			}
			else
			{
				edtEmail.setError("Email cannot be left blank");
				progressHUD.dismiss();
				return;
			}

		
			try {
				// The message is encoded directly with URLEncoder, so its spaces become '+', while
				// the other fields go through encodeParam and get %20. If encoding fails, the
				// trimmed raw text is used.
				msg=URLEncoder.encode(msg, "utf-8");
				
			} catch (Exception e) {
			}
		
				
				
		String url = "";
		// A logged-in user's URL includes UserID and sends the phone untrimmed. The guest URL has
		// no UserID and trims the phone.
		if (Pref.getInstance(m_activity).getIsUserLogin()) {
			url = "https://feed.example/"
					+ getResources().getString(R.string.url_update_contact_inf)
					+ "&UserID="
					+ Pref.getInstance(m_activity).getUser_Id()
					+ "&ContactName="
					+ encodeParam(edtName.getText().toString())
					+ "&ContactEmail="
					+ encodeParam(edtEmail.getText().toString().trim())
					+ "&ContactPhone="
					+ encodeParam(edtPhone.getText().toString())
					+ "&ContactMessage="
					+msg;
		} else {
			url = "https://feed.example/"
					+ getResources().getString(R.string.url_update_contact_inf)
					+ "&ContactName="
					+ encodeParam(edtName.getText().toString())
					+ "&ContactEmail="
					+ encodeParam(edtEmail.getText().toString().trim())
					+ "&ContactPhone="
					+ encodeParam(edtPhone.getText().toString()
					.trim())
					+ "&ContactMessage="
					+ msg;
		}

		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
				Util.setCustomHeader(url),
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						progressHUD.dismiss();
						Log.d("test","Response:"+response);
						try {
							// Reads ResponseMessage from the first ContactSubmitInfo entry and
							// shows it in a dialog built from the forgot-password layout. Its OK
							// view only dismisses the dialog.
							JSONObject subResponse = response.getJSONObject(0)
									.getJSONArray("ContactSubmitInfo")
									.getJSONObject(0);
							String message = subResponse
									.getString("ResponseMessage");

							final Dialog dialog = new Dialog(m_activity);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.dailog_forgot_password);
							
							TextView txt = (TextView) dialog.findViewById(R.id.txtDialogForgotPass);
							txt.setText(message);
							
							dialog.findViewById(R.id.txtDialogForgotPassOk).setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									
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
						progressHUD.dismiss();
					}
				});

		// Same 120-second timeout and default retry policy as the contact info request.
		int MY_SOCKET_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(120);
		jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
				MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(m_activity).getRequestQueue()
				.add(jsonArrayRequest);
	}

}
