/*
 * Lists the user's courses, with a box that filters them by name on every keystroke. When the host
 * activity is created, the course list cached in the Model singleton is reused if present.
 * Otherwise threadLoadCoursess fetches it with Volley, uses Gson to read the UserCourses array
 * from the first element, stores a copy in Model and shows it. listOfCourses is the source that
 * getSearchResult filters, and each load or search sets a new AdapterResult on the list view. The
 * keyboard's search key only hides the soft keyboard.
 */
package com.melverix.khq.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melverix.khq.R;
import com.melverix.khq.adapters.AdapterResult;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.pref.Pref;
import com.melverix.khq.progress.ProgressHUD;
import com.melverix.khq.setters.Course;
import com.melverix.khq.setters.Model;
import com.melverix.khq.util.Util;
import com.melverix.khq.volley.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public class FragmentResult extends Fragment implements View.OnClickListener
{
	private TextView txtTitle;
	private ListView listViewResult;
	private AdapterResult adapterResult;
	private EditText edtSearchResult;
	/**
	 * Source list for filtering; it stays null until courses are loaded or read from Model, so
	 * typing before then changes nothing.
	 */
	private List<Course> listOfCourses;
	Activity m_activity;
	/**
	 * Obtained in onCreateView before initViews, because the editor action listener set up there
	 * uses it.
	 */
	private InputMethodManager imm;
	
    /**************************************************************************
     * Method Name:getSearchResult	
     * 
     * 		Get search result depending upon user input
     * 
     **************************************************************************/
    List<Course> getSearchResult(List<Course> list ,String str){		
    	// A blank query returns the given list itself. A non-blank query with a null list returns
    	// that null. Otherwise a new list of courses whose lowercased name contains the trimmed,
    	// lowercased query is returned, so "  Math " matches "Applied Mathematics".
    	List<Course> tempList = null;
    	if(!Util.isNullOrBlank(str))
		{
    		tempList = new ArrayList<Course>();
    		str = str.toLowerCase().trim();
    		if(list != null)
    		{
    			 for(int i = 0; i < list.size(); i++){
    	        	 Course course = list.get(i);
    	        	 System.out.println("Strt::::-----"+str);
    	        	 // indexOf greater than -1 is a substring test, and a course with a null name
    	        	 // would throw here.
    	        	 if(course.getCourseName().toLowerCase().indexOf(str) > -1){
    	        		 tempList.add(course);
    	        	 }    		        		 
    	         } //end for
    			return tempList;
    		}  
    		return list;
		}else{ 
			return list;
		}   				
	 }
	
	@Override
	public void onAttach(Activity mActivity)
	{
		super.onAttach(mActivity);
		this.m_activity = mActivity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_result, container,false);
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		initViews(view);
		
		return view;
	}	
	
	/**
	 * Method 	: initViews<br>
	 * Purpose 	: To find Objects and set the font and intialize the listners<br>
	 *
	 * @param view
	 */
	public void initViews(View view)
	{		
		txtTitle = (TextView) view.findViewById(R.id.txt_title_result);
		edtSearchResult = (EditText) view.findViewById(R.id.edt_search_coarse_result);
		listViewResult = (ListView) view.findViewById(R.id.listview_result);
		view.findViewById(R.id.relSearchResult).setOnClickListener(this);
		
		Fonts.getInstance().setTextViewFont(txtTitle,  Fonts.OSWALD_BOLD);
		Fonts.getInstance().setEditTextFont(edtSearchResult,  Fonts.MULI_300);
		
		edtSearchResult.addTextChangedListener(new TextWatcher()
		{
					
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
				// Filtering runs on every text change and replaces the adapter each time rather
				// than updating the old one.
				String str = s.toString();
				
				if(listOfCourses !=null)
				{
					List<Course> list = getSearchResult(listOfCourses,str);
					if(list!=null)
					{
						adapterResult = new AdapterResult(m_activity,list);
						listViewResult.setAdapter(adapterResult);
					}
				}					
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{	
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				
			}

		});
		
		edtSearchResult.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					// With no focused view there is no window token to pass, so hiding the
					// keyboard is skipped.
					if(getActivity().getCurrentFocus() != null){
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					}
					// Returning true consumes the search action, so the editor takes no default
					// action for it.
					result = true;
				}
				
				return result;
			}
		});
		
	}
	
	/**
	 * Method 	: onActivityCreated<br>
	 * Purpose 	: onActivity created method called after initViews.<br>
	 *
	 * @param savedInstanceState
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Courses already cached in Model are shown without any network request.
		if(Model.getInstance(m_activity).getListOfCourses() == null){
			threadLoadCoursess();
		}else{
			listOfCourses = Model.getInstance(m_activity).getListOfCourses();
			adapterResult = new AdapterResult(m_activity,listOfCourses);
			listViewResult.setAdapter(adapterResult);
		}
		
	}
	
	public void threadLoadCoursess()
	{
		final ProgressHUD progressHUD = ProgressHUD.show(m_activity, "Loading", false, false, null);
		
		String url = "http://feed.example/" + getString(R.string.url_load_user_courses) + "&UserID=" + Pref.getInstance(m_activity).getUser_Id();
		Log.d("test", "courese url........"+url);
		
		JsonArrayRequest jsonArrayRequestCourseList = new JsonArrayRequest(Util.setCustomHeader(url), new Response.Listener<JSONArray>()
		{
			
			@Override
			public void onResponse(JSONArray response)
			{
				Log.d("test","Response..........."+response);
							       
				try
				{
					// The response must be an array whose first element is an object holding a
					// UserCourses array; if not, the JSONException branch dismisses the overlay
					// and the list stays empty.
					JSONArray userCoarses = response.getJSONObject(0).getJSONArray("UserCourses");
					
					Gson gson = new GsonBuilder().create();
					// Arrays.asList gives a fixed-size view of the parsed array, so its elements
					// are copied into a growable ArrayList for Model and the adapter, while
					// listOfCourses keeps the fixed-size view.
					listOfCourses = Arrays.asList(gson.fromJson(userCoarses.toString(), Course[].class));
					
					ArrayList<Course> coarseList = new ArrayList<Course>();
					
					for(int j=0;j<listOfCourses.size();j++){
						
						coarseList.add(listOfCourses.get(j));
					}
					
					Model.getInstance(m_activity).setListOfCourses(coarseList);
					adapterResult = new AdapterResult(m_activity,coarseList);
					listViewResult.setAdapter(adapterResult);
					progressHUD.dismiss();
				}
				catch (JSONException e)
				{
					// The overlay is not cancelable, so every path dismisses it, including this
					// parse failure.
					progressHUD.dismiss();
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{

						progressHUD.dismiss();
					}
				});

		// Timeout is 120 seconds, that is 120000 ms, with Volley's default retry count and backoff
		// multiplier.
		jsonArrayRequestCourseList.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(m_activity).getRequestQueue().add(jsonArrayRequestCourseList);
	}
	
	@Override
	public void onClick(View v) 
	{
		// The id is read and discarded, so tapping the search row triggers no action.
		v.getId();
	}
}
