package com.melverix.khq.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue of the app. It holds the application context, so no activity is
 * kept alive by it.
 */
public class VolleySingleton {

	private static VolleySingleton instance;
	private final Context context;
	private RequestQueue requestQueue;

	private VolleySingleton(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized VolleySingleton getInstance(Context context) {
		if (instance == null) {
			instance = new VolleySingleton(context);
		}
		return instance;
	}

	/**
	 * Created and started on first use.
	 */
	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context);
		}
		return requestQueue;
	}
}
