package com.melverix.khq.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melverix.khq.R;
import com.melverix.khq.offlinemode.OffileDataManager;
import com.melverix.khq.parsing.Parser;
import com.melverix.khq.pref.Pref;
import com.melverix.khq.progress.ProgressHUD;
import com.melverix.khq.util.NetworkUtil;
import com.melverix.khq.util.Util;
import com.melverix.khq.volley.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Loads the study sections of a course into the current course in Model, through
 * Parser.parseStudysectionDataAndSet, then sends one message to the handler. The message is sent
 * only when sections were read: the handlers go straight on to index the lists. Offline, the reply
 * saved for offline use under the same URL is read instead.
 */
public class LoadStudySections {

	private Context context;
	private String courseId;
	private Handler handler;
	private String questionTypes;

	public LoadStudySections(Context context, String courseId, Handler handler) {
		this.context = context;
		this.courseId = courseId;
		this.handler = handler;
	}

	/**
	 * The screen the sections are loaded for (its title). It travels as the message's obj.
	 */
	public void setQuestionTypes(String questionTypes) {
		this.questionTypes = questionTypes;
	}

	public void loadStudySection() {
		// Built as the offline download builds it, so the saved reply is found under this key.
		String url = "http://feed.example/"
				+ context.getString(R.string.url_load_studysection)
				+ Pref.getInstance(context).getUser_Id() + "&CourseID=" + courseId;
		Log.d("test", "study section url:" + url + " for:" + questionTypes);

		if (NetworkUtil.getConnectivityStatus(context) == NetworkUtil.TYPE_NOT_CONNECTED) {
			String data = OffileDataManager.getInstance(context)
					.getLocalHashFromFile().get(url);
			if (!Util.isNullOrBlank(data)) {
				Parser.parseStudysectionDataAndSet(data, context);
				sendMessage();
			}
			return;
		}

		final ProgressHUD progressHUD = ProgressHUD.show(context, "Loading...",
				false, false, null);
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
				Util.setCustomHeader(url), new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						progressHUD.dismiss();
						Parser.parseStudysectionDataAndSet(response.toString(),
								context);
						sendMessage();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// No message: the lists were not filled.
						progressHUD.dismiss();
						Log.d("test", "study sections not loaded:" + error);
					}
				});
		jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
				(int) TimeUnit.SECONDS.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(context).getRequestQueue()
				.add(jsonArrayRequest);
	}

	private void sendMessage() {
		Message message = handler.obtainMessage();
		message.obj = questionTypes;
		handler.sendMessage(message);
	}
}
