/*
 * Lists the user's courses. Online, it clears Model's course list, fetches the list with Volley,
 * and offers to upload offline results if the result file has entries. Offline, it parses the
 * cached response stored under the same transformed URL. Both paths pass through setData, which
 * removes duplicates, stores the list in Model and attaches a new AdapterCourses. The search box
 * filters Model's list by case-insensitive substring and hands the result to the adapter.
 */
package com.melverix.khq.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melverix.khq.ActivitySubActivity;
import com.melverix.khq.R;
import com.melverix.khq.adapters.AdapterCourses;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.offlinemode.OffileDataManager;
import com.melverix.khq.offlinemode.SynchronizeForResult;
import com.melverix.khq.parsing.Parser;
import com.melverix.khq.pref.Pref;
import com.melverix.khq.progress.ProgressHUD;
import com.melverix.khq.setters.Course;
import com.melverix.khq.setters.Model;
import com.melverix.khq.util.NetworkUtil;
import com.melverix.khq.util.Util;
import com.melverix.khq.volley.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class FragmentCoursess extends Fragment implements View.OnClickListener {

	private TextView txtTile;
	private TextView btnBrowseLibForCourses;
	/**
	 * Assigned in onAttach and used for all Model, Pref, Volley and dialog calls.
	 */
	Activity m_activity;
	private ListView listViewCourses;
	/**
	 * Stays null until setData first runs, so searching before the courses arrive does nothing.
	 */
	private AdapterCourses adapterCourses;
	private EditText edtSearch;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.courses, container, false);

		initViews(view);

		return view;
	}

	public void initViews(View v) {
		listViewCourses = (ListView) v.findViewById(R.id.list_courses_library);
		txtTile = (TextView) v.findViewById(R.id.txt_title_courses);
		btnBrowseLibForCourses = (TextView) v
				.findViewById(R.id.btn_browse_lib_courses);
		btnBrowseLibForCourses.setOnClickListener(this);
		edtSearch = (EditText) v.findViewById(R.id.edtCoursesFliterBySerach);
		v.findViewById(R.id.relSearchCourses).setOnClickListener(this);
		Fonts.getInstance().setTextViewFont(txtTile, Fonts.OSWALD_BOLD);
		Fonts.getInstance().setTextViewFont(btnBrowseLibForCourses, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setEditTextFont(edtSearch, Fonts.MULI_300);

		txtTile.setOnClickListener(this);

		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.d("test", "text:" + s.toString());
				if (adapterCourses != null) {
					adapterCourses.setSortedArrayLis(getsortedCursesArrayList(s
							.toString()));
				}

			}
		});
	}

	/**
	 * Builds a new list and leaves Model's list as it is. Example: "bio" matches "Biology 101"
	 * because both sides are lowercased. Courses with a null name are skipped, and an empty search
	 * matches every named course.
	 */
	private ArrayList<Course> getsortedCursesArrayList(String searchString) {
		ArrayList<Course> listOfSearch = new ArrayList<Course>();
		if (Model.getInstance(m_activity).getListOfCourses() != null) {
			for (int i = 0; i < Model.getInstance(m_activity).getListOfCourses()
					.size(); i++) {
				if (Model.getInstance(m_activity).getListOfCourses().get(i)
						.getCourseName() != null
						&& Model.getInstance(m_activity).getListOfCourses()
								.get(i).getCourseName().toLowerCase()
								.contains(searchString.toLowerCase()))
					listOfSearch.add(Model.getInstance(m_activity)
							.getListOfCourses().get(i));
			}
		}
		return listOfSearch;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (NetworkUtil.getConnectivityStatus(m_activity) == NetworkUtil.TYPE_NOT_CONNECTED) {
			Log.d("test", "internet not connected");
			// The offline key is the same transformed URL that loadCourses requests, so a stored
			// response for it is found here.
			String url = Util.setCustomHeader("http://feed.example/"
					+ getString(R.string.url_load_user_courses) + "&UserID="
					+ Pref.getInstance(m_activity).getUser_Id());
			if (OffileDataManager.getInstance(m_activity)
					.getLocalHashFromFile() != null) {
				String data = OffileDataManager.getInstance(m_activity)
						.getLocalHashFromFile().get(url);
				if (data != null) {
					ArrayList<Course> arrayListOfCourse = Parser
							.getArrayListOfCourse(data);
					setData(arrayListOfCourse);
				}
			}
		} else {
			
			// The list is cleared before the request, so if it fails Model keeps an empty course
			// list.
			if (Model.getInstance(m_activity).getListOfCourses() != null) {
				Model.getInstance(m_activity).getListOfCourses().clear();
			}
			loadCourses();
			// What was done offline waits in the result file until it is synchronized
			if (!OffileDataManager.getInstance(m_activity).getLocalHashFromResultFile().isEmpty()) {
				showDialogSynck();
			}
		}
	}

	//Show Dialog for Alert......
	private void showDialogSynck() {
		// Both buttons dismiss the dialog; only Yes starts SynchronizeForResult, which sends the
		// stored offline results.
		final Dialog dialogSuccess = new Dialog(m_activity);
		dialogSuccess.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSuccess.setContentView(R.layout.dailog_ok_cancel);
		dialogSuccess.getWindow().setLayout(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView txtDailogOKCancelText = (TextView) dialogSuccess.findViewById(R.id.txtDialogOkCancelText);
		txtDailogOKCancelText.setText("You have results from offline mode. Send them to the server now?");

		TextView txtDailogOkCancelButtonYes = (TextView) dialogSuccess.findViewById(R.id.txtDialogOkCancelYes); 
		TextView txtDailogOkCancelButtonNo = (TextView) dialogSuccess.findViewById(R.id.txtDialogOkCancelNO);
		
		Fonts.getInstance().setTextViewFont(txtDailogOkCancelButtonYes, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtDailogOkCancelButtonNo, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtDailogOKCancelText, Fonts.MULI_300);	  
		
			dialogSuccess.show();
			txtDailogOkCancelButtonNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialogSuccess.dismiss();
				}
			});
			txtDailogOkCancelButtonYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialogSuccess.dismiss();
					SynchronizeForResult synchronizeForResult=new SynchronizeForResult(m_activity);
					synchronizeForResult.execute();
				}
			});
		
	}

	@Override
	public void onClick(View v) {
		// Only the browse button is handled; the title and the search row also use this listener
		// but match no case.
		switch (v.getId()) {

		case R.id.btn_browse_lib_courses:
			FragmentLibrary fragmentLibrary = new FragmentLibrary();
			((ActivitySubActivity) m_activity).replaceFragment(fragmentLibrary);
			break;

		}
	}

	public void loadCourses() {
		final ProgressHUD progressHUD = ProgressHUD.show(m_activity,
				"Loading", false, false, null);
		String url = "http://feed.example/"
				+ getString(R.string.url_load_user_courses) + "&UserID="
				+ Pref.getInstance(m_activity).getUser_Id();
		Log.d("test", "courese url........" + url);
		JsonArrayRequest volleyJsonArrayRequest = new JsonArrayRequest(
				Util.setCustomHeader(url), new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray data) {
						Log.d("test", "Response..........." + data);
						ArrayList<Course> arrayListOfCourse = Parser
								.getArrayListOfCourse(data.toString());
						setData(arrayListOfCourse);
						progressHUD.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressHUD.dismiss();
					}
				});
		volleyJsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
				(int) TimeUnit.SECONDS.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		VolleySingleton.getInstance(m_activity).getRequestQueue()
				.add(volleyJsonArrayRequest);
	}

	/**
	 * LinkedHashSet drops repeats by Course's equals and hashCode and keeps first-seen order, e.g.
	 * [A, B, A] becomes [A, B]; a null argument leaves both Model and the list view unchanged.
	 */
	public void setData(ArrayList<Course> arrayListOfCourse) {
		if (arrayListOfCourse != null) {
			LinkedHashSet<Course> hashSet = new LinkedHashSet<Course>(
					arrayListOfCourse);
			ArrayList<Course> listWithoutDuplicates = new ArrayList<Course>(
					hashSet);
			Model.getInstance(m_activity).setListOfCourses(
					listWithoutDuplicates);
			// The adapter receives only the activity, not the list, and a new one replaces the old
			// on each call.
			adapterCourses = new AdapterCourses(m_activity);
			listViewCourses.setAdapter(adapterCourses);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// setText fires the TextWatcher, so if an adapter exists the list resets to every named
		// course whenever the screen resumes.
		edtSearch.setText("");
	}
}
