/*
 * Shows the current course's quizzes in a list, with a search box that filters them by title and a
 * link that opens quiz creation. When the host activity is created, connectivity picks the data
 * source. Offline, a cached response is looked up by the quiz-list URL and parsed. Online,
 * loadQuizList fetches the JSON array with Volley behind a progress overlay. Either way setData
 * stores the parsed list on the current course held by the Model singleton and attaches a new
 * AdapterQuiz, and each search rebuilds a filtered list from that same stored course list.
 * m_activity must be set in onAttach first, since every singleton lookup and the adapter use it.
 */
package com.melverix.khq.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melverix.khq.ActivitySubActivity;
import com.melverix.khq.R;
import com.melverix.khq.adapters.AdapterQuiz;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.offlinemode.OffileDataManager;
import com.melverix.khq.parsing.Parser;
import com.melverix.khq.pref.Pref;
import com.melverix.khq.progress.ProgressHUD;
import com.melverix.khq.setters.Model;
import com.melverix.khq.setters.Quiz;
import com.melverix.khq.util.NetworkUtil;
import com.melverix.khq.util.Util;
import com.melverix.khq.volley.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class FragmentQuiz extends Fragment implements View.OnClickListener
{
	private TextView txtTitle, txtCreateNewQuiz, txtAllQuizResult;
	private ListView listViewOfQuiz;
	private AdapterQuiz adapterQuiz;
	private EditText edtSearch;
	/**
	 * Host activity captured in onAttach and used as the context for Model, Pref, the offline
	 * cache, Volley, the progress overlay and the adapter.
	 */
	Activity m_activity;
	
	/**
	 * Method 	: OnAttach<br>
	 * Purpose 	: To get the instance of current activity<br>
	 *
	 * @param mActivity
	 */
	@Override
	public void onAttach(Activity mActivity)
	{
		super.onAttach(mActivity);
		this.m_activity = mActivity;
	}
	
	/**
	 * Method 	: OnCreateView<br>
	 * Purpose 	: To attach the XML layout with java class<br>
	 *
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_quiz, container,false);
		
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
		txtTitle = (TextView) view.findViewById(R.id.txt_title_fragment_quiz);
		txtCreateNewQuiz = (TextView) view.findViewById(R.id.txt_create_new_quiz_fragment_quiz);
		txtAllQuizResult = (TextView) view.findViewById(R.id.txt_all_quiz_reslut_fragment_quiz);
		listViewOfQuiz = (ListView) view.findViewById(R.id.listview_fragment_quiz);
		edtSearch = (EditText) view.findViewById(R.id.edt_search_fragment_quiz);
		
		
		Fonts.getInstance().setTextViewFont(txtTitle, Fonts.OSWALD_BOLD);
		
		Fonts.getInstance().setTextViewFont(txtCreateNewQuiz, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtAllQuizResult,  Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setEditTextFont(edtSearch, Fonts.MULI_REGULAR);
		
		txtCreateNewQuiz.setOnClickListener(this);
		txtTitle.setOnClickListener(this);
		txtAllQuizResult.setOnClickListener(this);
		view.findViewById(R.id.relayFragmentQuiz).setOnClickListener(this);
		
		// Model must already hold a current course when the view is built, because the title comes
		// straight from it.
		txtTitle.setText(Model.getInstance(m_activity).getCurrenCourse().getCourseName());
		
		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{           
		    @Override
		    public boolean onEditorAction(TextView v, int actionId,KeyEvent event)
		    {
		        boolean handled = false;
		        // Reporting the search action as handled consumes the keyboard key and does
		        // nothing else; filtering happens in the text watcher below instead.
		        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
		            handled = true;
		        }
		        return handled;
		    }
		});
		
		edtSearch.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				Log.d("test", "search text..."+s.toString());
				
				// adapterQuiz stays null until setData has run, so typing before the list loads,
				// or offline with no cached entry, filters nothing.
				if(adapterQuiz != null){
					adapterQuiz.setSortedArrayList(getSortedQuizList(s.toString()));
				}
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
		
		// The connection status alone decides between the cached copy and a network request; no
		// request is made while offline.
		int status = NetworkUtil.getConnectivityStatus(m_activity);
		if (status == NetworkUtil.TYPE_NOT_CONNECTED)
		{
			Log.d("test", "internet not connected");
			// Built the same way as the request URL in loadQuizList, from the user id and the
			// current course id, and used as the key into the cached map, so both URL formats must
			// stay identical.
			String urlLoadOfflineQuiz = "http://feed.example/" + getResources().getString(R.string.url_load_quiz_list) + Pref.getInstance(m_activity).getUser_Id() + "&CourseID=" + Model.getInstance(m_activity).getCurrenCourse().getCourseID();
			
			ArrayList<Quiz> offlineList;
			
			// Offline mode: read the cached response stored under the request URL
			String response = OffileDataManager.getInstance(m_activity).getLocalHashFromFile().get(urlLoadOfflineQuiz);
			// A missing cache entry skips setData, which leaves the list view empty and the
			// adapter null.
			if(response !=null){
				offlineList = Parser.getArrayListOfQuiz(response);
				setData(offlineList);
			}			
		}
		else 
		{
			loadQuizList();
		}		
	}	
	
	/**
	 * Method 	: onClick<br>
	 * Purpose 	: To handle to clicks<br>
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) 
	{
		// Only the create-quiz link acts; the title, all-results text and layout also register
		// this listener but fall through with no action.
		switch (v.getId()) 
		{
			case R.id.txt_create_new_quiz_fragment_quiz:
				FragmentCreateQuiz fragmentCreateQuiz = new FragmentCreateQuiz();
				((ActivitySubActivity) m_activity).replaceFragment(fragmentCreateQuiz);				
				break;
			
		}		
	}
	
	/**
	 * Method 	: getSortedQuizList<br>
	 * Purpose 	: To filter the quizzes of the current course by title<br>
	 *
	 * @param searchString
	 * @return
	 */
	private ArrayList<Quiz> getSortedQuizList(String searchString){
		
		// Matching is a case-insensitive substring test on each quiz title, so an empty query
		// matches every quiz and clearing the box restores the full list; for example "quiz"
		// matches "Pop Quiz 2".
		ArrayList<Quiz> listForSearch = new ArrayList<Quiz>();
		
		// With no stored quiz list, the result is an empty list rather than null.
		if(Model.getInstance(m_activity).getCurrenCourse().getListOfQuizes() != null){
			for(int i=0;i<Model.getInstance(m_activity).getCurrenCourse().getListOfQuizes().size();i++){
				
				String listText = Model.getInstance(m_activity).getCurrenCourse().getListOfQuizes().get(i).getQuizTitle().toLowerCase();
				String serchText = searchString.toLowerCase();
				
				if(listText.contains(serchText)){
					listForSearch.add(Model.getInstance(m_activity).getCurrenCourse().getListOfQuizes().get(i));
				}		
			}
		}
		
		return listForSearch;
	}

	/**
	 * Method 	: loadQuizList<br>
	 * Purpose 	: To load Quiz List for this particular course<br>
	 *
	 */
	private void loadQuizList()
	{
		// The overlay is not cancelable, so each listener below has to dismiss it.
		final ProgressHUD progressHUD = ProgressHUD.show(m_activity, "Loading...", false, false, null);

		String urlLoadQuiz = "http://feed.example/" + getResources().getString(R.string.url_load_quiz_list) + Pref.getInstance(m_activity).getUser_Id() + "&CourseID=" + Model.getInstance(m_activity).getCurrenCourse().getCourseID();
		Log.d("test", "load quiz feed....."+urlLoadQuiz);

		JsonArrayRequest jsonArrayRequestQuizList = new JsonArrayRequest(Util.setCustomHeader(urlLoadQuiz),new Response.Listener<JSONArray>()
		{
			@Override
			public void onResponse(JSONArray response)
			{
				Log.d("test", "quiz List......:"+response);
				// The array is turned back into a string so that the same string parser serves
				// both this path and the offline cache path.
				ArrayList<Quiz> listOfQuiz = Parser.getArrayListOfQuiz(response.toString());
				setData(listOfQuiz);
				progressHUD.dismiss();
			}
		}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						// On failure only the overlay is dismissed, and the list keeps whatever it
						// showed before.
						progressHUD.dismiss();
					}
				});

		// Timeout is 120 seconds, that is 120000 ms, with Volley's default retry count and backoff
		// multiplier.
		jsonArrayRequestQuizList.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(120), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(m_activity).getRequestQueue().add(jsonArrayRequestQuizList);
	}

	/**
	 * Method 	: setData<br>
	 * Purpose 	: To load the data into list view using adapter<br>
	 *
	 * @param listOfQuiz 
	 */
	public void setData(ArrayList<Quiz> listOfQuiz)
	{
		// A null list from the parser leaves both the stored course list and the current adapter
		// untouched.
		if(listOfQuiz!=null)
		{
			// The list is stored on the current course before the adapter is made; the adapter
			// receives no list of its own, and getSortedQuizList also filters from this stored
			// list.
			Model.getInstance(m_activity).getCurrenCourse().setListOfQuizes(listOfQuiz);
			adapterQuiz = new AdapterQuiz(m_activity);
			listViewOfQuiz.setAdapter(adapterQuiz);
		}
	}
}
