/*
 * Shows the user's library courses, loaded by one Volley request once the activity exists, and
 * narrows them by course name as the user types. The full list lives in listOfLibrary. Both the
 * text watcher and the response handler pass the adapter a filtered copy made from that list and
 * the current search text, so the two always agree. A loading overlay covers the screen until the
 * request succeeds or fails.
 */
package com.melverix.khq.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melverix.khq.R;
import com.melverix.khq.adapters.AdapterLibrary;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.pref.Pref;
import com.melverix.khq.progress.ProgressHUD;
import com.melverix.khq.setters.SetterLibrary;
import com.melverix.khq.util.Util;
import com.melverix.khq.volley.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The courses of the library, with a name search. It shares the courses screen's layout, without
 * its browse button. A tap on a course opens its subjects (AdapterLibrary).
 */
public class FragmentLibrary extends Fragment {

	Activity m_activity;
	private ListView listViewLibrary;
	private EditText edtSearch;
	private AdapterLibrary adapterLibrary;
	/**
	 * Starts empty, so typing before the response arrives shows an empty list. The response
	 * replaces this list with a new one rather than filling it.
	 */
	private ArrayList<SetterLibrary> listOfLibrary = new ArrayList<SetterLibrary>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.courses, container, false);
		TextView txtTitle = (TextView) view.findViewById(R.id.txt_title_courses);
		txtTitle.setText("LIBRARY");
		view.findViewById(R.id.btn_browse_lib_courses).setVisibility(View.GONE);
		listViewLibrary = (ListView) view.findViewById(R.id.list_courses_library);
		edtSearch = (EditText) view.findViewById(R.id.edtCoursesFliterBySerach);
		Fonts.getInstance().setTextViewFont(txtTitle, Fonts.OSWALD_BOLD);
		Fonts.getInstance().setEditTextFont(edtSearch, Fonts.MULI_300);

		// The adapter starts with the empty list; every later change reaches it through
		// setArrayList with a filtered copy.
		adapterLibrary = new AdapterLibrary(m_activity, listOfLibrary);
		listViewLibrary.setAdapter(adapterLibrary);
		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The whole list is filtered again on every change. An empty search matches every
				// course that has a name, because any string contains "".
				adapterLibrary.setArrayList(getSortedLibraryList(s.toString()));
			}
		});
		return view;
	}

	/**
	 * Case-insensitive substring match on the course name, in list order.
	 */
	private ArrayList<SetterLibrary> getSortedLibraryList(String searchString) {
		ArrayList<SetterLibrary> list = new ArrayList<SetterLibrary>();
		for (SetterLibrary library : listOfLibrary) {
			// A course with a null name never matches, not even an empty search. Example: the
			// search "BIO" becomes "bio" and matches "Biology", which becomes "biology".
			if (library.getCourseName() != null
					&& library.getCourseName().toLowerCase()
							.contains(searchString.toLowerCase())) {
				list.add(library);
			}
		}
		return list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so edtSearch and adapterLibrary already exist when the response
		// handler uses them.
		loadLibrary();
	}

	private void loadLibrary() {
		final ProgressHUD progressHUD = ProgressHUD.show(m_activity,
				"Loading", false, false, null);
		// The query ends in UserID= followed by the user id stored in Pref.
		String url = "http://feed.example/"
				+ getString(R.string.url_load_library) + "UserID="
				+ Pref.getInstance(m_activity).getUser_Id();
		Log.d("test", "library url:" + url);
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
				Util.setCustomHeader(url), new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						progressHUD.dismiss();
						try {
							// The courses must sit under "Library" in the first object of the
							// response array. An empty array or a missing key throws
							// JSONException, which is only printed, and the shown list stays as it
							// was.
							JSONArray jsonArray = response.getJSONObject(0)
									.getJSONArray("Library");
							listOfLibrary = new ArrayList<SetterLibrary>(Arrays
									.asList(new Gson().fromJson(jsonArray.toString(),
											SetterLibrary[].class)));
							// Applies whatever the user typed while the request was loading.
							adapterLibrary.setArrayList(getSortedLibraryList(edtSearch
									.getText().toString()));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed request only removes the overlay; the list keeps its earlier
						// contents.
						progressHUD.dismiss();
					}
				});
		// Each attempt may take up to 120 seconds (120000 ms), with Volley's default retry count
		// and backoff.
		jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
				(int) TimeUnit.SECONDS.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(m_activity).getRequestQueue()
				.add(jsonArrayRequest);
	}
}
