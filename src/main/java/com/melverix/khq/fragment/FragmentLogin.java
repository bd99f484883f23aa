/*
 * Drives a landing screen with a paged carousel of server content, social share links, and a
 * slide-in panel for email login or password reset, plus buttons that start Google sign-in,
 * Facebook sign-in and profile setup activities. Creating the view requests home info, and that
 * request's success handler then requests the carousel content; both use the shared Volley queue
 * behind a progress HUD. Login state, the user's names and a paused-quiz flag live in the Pref
 * singleton. Each login path writes them and then refreshes the same labels that onResume derives
 * from Pref. Modes are kept in label text: txtLogin's text selects login, logout or password-reset
 * behaviour, and txtSetUpProfile's text selects profile setup or courses.
 */
package com.melverix.khq.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melverix.khq.ActicvityContact;
import com.melverix.khq.ActitvityProfileSetUp;
import com.melverix.khq.ActivityFacebookSignIn;
import com.melverix.khq.ActivityGooglePlusLogin;
import com.melverix.khq.ActivityReadMore;
import com.melverix.khq.ActivitySubActivity;
import com.melverix.khq.BuildConfig;
import com.melverix.khq.MainActivity;
import com.melverix.khq.R;
import com.melverix.khq.adapters.AdapterPager;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.pref.Pref;
import com.melverix.khq.progress.ProgressHUD;
import com.melverix.khq.setters.Model;
import com.melverix.khq.setters.SetterRotatingContent;
import com.melverix.khq.setters.UserProfile;
import com.melverix.khq.util.CirclePageIndicator;
import com.melverix.khq.util.Util;
import com.melverix.khq.volley.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.facebook.Session;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every tappable view and as the page-change listener for the
 * carousel, so one onClick switch and the three paging callbacks handle all input.
 */
public class FragmentLogin extends Fragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	/**
	 * Retry settings used by every request builder here except sendUserLogin, always paired with a
	 * 120 s timeout. With one retry and multiplier 1, Volley gives the second attempt a timeout of
	 * 120000 + 120000 × 1 = 240000 ms.
	 */
	public static final float DEFAULT_BACKOFF_MULT = 1f;
	public static final int DEFAULT_MAX_RETRIES = 1;
	public static final int DEFAULT_TIMEOUT_MS = 2500;

	Activity m_activity;
	private TextView txtReturnToLogin, txtForgotPassword, txtGetStarted,
			txtEnter, txtyes, txtno, txtLogin, txtCreateProfile, txtLoginContact,
			txtSetUpORProfileLogin, txtViewpagerText, txtSetUpProfile;
	private EditText edtUserEmail, edtUserPassword;
	private ImageView btnGooglePlusLogin, btnFacebookLogin;
	/**
	 * Serves as the request code when the Google activity is started and, in onActivityResult, as
	 * the result code that activity must return. The same value is also the request code when the
	 * courses screen is opened.
	 */
	private static final int GOOGLE_PLUS_RESULT_CODE = 1;
	private static final int FACEBOOK_REQUEST_CODE = 3;
	private View viewTransp;
	private ScrollView scrollView;
	private ViewPager viewPager;
	private List<SetterRotatingContent> list;
	private String facebookUrl, twitterUrl;
	private AdapterPager adapterPager;
	private CirclePageIndicator circlePageIndicator;
	/**
	 * The last two ViewPager scroll states, updated only while the pager sits on its first or last
	 * page; onPageScrollStateChanged compares them to detect a drag at an edge.
	 */
	private int previousState, currentState;
	private LinearLayout linLayTop, linLayLogInView, linLayLayForgotPassword,
			linmain, ll_confirmation;
	/**
	 * Like the other two codes, this is compared against resultCode, so the profile setup activity
	 * must finish with this value for the post-profile refresh to run.
	 */
	private static final int REQUEST_CODE_TO_CREATE_PROFILE = 4;

	/**
	 * Stores the activity before onCreateView runs, because initview, LoadHomeInfo and every
	 * handler use m_activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// context = activity
		m_activity = activity;
	}

	/**
	 * The views must be bound before LoadHomeInfo runs, because its response chain writes into the
	 * pager, the indicator and the caption.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_login, container, false);
		// init view
		initview(view);
		// call to load data in viewpager
		LoadHomeInfo();
		return view;
	}

	/**
	 * Shows the yes/no row that offers to resume a paused quiz and hides the main action label;
	 * show() reverses both.
	 */
	private void hide() {
		ll_confirmation.setVisibility(View.VISIBLE);
		txtSetUpProfile.setVisibility(View.GONE);
	}

	private void show() {
		ll_confirmation.setVisibility(View.GONE);
		txtSetUpProfile.setVisibility(View.VISIBLE);
	}

	/**
	 * Calls show() first so a confirmation row left by an earlier hide() is cleared, then rebuilds
	 * every label from Pref. Example: logged in, quiz paused, first name Sam gives "RESUME QUIZ",
	 * the yes/no row, and "Sam, do you want to finish your last quiz?".
	 */
	@Override
	public void onResume() {
		super.onResume();
		show();
		Log.d("test", "on resume:"
				+ Pref.getInstance(m_activity).getIsUserLogin());
		if (Pref.getInstance(m_activity).getIsUserLogin()) {
			txtLogin.setText("LOGOUT");
			txtGetStarted.setText("WELCOME BACK!");
			if (Pref.getInstance(m_activity).getIsQuizPaused()) {
				hide();
				txtSetUpProfile.setText("RESUME QUIZ");
				txtSetUpORProfileLogin.setText(Pref.getInstance(m_activity)
						.getFirstName()
						+ ", do you want to finish your last quiz?");
			} else {
				txtSetUpProfile.setText("MY COURSES");
				txtSetUpORProfileLogin.setText(Pref.getInstance(m_activity)
						.getFirstName() + ", pick up a course to work on");
			}
		} else {
			txtSetUpProfile.setText("SET UP PROFILE");
			txtSetUpORProfileLogin
					.setText("Set up your profile or log in and start \"studying!\"");
		}
	}

	/**
	 * Binds every view and registers this fragment as click listener; it must run before any
	 * method that reads these fields. The transparent overlay starts hidden and becomes visible
	 * only when the login panel opens.
	 */
	private void initview(View view) {
		linLayTop = (LinearLayout) view.findViewById(R.id.linLayOnlyTop);
		linLayLogInView = (LinearLayout) view.findViewById(R.id.linLoginWith);
		ll_confirmation = (LinearLayout) view
				.findViewById(R.id.ll_confirmation);
		viewTransp = view.findViewById(R.id.viewLogin);
		scrollView = (ScrollView) view.findViewById(R.id.scrollViewLogin);
		txtLogin = (TextView) view.findViewById(R.id.txtLogIn);
		linmain = (LinearLayout) view
				.findViewById(R.id.linearLayputLoginMain);
		viewPager = (ViewPager) view.findViewById(R.id.pagerLogIn);
		circlePageIndicator = (CirclePageIndicator) view
				.findViewById(R.id.indicator);
		txtViewpagerText = (TextView) view
				.findViewById(R.id.txtLogingPagerText);
		txtReturnToLogin = (TextView) view
				.findViewById(R.id.txtLoginReturnToLogin);
		btnGooglePlusLogin = (ImageView) view
				.findViewById(R.id.btn_google_plus_login);
		btnFacebookLogin = (ImageView) view
				.findViewById(R.id.btn_facebook_login);
		txtLoginContact = (TextView) view.findViewById(R.id.txtLoginContact);
		// find id
		txtyes = (TextView) view.findViewById(R.id.txtyes);
		txtno = (TextView) view.findViewById(R.id.txtno);
		// click event
		txtyes.setOnClickListener(this);
		txtno.setOnClickListener(this);
		btnFacebookLogin.setOnClickListener(this);
		btnGooglePlusLogin.setOnClickListener(this);

		txtGetStarted = (TextView) view.findViewById(R.id.txtLoginGetStarted);
		Fonts.getInstance().setTextViewFont(txtGetStarted, Fonts.OSWALD_BOLD);
		txtSetUpORProfileLogin = (TextView) view
				.findViewById(R.id.txtLoginSetProfileOrLoginText);
		// ScrollingMovementMethod lets the caption scroll inside its own bounds when the text is
		// longer than the view.
		txtSetUpORProfileLogin.setMovementMethod(new ScrollingMovementMethod());
		Fonts.getInstance().setTextViewFont(txtSetUpORProfileLogin, Fonts.MULI_300);
		// While a finger is down on the caption, the parent is told not to intercept touches, so
		// the enclosing ScrollView does not take over the drag; ACTION_UP releases that. Returning
		// false leaves the event to the TextView, so its own scrolling still works.
		txtSetUpORProfileLogin.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.txtLoginSetProfileOrLoginText) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}

				}
				return false;
			}
		});
		txtSetUpProfile = (TextView) view
				.findViewById(R.id.txtLoginSetUpProfile);
		Fonts.getInstance().setTextViewFont(txtSetUpProfile, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtViewpagerText, Fonts.OSWALD_REGULAR);

		TextView txtReadMore = ((TextView) view.findViewById(R.id.txtLoginReadMore));
		Fonts.getInstance().setTextViewFont(txtReadMore, Fonts.OSWALD_LIGHT);
		txtReadMore.setOnClickListener(this);

		Fonts.getInstance().setTextViewFont(txtLoginContact, Fonts.OSWALD_LIGHT);
		txtLoginContact.setOnClickListener(this);

		Fonts.getInstance().setTextViewFont(txtLogin, Fonts.OSWALD_REGULAR);

		txtReturnToLogin.setOnClickListener(this);
		view.findViewById(R.id.imgLoginfbshare).setOnClickListener(this);
		view.findViewById(R.id.imgLoginTwShare).setOnClickListener(this);
		view.findViewById(R.id.imgLoginLeftArrow).setOnClickListener(this);
		view.findViewById(R.id.imgLoginRightArrow).setOnClickListener(this);
		txtSetUpProfile.setOnClickListener(this);
		txtEnter = (TextView) view.findViewById(R.id.txt_btn_enter_login);
		txtCreateProfile = (TextView) view.findViewById(R.id.btn_create_profile);
		txtForgotPassword = (TextView) view.findViewById(R.id.txtLoginForgotPass);
		linLayLayForgotPassword = (LinearLayout) view.findViewById(R.id.linLayLoginCreate);
		edtUserEmail = (EditText) view.findViewById(R.id.edt_user_email_loginPage);
		edtUserPassword = (EditText) view.findViewById(R.id.edt_user_password_loginPage);

		Fonts.getInstance().setEditTextFont(edtUserEmail, Fonts.MULI_300);
		Fonts.getInstance().setEditTextFont(edtUserPassword, Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(txtEnter, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtCreateProfile, Fonts.MULI_300);
		Fonts.getInstance().setTextViewFont(txtForgotPassword, Fonts.MULI_300);
		// click evt
		txtLogin.setOnClickListener(this);
		txtCreateProfile.setOnClickListener(this);
		txtForgotPassword.setOnClickListener(this);
		viewTransp.setOnClickListener(this);
		txtEnter.setOnClickListener(this);

		// Page changes are observed through the indicator, which loadRoatatingContent binds to the
		// pager once content arrives.
		circlePageIndicator.setOnPageChangeListener(this);
		// set Transperant view
		setTransperantView();
		viewTransp.setVisibility(View.GONE);
	}

	/*
	 * set transperent view
	 */
	public void setTransperantView() {
		linLayTop.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						linLayTop.postDelayed(new Runnable() {

							@Override
							public void run() {
							}
						}, 100);

					}
				});

	}

	/**
	 * Branches on resultCode rather than requestCode, so each child activity reports its outcome
	 * by finishing with one of this class's code values. The Google and Facebook branches read
	 * extras from data directly, so those activities must return the name, id and email extras.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The Google name, id and email returned here are passed on to the server-side Google
		// login request.
		if (resultCode == GOOGLE_PLUS_RESULT_CODE) {
			Log.d("test", "Name in result" + data.getStringExtra("FIRSTNAME"));
			threadLoginThroughGamil(data.getStringExtra("FIRSTNAME"),
					data.getStringExtra("LASTNAME"),
					data.getStringExtra("GOOGLE_ID"),
					data.getStringExtra("EMAIL_ID"));
		}
		if (resultCode == FACEBOOK_REQUEST_CODE) {
			Log.d("test",
					"Name in result of Facebook :"
							+ data.getStringExtra("FIRSTNAME"));

			threadLoginThrougnFacebook(data.getStringExtra("FIRSTNAME"),
					data.getStringExtra("LASTNAME"),
					data.getStringExtra("FB_USERID"),
					data.getStringExtra("USER_MAIL"));
		}
		// After profile setup, rebuilds the labels exactly as onResume does, then closes the login
		// panel and shows the menu button.
		if (resultCode == REQUEST_CODE_TO_CREATE_PROFILE) {
			Log.d("test", "fromCtearte profile........");
			show();
			if (Pref.getInstance(m_activity).getIsUserLogin()) {
				txtLogin.setText("LOGOUT");
				txtGetStarted.setText("WELCOME BACK!");
				if (Pref.getInstance(m_activity).getIsQuizPaused()) {
					hide();
					txtSetUpProfile.setText("RESUME QUIZ");
					txtSetUpORProfileLogin
							.setText(Pref.getInstance(m_activity)
									.getFirstName()
									+ ",do you want to finish your last quiz?");
				} else {
					txtSetUpProfile.setText("MY COURSES");
					txtSetUpORProfileLogin.setText(Pref.getInstance(m_activity)
							.getFirstName() + ", pick up a course to work on");
				}
			} else {
				txtSetUpProfile.setText("SET UP PROFILE");
				txtSetUpORProfileLogin
						.setText("Set up your profile or log in and start \"studying!\"");
			}
			hideLoginView();
			((MainActivity) m_activity).displayMenuButton();
		}
	}

	/*
	 * Load complet information in homeInfo
	 */
	private void LoadHomeInfo() {

		// isAdded guards the resource lookup and the HUD, which both need an attached activity; a
		// detached fragment sends nothing.
		if (isAdded()) {

			String url = "http://feed.example/"
					+ m_activity.getResources().getString(
							R.string.url_homeinfo);
			Log.d("test", "url:" + url);
			final ProgressHUD progressHUD = ProgressHUD.show(m_activity,
					"loading...", false, false, null);

			// ----json request ------------
			JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(
					Util.setCustomHeader(url),
					new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							Log.d("test", "Response:" + response);
							try {
								// Reads the first element's HomeInfo array and that array's first
								// object. A missing key or an empty array throws JSONException,
								// which dismisses the HUD.
								if (response != null) {
									// get HomeInfo
									JSONObject jsonObject = response
											.getJSONObject(0).getJSONArray(
													"HomeInfo")
											.getJSONObject(0);

									// condition
									if (jsonObject != null
											&& m_activity != null) {
										// set copy right text
										((MainActivity) m_activity)
												.setCopyRightText(Util.fromHtml(
														jsonObject.getString(
																"Copyright")
																.toString())
														.toString());

										// Set facebook url
										facebookUrl = jsonObject
												.getString("FacebookLink");
										// Set twitterUrl
										twitterUrl = jsonObject
												.getString("TwitterLink");
										// The carousel request is chained here, so the carousel
										// loads only after home info succeeds; "1" is sent when
										// logged in and "0" otherwise.
										if (Pref.getInstance(m_activity)
												.getIsUserLogin()) {
											loadRoatatingContent("1");
										} else {
											loadRoatatingContent("0");
										}

									}

								}
								if (progressHUD != null
										&& progressHUD.isShowing()) {
									progressHUD.dismiss();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								progressHUD.dismiss();
								Log.d("test", "error:" + e);
							} catch (Exception e) {

							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							progressHUD.dismiss();
							Log.d("test", "Error:" + error);

						}
					});
			// Replaces Volley's default retry policy with a 120 s timeout, one retry and backoff
			// multiplier 1; the other request builders here, except sendUserLogin, repeat the same
			// policy.
			@SuppressWarnings("rawtypes")
			RetryPolicy policy = new DefaultRetryPolicy(
					(int) TimeUnit.SECONDS.toMillis(120), DEFAULT_MAX_RETRIES,
					DEFAULT_BACKOFF_MULT);
			jsonObjectRequest.setRetryPolicy(policy);
			VolleySingleton.getInstance(m_activity).getRequestQueue()
					.add(jsonObjectRequest);

		}

	}

	/*
	 * load content for viewpager
	 */
	private void loadRoatatingContent(String userID) {
		// The argument is appended as given as the userID query value; every caller in this class
		// passes "1" or "0".
		Log.d("test", "In Roatating Content");

		if (isAdded()) {
			final ProgressHUD progressHUD = ProgressHUD.show(m_activity,
					"loading...", false, false, null);
			String url = "http://feed.example/"
					+ m_activity.getResources().getString(
							R.string.url_rotating_contating) + "userID="
					+ userID;
			Log.d("test", "url:" + url);
			JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(
					Util.setCustomHeader(url),
					new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {

							try {
								// Expects the first element's RotatingContent array. Gson maps
								// that array directly into SetterRotatingContent objects, and
								// Arrays.asList wraps it in a fixed-size list that is also
								// Serializable, as the Read More bundle requires.
								JSONArray jsonArray = response.getJSONObject(0)
										.getJSONArray("RotatingContent");
								Gson gson = new GsonBuilder().create();
								list = new ArrayList<>();
								list = Arrays
										.asList(gson
												.fromJson(
														jsonArray.toString(),
														SetterRotatingContent[].class));
								Log.d("test", "Size of List" + list.size());
								// Add List to adapter
								adapterPager = new AdapterPager(m_activity,
										list);
								viewPager.setAdapter(adapterPager);
								// A new adapter starts at page 0, so the arrow counter is reset to
								// match.
								current = 0;
								// set imdicator to viewPager
								circlePageIndicator.setViewPager(viewPager);
								// SetText to text view into view pager
								if (list.size() > 0) {
									txtViewpagerText.setText(list.get(0)
											.getContentTitle().trim());
								}
								if (progressHUD != null
										&& progressHUD.isShowing()) {
									progressHUD.dismiss();
								}
							} catch (JSONException e) {
								progressHUD.dismiss();
								e.printStackTrace();
							} catch (Exception e) {
								progressHUD.dismiss();
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("test", "Exce" + error);
							progressHUD.dismiss();

						}
					});
			@SuppressWarnings("rawtypes")
			RetryPolicy policy = new DefaultRetryPolicy(
					(int) TimeUnit.SECONDS.toMillis(120), DEFAULT_MAX_RETRIES,
					DEFAULT_BACKOFF_MULT);
			jsonObjectRequest.setRetryPolicy(policy);
			VolleySingleton.getInstance(m_activity).getRequestQueue()
					.add(jsonObjectRequest);

		}
	}

	/**
	 * Wraps the carousel around its ends. On the first or last page, a drag that goes from
	 * DRAGGING straight to IDLE means the page could not move, so the pager jumps to the opposite
	 * end. With 4 pages, dragging past page 3 jumps to 0, and dragging back from page 0 jumps to
	 * 3. The method reads list, which the carousel response sets.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

		int pageCount = viewPager.getCurrentItem();
		if (pageCount == (list.size() - 1) || pageCount == 0) {
			// get preoverse State
			previousState = currentState;
			// get current state
			currentState = arg0;
			// check for condition
			if (previousState == ViewPager.SCROLL_STATE_DRAGGING
					&& currentState == ViewPager.SCROLL_STATE_IDLE) {
				viewPager.setCurrentItem(pageCount == 0 ? list.size() - 1 : 0);
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Keeps the arrow counter in step with swipes, so nextClick and previouseClick continue from
	 * the page on screen, and shows that page's title as the caption.
	 */
	@Override
	public void onPageSelected(int arg0) {
		current = arg0;
		// set view pager text
		txtViewpagerText.setText(list.get(arg0).getContentTitle());
	}

	// -----------------click event----------------
	private int current = 0;

	/**
	 * Routes every registered view by its id. Several branches choose their behaviour from a
	 * label's current text, so changing those strings elsewhere changes which branch runs here.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.txtLoginSetUpProfile:
			// "SET UP PROFILE", ignoring case, opens profile setup for a result. Any other text
			// means logged in, and the paused-quiz flag then chooses between resuming with extra
			// corse 6 and opening courses with corse 1.
			if (txtSetUpProfile.getText().toString()
					.equalsIgnoreCase("SET UP PROFILE")) {
				startActivityForResult(new Intent(m_activity,
						ActitvityProfileSetUp.class), REQUEST_CODE_TO_CREATE_PROFILE);
			} else {

				if (Pref.getInstance(m_activity).getIsQuizPaused()) {
					Intent intent = new Intent(m_activity,
							ActivitySubActivity.class);
					intent.putExtra("corse", 6);
					startActivity(intent);
				} else {
					Intent intent = new Intent(m_activity,
							ActivitySubActivity.class);
					intent.putExtra("corse", 1);
					startActivityForResult(intent, GOOGLE_PLUS_RESULT_CODE);
				}
			}
			break;
		// Declining to resume clears the paused flag and then rebuilds the labels as onResume
		// does; because the flag is now false, a logged-in user sees the courses text.
		case R.id.txtno:
			Pref.getInstance(m_activity).setIsQuizPaused(false);
			show();
			Log.d("test", "on resume:"
					+ Pref.getInstance(m_activity).getIsUserLogin());
			if (Pref.getInstance(m_activity).getIsUserLogin()) {
				txtLogin.setText("LOGOUT");
				txtGetStarted.setText("WELCOME BACK!");
				if (Pref.getInstance(m_activity).getIsQuizPaused()) {
					hide();
					txtSetUpProfile.setText("RESUME QUIZ");
					txtSetUpORProfileLogin
							.setText(Pref.getInstance(m_activity)
									.getFirstName()
									+ ", do you want to finish your last quiz?");
				} else {
					txtSetUpProfile.setText("MY COURSES");
					txtSetUpORProfileLogin.setText(Pref.getInstance(m_activity)
							.getFirstName() + ", pick up a course to work on");
				}
			} else {
				txtSetUpProfile.setText("SET UP PROFILE");
				txtSetUpORProfileLogin
						.setText("Set up your profile or log in and start \"studying!\"");
			}
			break;
		// Does something only while the quiz is still flagged as paused.
		case R.id.txtyes:
			if (Pref.getInstance(m_activity).getIsQuizPaused()) {
				Intent intent = new Intent(m_activity,
						ActivitySubActivity.class);
				intent.putExtra("corse", 6);
				startActivity(intent);
			}
			break;
		case R.id.btn_google_plus_login:
			startActivityForResult(new Intent(m_activity,
					ActivityGooglePlusLogin.class), GOOGLE_PLUS_RESULT_CODE);
			break;

		case R.id.btn_facebook_login:
			startActivityForResult(new Intent(m_activity,
					ActivityFacebookSignIn.class), FACEBOOK_REQUEST_CODE);
			break;
		case R.id.btn_create_profile:
			startActivityForResult(new Intent(m_activity,
					ActitvityProfileSetUp.class),
					REQUEST_CODE_TO_CREATE_PROFILE);
			break;
		case R.id.txtLoginContact:
			startActivity(new Intent(m_activity, ActicvityContact.class));
			break;
		case R.id.imgLoginLeftArrow:
			// click back
			previouseClick();
			break;

		case R.id.imgLoginRightArrow:
			// click next
			nextClick();
			break;
		// Passes the current carousel list and page, so the Read More screen can open at the same
		// item.
		case R.id.txtLoginReadMore:
			Intent intent = new Intent(m_activity, ActivityReadMore.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("list_rotatind_content",
					(Serializable) list);
			bundle.putInt("CurrentPosition", viewPager.getCurrentItem());
			intent.putExtras(bundle);
			m_activity.startActivity(intent);
			break;
		case R.id.viewLogin:
			// Tapping the dimmed overlay closes the login panel, but only when the panel is open.
			if (linLayLogInView.getVisibility() == View.VISIBLE) {
				hideLoginView();
			}
			break;
		// "LOGOUT" asks for confirmation, and show() runs at once rather than after the answer.
		// Any other caption, including the password-reset one, opens the overlay and the login
		// panel.
		case R.id.txtLogIn:
			if (txtLogin.getText().toString().equalsIgnoreCase("LOGOUT")) {
				showDialogLogout();
				show();
			} else {
				viewTransp.setVisibility(View.VISIBLE);
				ShowLoginView();
			}
			break;
		case R.id.txtLoginReturnToLogin:
			retutnToLoginView();
			break;

		case R.id.txtLoginForgotPass:
			ShowForGotPasswordScree();
			break;
		// Enter submits a login when txtLogin reads "LOG IN" and a password reset otherwise,
		// because ShowForGotPasswordScree changes that caption. Both need a non-empty email; the
		// reset path reports a missing email as a field error instead of a toast.
		case R.id.txt_btn_enter_login:
			if (txtLogin.getText().toString().trim()
					.equalsIgnoreCase("LOG IN")) {
				if (edtUserEmail.getText().toString().length() > 0) {
					userLogin();
				} else {
					Toast.makeText(
							m_activity,
							"Please input your Email Address to log in.",
							Toast.LENGTH_LONG).show();
				}

			} else {
				if (edtUserEmail.getText().toString().length() > 0) {
					thredForgotPassword();
				} else {
					edtUserEmail
							.setError(Util
									.fromHtml("<font color='Black'>Please input your Email Address to log in.</font>"));
				}
			}
			break;
		// Both share links come from the home info response, so they stay null until that response
		// arrives.
		case R.id.imgLoginTwShare:
			Log.d("test", "fbshare");
			Util.openUrlInBrowser(m_activity, twitterUrl);
			break;

		case R.id.imgLoginfbshare:
			Log.d("test", "fbshare");
			Util.openUrlInBrowser(m_activity, facebookUrl);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a confirmation dialog; nothing changes unless Yes is tapped.
	 */
	private void showDialogLogout() {
		final Dialog dialogSuccess = new Dialog(m_activity);
		dialogSuccess.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSuccess.setContentView(R.layout.dailog_ok_cancel);
		dialogSuccess.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView txt = (TextView) dialogSuccess
				.findViewById(R.id.txtDialogOkCancelText);
		TextView txtYes = (TextView) dialogSuccess
				.findViewById(R.id.txtDialogOkCancelYes);
		TextView txtNo = (TextView) dialogSuccess
				.findViewById(R.id.txtDialogOkCancelNO);
		txt.setText("Are you sure you want to log out?");
		Fonts.getInstance().setTextViewFont(txtYes, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txtNo, Fonts.OSWALD_LIGHT);
		Fonts.getInstance().setTextViewFont(txt, Fonts.MULI_300);
		dialogSuccess.show();
		txtNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogSuccess.dismiss();

			}
		});
		// Yes resets the labels and fields and reloads the guest carousel with "0". It then clears
		// the login flags, version code and stored names in Pref, hides the menu button, closes
		// the Facebook session and asks the host to sign out of Google.
		txtYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogSuccess.dismiss();
				txtLogin.setText("LOG IN");
				txtGetStarted.setText("GET STARTED");
				loadRoatatingContent("0");
				Pref.getInstance(m_activity).setISLogin(false);
				Pref.getInstance(m_activity).setVersionCode(0);
				Pref.getInstance(m_activity).setISLoginWithFaceBook(false);
				Pref.getInstance(m_activity).setISLoginWithGmail(false);
				txtSetUpProfile.setText("SET UP PROFILE");

				edtUserEmail.setText("");
				edtUserPassword.setText("");
				Pref.getInstance(m_activity).setEmailId("");
				Pref.getInstance(m_activity).setFirstName("");
				Pref.getInstance(m_activity).setLastName("");
				txtSetUpORProfileLogin
						.setText("Set up your profile or log in and start \"studying!\"");
				((MainActivity) m_activity).hideMenuButton();
				// logout facebook
				if (Session.getActiveSession() != null) {
					Session.getActiveSession().closeAndClearTokenInformation();
				}
				Session.setActiveSession(null);
				// logout gmail
				((MainActivity) m_activity).gmailLogOut();
				Log.d("test", "Logout fb");
			}

		});
	}

	/*
	 * Click event for next control
	 */
	private void nextClick() {
		// With no list or an empty list, the arrow does nothing.
		if (list == null || list.size() == 0) {
			return;
		}
		// Advances with wrap-around: with 3 pages and current 2, current becomes 3, which equals
		// the size, so it is reset to 0 and the pager shows page 0.
		current++;
		Log.d("test", "currnt:" + current);
		if (current < list.size()) {
			viewPager.setCurrentItem(current);
		}
		if (current == list.size()) {
			current = 0;
			viewPager.setCurrentItem(0);
		}
	}

	/*
	 * Click event for previous control
	 */

	private void previouseClick() {
		// Only a null list returns early here; an empty list is not checked.
		if (list == null) {
			return;
		}
		// From page 0 it moves to the last page (size 3 gives 2); from any other page it steps
		// back one.
		if (current == 0) {
			current = list.size() - 1;
			viewPager.setCurrentItem(current);
		} else {
			current--;
			Log.d("test", "currnt:" + current);
			viewPager.setCurrentItem(current);
		}
	}

	/*
	 * Hide Login View
	 */
	private void hideLoginView() {
		// The overlay disappears at once. The panel slides down by its own height over 250 ms and
		// is set GONE only when the animation ends, so its height is read before it collapses.
		viewTransp.setVisibility(View.GONE);
		viewTransp.setBackgroundColor(Color.TRANSPARENT);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
				linLayLogInView.getHeight());
		translateAnimation.setFillEnabled(true);
		translateAnimation.setDuration(250);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				linLayLogInView.setVisibility(View.GONE);
			}
		});
		// The animation runs on the container linmain, while the visibility change applies to the
		// inner panel.
		linmain.startAnimation(translateAnimation);
	}

	/**
	 * Tints the overlay and reveals the panel, then scrolls the ScrollView toward the panel once
	 * layout has measured it.
	 */
	public void ShowLoginView() {
		viewTransp.setBackgroundColor(Color.parseColor("#BB0A418D"));
		linLayLogInView.setVisibility(View.VISIBLE);
		// This listener is not removed here, so every later layout pass schedules the delayed
		// scroll again.
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						scrollView.postDelayed(new Runnable() {

							@Override
							public void run() {

								// Passes the top block's height as x and the panel's height as the
								// vertical scroll target.
								scrollView.smoothScrollTo(linLayTop.getHeight(),
										linLayLogInView.getHeight());

							}
						}, 250);

					}
				});

	}

	private void userLogin() {

		sendUserLogin();

	}

	/*
	 * login
	 */
	private void sendUserLogin() {
		// Posts the email and password as form fields to the login endpoint; the HUD stays up
		// until the response or error handler dismisses it.
		final ProgressHUD progressHUD = ProgressHUD.show(m_activity,
				"Loading...", false, false, null);

		RequestQueue requestQueue = VolleySingleton.getInstance(m_activity)
				.getRequestQueue();
		String url = "https://feed.example/" + getString(R.string.url_login_user);

		StringRequest postRequest = new StringRequest(Request.Method.POST,
				Util.setCustomHeader(url), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("Post Response", response);
						try {
							// The HUD is dismissed first, so a JSONException below leaves no HUD
							// on screen.
							progressHUD.dismiss();
							String FIRST_NAME, EMAIL_ID,
									ResponseMessages, LAST_NAME,
									success;
							// Expects a JSON array whose first element holds a UserInfo array. All
							// five fields are read before success is checked, so any missing field
							// sends the response to the catch block and its "invalid email or
							// password" toast.
							JSONArray jsonArray = new JSONArray(response);
							JSONObject jsonObject = jsonArray.getJSONObject(0)
									.getJSONArray("UserInfo").getJSONObject(0);
							success = jsonObject.getString("Success");
							ResponseMessages = jsonObject
									.getString("ResponseMessage");
							LAST_NAME = jsonObject.getString("UserLastName");
							EMAIL_ID = jsonObject.getString("UserEmailAddress");
							FIRST_NAME = jsonObject.getString("UserFirstName");

							Log.d("test", jsonObject.getString("Success"));

							// "1", after trimming and ignoring case, means success; the user id
							// and names are then stored in Pref and in the Model profile.
							if (success.trim().equalsIgnoreCase("1")) {
								Pref.getInstance(m_activity).setVersionCode(BuildConfig.VERSION_CODE);

								UserProfile userProfile = new UserProfile();

								userProfile.setUserId(jsonObject
										.getString("UserID"));
								Pref.getInstance(m_activity).setUserId(
										jsonObject.getString("UserID"));
								Pref pref = Pref.getInstance(m_activity);
								pref.setLastName(LAST_NAME);
								pref.setFirstName(FIRST_NAME);
								pref.setEmailId(EMAIL_ID);
								Model.getInstance(m_activity).setUserProfile(
										userProfile);
								// The logged-in labels, carousel reload, login flag and menu
								// button are applied only while the login panel is open. A login
								// from an open panel still passes this check, because
								// hideLoginView sets the panel GONE only when its animation ends.
								if (linLayLogInView.getVisibility() == View.VISIBLE) {
									hideLoginView();

									txtLogin.setText("LOGOUT");
									txtGetStarted.setText("WELCOME BACK!");
									loadRoatatingContent("1");
									Log.d("test", "last userId:"
											+ pref.getQuizedPausedUSerID()
											+ "current:" + userProfile
													.getUserId());
									// a paused quiz only survives if it belongs to this user
									if (pref.getQuizedPausedUSerID() == null
											|| pref.getUser_Id() == null
											|| !pref.getQuizedPausedUSerID()
													.equalsIgnoreCase(
															pref.getUser_Id())) {
										Pref.getInstance(m_activity)
												.setIsQuizPaused(false);
									}
									show();
									if (Pref.getInstance(m_activity)
											.getIsQuizPaused()) {
										hide();
										txtSetUpProfile.setText("RESUME QUIZ");
										txtSetUpORProfileLogin.setText(Pref
												.getInstance(m_activity)
												.getFirstName()
												+ ", want to finish your last quiz?");
									} else {

										txtSetUpProfile.setText("MY COURSES");
										txtSetUpORProfileLogin.setText(Pref
												.getInstance(m_activity)
												.getFirstName()
												+ ", pick up a course to work on");
									}
									Pref.getInstance(m_activity)
											.setVersionCode(BuildConfig.VERSION_CODE);
									Pref.getInstance(m_activity)
											.setISLogin(true);
									((MainActivity) m_activity)
											.displayMenuButton();
								}
							}
							// show login conforw=mation

							final Dialog dialog = new Dialog(m_activity);
							// Result dialog. Its OK button is hidden, so the dialog closes through
							// the 1 s timer below or through a normal dialog cancel.
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.dailog_forgot_password);
							TextView txt = (TextView) dialog
									.findViewById(R.id.txtDialogForgotPass);
							// Example: success, first name Sam, panel still visible shows "Welcome
							// back Sam!". A blank name or a closed panel shows "Welcome !", and a
							// failure shows the server's ResponseMessage.
							if (success.trim().equalsIgnoreCase("1")) {
								if (!Util.isNullOrBlank(FIRST_NAME)) {
									if (linLayLogInView.getVisibility() == View.VISIBLE) {
										txt.setText("Welcome back "
												+ FIRST_NAME + "!");
									} else {
										txt.setText("Welcome !");
									}
								} else {
									txt.setText("Welcome !");
								}
							} else {
								txt.setText(ResponseMessages);
							}
							dialog.findViewById(R.id.txtDialogForgotPassOk)
									.setVisibility(View.GONE);
							dialog.findViewById(R.id.txtDialogForgotPassOk)
									.setOnClickListener(
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													dialog.dismiss();
													if (!success.trim()
															.equalsIgnoreCase(
																	"1")) {
														edtUserPassword
																.setText("");
													}
												}
											});

							// show dialog box
							dialog.show();

							// set dialog dissapper after 1 secon.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									// Dismisses after 1000 ms only if the dialog is still open, so
									// a dialog the user has already closed is left alone.
									if (dialog.isShowing()) {
										dialog.dismiss();
									}
								}
							}, 1000);
						} catch (JSONException e) {
							// Any missing or malformed field in the response is reported as bad
							// credentials.
							Toast.makeText(m_activity,
									"invalid email or password",
									Toast.LENGTH_SHORT).show();
							Log.d("JSOON ERROR: ", e.getMessage());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressHUD.dismiss();
						Log.d("There was an error: ", String.valueOf(error.getMessage()));
					}
				}) {

			// Post params to be sent to the server
			@Override
			protected Map<String, String> getParams() {
				// Volley calls getParams when it builds the request body, so the fields are read
				// at that point rather than when the request object is created.
				Map<String, String> params = new HashMap<>();
				String Email = edtUserEmail.getText().toString();
				String Password = edtUserPassword.getText().toString();
				params.put("Email", Email);
				params.put("Password", Password);

				return params;
			}
		};

		// Unlike the other requests here, this one keeps Volley's default retry policy.
		requestQueue.add(postRequest);
	}

	/**
	 * Show forgot password screen
	 */
	public void ShowForGotPasswordScree() {
		// Switches to password-reset mode: hides the create/forgot row and the password field,
		// shows the return link, and sets the caption that onClick checks to choose a reset over a
		// login.
		linLayLayForgotPassword.setVisibility(View.GONE);
		edtUserPassword.setVisibility(View.GONE);
		txtReturnToLogin.setVisibility(View.VISIBLE);
		txtLogin.setText("FORGOT PASSWORD? ");
	}

	/**
	 * Return to Login details
	 */
	public void retutnToLoginView() {
		// Returns to login mode and clears the email field; the password field keeps its text.
		edtUserEmail.setText("");
		linLayLayForgotPassword.setVisibility(View.VISIBLE);
		edtUserPassword.setVisibility(View.VISIBLE);
		txtLogin.setText("LOG IN");
		txtReturnToLogin.setVisibility(View.GONE);
	}

	// ---------------------Threads--------------------------
	/*
	 * Thread for forgot password
	 */
	public void thredForgotPassword() {
		// progress dialog
		final ProgressHUD progressHUD = ProgressHUD.show(m_activity,
				"loading...", false, false, null);
		// url
		String url = "http://feed.example/"
				+ getResources().getString(R.string.url_forgot_password)
				+ "?Email=" + Uri.encode(edtUserEmail.getText().toString().trim());
		// Sends a GET with the trimmed, URL-encoded email as the Email parameter. The response has
		// the same shape as a login response: the first element's UserInfo array, first object.
		JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(
				Util.setCustomHeader(url),
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						Log.d("test", "Response:" + response);
						// The HUD is dismissed before parsing, so a parse failure only prints the
						// stack trace.
						progressHUD.dismiss();
						try {
							JSONObject jsonObject = response.getJSONObject(0)
									.getJSONArray("UserInfo").getJSONObject(0);
							final String success = jsonObject.getString("Success");
							String ResponseMessages = jsonObject
									.getString("ResponseMessage");

							// show confirmatin dailog
							final Dialog dialog = new Dialog(m_activity);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.dailog_forgot_password);
							TextView txt = (TextView) dialog
									.findViewById(R.id.txtDialogForgotPass);

							// Shows the server's message as it arrives; the Success value decides
							// what OK does.
							txt.setText(ResponseMessages);
							// set click event
							dialog.findViewById(R.id.txtDialogForgotPassOk)
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											dialog.dismiss();
											// Only a successful reset returns to login mode; after
											// a failure the typed email stays for correction.
											if (success
													.equalsIgnoreCase("1")) {
												retutnToLoginView();
											}

										}
									});

							// show dialog
							dialog.show();

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("test", "error:" + error);
						progressHUD.dismiss();

					}
				});
		@SuppressWarnings("rawtypes")
		RetryPolicy policy = new DefaultRetryPolicy(
				(int) TimeUnit.SECONDS.toMillis(120), DEFAULT_MAX_RETRIES,
				DEFAULT_BACKOFF_MULT);
		jsonObjectRequest.setRetryPolicy(policy);
		VolleySingleton.getInstance(m_activity).getRequestQueue()
				.add(jsonObjectRequest);

	}

	/**
	 * Logs in a Facebook-authenticated user on the server by GET; names and email are URL-encoded,
	 * but the Facebook id is appended as given. On Status "True", in any letter case, it stores
	 * the profile in Pref, refreshes the labels, closes the panel and loads the logged-in
	 * carousel. Any other status, or a JSONException, changes nothing.
	 */
	public void threadLoginThrougnFacebook(String FIRST_NAME, String LAST_NAME,
			String USER_ID, String EMAIL_ID) {

		// Url for Login through Facebook

		String url = "http://feed.example/"
				+ m_activity.getResources().getString(
						R.string.url_login_through_facebook) + "FirstName="
				+ Uri.encode(FIRST_NAME) + "&LastName=" + Uri.encode(LAST_NAME)
				+ "&FacebookID=" + USER_ID + "&Email=" + Uri.encode(EMAIL_ID);
		Log.d("test", "Login through facebook:" + url);
		final ProgressHUD progressHUD = ProgressHUD.show(m_activity,
				"Loading...", false, false, null);
		JsonObjectRequest facebookloginJsonObjectRequest = new JsonObjectRequest(
				Util.setCustomHeader(url), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("test", "responce of facebook login......"
								+ response);
						progressHUD.dismiss();
						// JSonobject
						try {
							// response is true or not
							if (response.getString("Status")
									.equalsIgnoreCase("True")) {
								// store user record
								Pref.getInstance(m_activity)
										.setFirstName(
												response.getString("UserFirstName"));
								Pref.getInstance(m_activity).setLastName(
										response.getString("UserLastName"));
								Pref.getInstance(m_activity).setEmailId(
										response.getString("UserEmailAddress"));
								Pref.getInstance(m_activity).setUserId(
										response.getString("UserID"));
								Pref.getInstance(m_activity).setISLogin(true);
								Pref.getInstance(m_activity)
										.setISLoginWithFaceBook(true);
								// Stores the running build's version code together with the login.
								Pref.getInstance(m_activity).setVersionCode(BuildConfig.VERSION_CODE);
								// check user is quiz paused or not
								if (Pref.getInstance(m_activity)
										.getIsUserLogin()) {
									txtLogin.setText("LOGOUT");
									txtGetStarted.setText("WELCOME BACK!");

									// A paused quiz recorded under a different user id is cleared,
									// so it is not offered to this user.
									if (!Pref.getInstance(m_activity)
											.getQuizedPausedUSerID()
											.equalsIgnoreCase(
													Pref.getInstance(
															m_activity)
															.getUser_Id())) {
										Pref.getInstance(m_activity)
												.setIsQuizPaused(false);
									}
									show();
									if (Pref.getInstance(m_activity)
											.getIsQuizPaused()) {
										hide();
										txtSetUpProfile.setText("RESUME QUIZ");
										txtSetUpORProfileLogin.setText(Pref
												.getInstance(m_activity)
												.getFirstName()
												+ ", want to finish your last quiz?");
									} else {
										txtSetUpProfile.setText("MY COURSES");
										txtSetUpORProfileLogin.setText(Pref
												.getInstance(m_activity)
												.getFirstName()
												+ ", pick up a course to work on");
									}
									Pref.getInstance(m_activity)
											.setISLoginWithFaceBook(true);

								} else {
									txtSetUpProfile.setText("SET UP PROFILE");
									txtSetUpORProfileLogin
											.setText("Set up your profile or log in and start \"studying!\"");

								}

								// Runs for every true status, whether or not the login branch
								// above was taken.
								hideLoginView();
								// Displaying the menu button
								((MainActivity) m_activity).displayMenuButton();
								loadRoatatingContent("1");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressHUD.dismiss();
						Log.d("test", "error rsponce of facebook thread.."
								+ error);
					}
				});
		@SuppressWarnings("rawtypes")
		RetryPolicy policy = new DefaultRetryPolicy(
				(int) TimeUnit.SECONDS.toMillis(120), DEFAULT_MAX_RETRIES,
				DEFAULT_BACKOFF_MULT);
		facebookloginJsonObjectRequest.setRetryPolicy(policy);

		VolleySingleton
				.getInstance(m_activity)
				.getRequestQueue()
				.add(facebookloginJsonObjectRequest);

	}

	/*
	 * thread to login through gmail
	 */
	public void threadLoginThroughGamil(String FIRST_NAME, String LAST_NAME,
			String USER_ID, String EMAIL_ID) {
		// Follows the same flow as the Facebook login, but appends GoogleID without encoding and
		// sets the Gmail login flag instead.
		String url = "http://feed.example/"
				+ m_activity.getResources().getString(
						R.string.url_login_through_gmail) + "FirstName="
				+ Uri.encode(FIRST_NAME) + "&LastName=" + Uri.encode(LAST_NAME)
				+ "&Email=" + Uri.encode(EMAIL_ID) + "&GoogleID=" + USER_ID;

		Log.d("test", "Login through gmail:" + url);
		final ProgressHUD progressHUD = ProgressHUD.show(m_activity,
				"Loading...", false, false, null);
		// A null body makes Volley's JsonObjectRequest send a GET.
		JsonObjectRequest googleplusloginjsonObjectRequest = new JsonObjectRequest(
				Util.setCustomHeader(url), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("test", "responce of gmail login......"
								+ response);
						progressHUD.dismiss();
						try {
							// response is true or not
							if (response.getString("Status")
									.equalsIgnoreCase("true")) {
								// store user record
								Pref.getInstance(m_activity)
										.setFirstName(
												response.getString("UserFirstName"));
								Pref.getInstance(m_activity).setLastName(
										response.getString("UserLastName"));
								Pref.getInstance(m_activity).setEmailId(
										response.getString("UserEmailAddress"));
								Pref.getInstance(m_activity).setUserId(
										response.getString("UserID"));
								Pref.getInstance(m_activity).setISLogin(true);
								Pref.getInstance(m_activity).setISLoginWithGmail(
										true);
								Pref.getInstance(m_activity).setVersionCode(BuildConfig.VERSION_CODE);
								// check user is quiz paused or not
								if (Pref.getInstance(m_activity)
										.getIsUserLogin()) {
									txtLogin.setText("LOGOUT");
									txtGetStarted.setText("WELCOME BACK!");

									// As in the Facebook path, a paused quiz that belongs to
									// another user id is cleared before the labels are chosen.
									if (!Pref.getInstance(m_activity)
											.getQuizedPausedUSerID()
											.equalsIgnoreCase(
													Pref.getInstance(
															m_activity)
															.getUser_Id())) {
										Pref.getInstance(m_activity)
												.setIsQuizPaused(false);
									}

									show();
									if (Pref.getInstance(m_activity)
											.getIsQuizPaused()) {
										hide();
										txtSetUpProfile.setText("RESUME QUIZ");
										txtSetUpORProfileLogin
												.setText(Pref.getInstance(
														m_activity)
														.getFirstName()
														+ ", do you want to finish your last quiz?");
									} else {
										txtSetUpProfile.setText("MY COURSES");
										txtSetUpORProfileLogin.setText(Pref
												.getInstance(m_activity)
												.getFirstName()
												+ ", pick up a course to work on");
									}
									Pref.getInstance(m_activity)
											.setISLoginWithGmail(true);

								} else {
									txtSetUpProfile.setText("SET UP PROFILE");
									txtSetUpORProfileLogin
											.setText("Set up your profile or log in and start \"studying!\"");

								}

								hideLoginView();
								// Displaying the menu button
								((MainActivity) m_activity).displayMenuButton();
								// Reloads the carousel for a logged-in user while the panel's
								// closing animation runs.
								loadRoatatingContent("1");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressHUD.dismiss();
						Log.d("test", "error rsponce of facebook thread.."
								+ error);
					}
				});
		@SuppressWarnings("rawtypes")
		RetryPolicy policy = new DefaultRetryPolicy(
				(int) TimeUnit.SECONDS.toMillis(120), DEFAULT_MAX_RETRIES,
				DEFAULT_BACKOFF_MULT);
		googleplusloginjsonObjectRequest.setRetryPolicy(policy);

		VolleySingleton
				.getInstance(m_activity)
				.getRequestQueue()
				.add(googleplusloginjsonObjectRequest);

	}
}
