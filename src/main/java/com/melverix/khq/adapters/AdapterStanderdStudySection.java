/*
 * Renders a mixed list of study sections. Rows flagged as headers show only a title; other rows
 * show the section name, an optional subject prefix and a due date. Tapping a normal row records
 * it as the course's current study section and, depending on the screen title, does one of three
 * things: opens the section screen, loads flash card data (from the offline cache without a
 * network, otherwise through a Volley request), or starts a quiz, possibly resuming a paused one.
 * In bookstore mode, taps open a section only when the product is purchased. When the caller
 * enables it, a delete icon asks for confirmation, deletes the section on a background task,
 * clears a paused quiz tied to that section, and calls the owning fragment's onResume.
 */
package com.melverix.khq.adapters;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melverix.khq.ActivitySubActivity;
import com.melverix.khq.R;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.fragment.FragementStudySections;
import com.melverix.khq.fragment.FragmentFlashCardNew;
import com.melverix.khq.fragment.FragmentSectionTitleHere;
import com.melverix.khq.fragment.FragmentStartQuiz;
import com.melverix.khq.offlinemode.OffileDataManager;
import com.melverix.khq.parsing.Parser;
import com.melverix.khq.pref.Pref;
import com.melverix.khq.progress.ProgressHUD;
import com.melverix.khq.setters.Model;
import com.melverix.khq.setters.Quiz;
import com.melverix.khq.setters.StudySection;
import com.melverix.khq.util.NetworkUtil;
import com.melverix.khq.util.Util;
import com.melverix.khq.volley.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class AdapterStanderdStudySection extends BaseAdapter {
	private Context context;
	private ArrayList<StudySection> listOfStudySections;
	/**
	 * Screen title that selects the tap action in gotoSectionTitleScreen. It is compared, ignoring
	 * case, with four fixed labels, and any other value makes taps do nothing.
	 */
	private String title;
	/**
	 * When true, taps depend on isProfuctPurchase. When false, the purchase flag is ignored and
	 * every non-header row opens.
	 */
	private boolean isFromBookStore;
	private boolean isProfuctPurchase;
	private boolean isDeleteVisible;
	/**
	 * Owning fragment. Its onResume is called after a successful delete so the list gets reloaded.
	 */
	private FragementStudySections fragment;
	private ImageView imgdeletestudySection;

	public AdapterStanderdStudySection(Context context, String title,
			ArrayList<StudySection> listOfStudySections,
			boolean isFromBookStore, boolean isproductPurchase,
			FragementStudySections fragment, boolean isdelete) {
		this.context = context;
		this.fragment = fragment;
		this.isDeleteVisible = isdelete;
		// The list is held by reference until setArraylist replaces it.
		this.listOfStudySections = listOfStudySections;
		this.title = title;
		this.isFromBookStore = isFromBookStore;
		this.isProfuctPurchase = isproductPurchase;
		Log.d("test", "is from boork store from adapter......"
				+ this.isFromBookStore);

	}

	@Override
	public int getCount() {
		if (listOfStudySections != null) {
			return listOfStudySections.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewgroup) {
		Holder holder;
		// Each of the five views is looked up once per inflated row and kept in the Holder for
		// reuse.
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.item_standard_section, null);
			holder = new Holder();
			holder.txtSectionName = (TextView) convertView
					.findViewById(R.id.txtListItemStandardSectiontitle);
			holder.txtDueDate = (TextView) convertView
					.findViewById(R.id.txtListItemStandardSectionDueDate);
			holder.imgdeletestudySection = (ImageView) convertView
					.findViewById(R.id.imgdeletestudySection);
			holder.txtUserAddedHeader = (TextView) convertView
					.findViewById(R.id.txt_useradded_study_section);
			holder.relay = (RelativeLayout) convertView
					.findViewById(R.id.rellayitemStandardSection);

			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();

		}
		// Visibility is set both ways on every bind, because a recycled row may still carry the
		// other state.
		if (!isDeleteVisible) {
			holder.imgdeletestudySection.setVisibility(View.GONE);
		} else {
			holder.imgdeletestudySection.setVisibility(View.VISIBLE);
		}

		// Headers and sections share one layout. A header hides the section block (relay) and
		// shows the header text, and the else branch does the reverse. Both views must therefore
		// be set each time.
		if (listOfStudySections.get(position).isHeader()) {
			Log.d("test", "in header....");
			holder.txtUserAddedHeader.setText(listOfStudySections.get(position)
					.getSectionName());
			Fonts.getInstance().setTextViewFont(holder.txtUserAddedHeader, Fonts.OSWALD_REGULAR);
			holder.relay.setVisibility(View.GONE);
			holder.txtUserAddedHeader.setVisibility(View.VISIBLE);
		} else {

			Log.d("test", "not in header....");
			// With a subject ID the label is joined with " - ". For example, subject "BIO101" and
			// section "Cells" show "BIO101 - Cells".
			if (listOfStudySections.get(position).getSubjectID() != null) {
				holder.txtSectionName.setText(listOfStudySections.get(position)
						.getSubjectID()
						+ " - "
						+ listOfStudySections.get(position).getSectionName());

			} else {
				holder.txtSectionName.setText(listOfStudySections
						.get(position).getSectionName());

			}

			Fonts.getInstance().setTextViewFont(holder.txtSectionName, Fonts.MULI_300);

			if (listOfStudySections.get(position).getDueDate() != null) {
				// The raw date string is set first. If parsing below fails, that raw text stays as
				// the label.
				holder.txtDueDate.setText(listOfStudySections.get(position)
						.getDueDate());
				SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
				try {
					String _date = listOfStudySections.get(position)
							.getDueDate();
					Date date = formate.parse(_date);

					String newFormat = "MM/dd/yy";
					SimpleDateFormat postFormater = new SimpleDateFormat(
							newFormat);
					String newDateStr = postFormater.format(date);

					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					// A parsed year below 2014 shows only "Due Date: " with no date. For example,
					// "2013-12-31" shows no date, while "2015-01-05" shows "Due Date: 01/05/15".
					if (calendar.get(Calendar.YEAR) < 2014) {
						holder.txtDueDate.setText("Due Date: ");
					} else {
						holder.txtDueDate.setText("Due Date: " + newDateStr);
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}
				holder.txtDueDate.setVisibility(View.VISIBLE);
			} else {
				holder.txtDueDate.setVisibility(View.GONE);
			}

			Fonts.getInstance().setTextViewFont(holder.txtDueDate, Fonts.MULI_300);
			holder.relay.setVisibility(View.VISIBLE);
			holder.txtUserAddedHeader.setVisibility(View.GONE);
		}

		// Re-attached on every bind so the delete targets this row's position. The dialog reuses
		// the forgot-password layout: the confirmation row is shown, and the single OK button and
		// the thank-you text are hidden.
		holder.imgdeletestudySection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dailog_forgot_password);

				LinearLayout ll = (LinearLayout) dialog
						.findViewById(R.id.ll_confirmation);
				ll.setVisibility(View.VISIBLE);
				dialog.findViewById(R.id.txtDialogForgotPassOk).setVisibility(
						View.GONE);
				((TextView) dialog.findViewById(R.id.txtDialogForgotPassThankYou))
						.setVisibility(View.GONE);
				((TextView) dialog.findViewById(R.id.txtDialogForgotPass))
						.setText("Are you sure you want to delete this section?");

				dialog.findViewById(R.id.Button01).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// The dialog closes before the task starts. The section ID is read
								// from the list at click time.
								dialog.dismiss();

								threadDeleteAllUserSection thread = new threadDeleteAllUserSection(
										listOfStudySections.get(position)
												.getSectionID());
								thread.execute();
							}
						});

				dialog.findViewById(R.id.Button02).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();

							}
						});
				dialog.show();

			}
		});
		Log.d("test","current.............................."+listOfStudySections.get(position).getTotalTerms());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("test",
						"is from book store in adapter:" + isFromBookStore
								+ "is product purchase:" + isProfuctPurchase);

				// Bookstore rows open only when the product is purchased and show a purchase
				// notice otherwise. All other rows open directly.
				if (isFromBookStore) {
					if (isProfuctPurchase) {
						gotoSectionTitleScreen(position);
					} else {
						showNotpurchaseDialog();
					}
				} else {
					gotoSectionTitleScreen(position);
				}
			}
		});

		return convertView;

	}

	/**
	 * Reuses the forgot-password dialog layout to show a plain notice whose OK button only closes
	 * it.
	 */
	private void showNotpurchaseDialog() {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dailog_forgot_password);
		((TextView) dialog.findViewById(R.id.txtDialogForgotPass))
				.setText("you need to purchase course");

		dialog.findViewById(R.id.txtDialogForgotPassOk).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		dialog.show();
	}

	/**
	 * Header rows ignore taps. The section is stored in the Model first, because every branch
	 * below, and the fragments they open, read the current study section from there.
	 */
	private void gotoSectionTitleScreen(int position) {
		if (!listOfStudySections.get(position).isHeader()) {

			Model.getInstance(context).getCurrenCourse()
					.setCurrentStudySection(listOfStudySections.get(position));

			if (title.equalsIgnoreCase("MY STUDY SECTIONS") || title.equalsIgnoreCase("Course Subjects")) {
				FragmentSectionTitleHere fragmentSectionTitleHere = new FragmentSectionTitleHere();
				((ActivitySubActivity) context)
						.replaceFragment(fragmentSectionTitleHere);
			} else if (title.equalsIgnoreCase("FLASH CARDS")) {
				// Built from a string resource path, the section ID, the section type and the user
				// ID. The same string is used as the network request and, without its user part,
				// as the offline cache key.
				String url = "http://" + "feed.example/"
						+ context.getResources().getString(

						R.string.url_load_section_info)
						+ Model.getInstance(context).getCurrenCourse()
								.getCurrentStudySection().getSectionID()
						+ "&type="
						+ Model.getInstance(context).getCurrenCourse()
								.getCurrentStudySection().getSectionType()
						+ "&UserID="
						+ Pref.getInstance(context).getUser_Id();

				Log.d("test", "url in section title here:" + url);

				// Offline, the cached response is looked up by this URL with "&UserID=" plus the
				// user ID removed, so the key does not depend on the user. If nothing is cached,
				// the flash card fragment still opens, without newly parsed data.
				if (NetworkUtil.getConnectivityStatus(context) == NetworkUtil.TYPE_NOT_CONNECTED) {
					OffileDataManager offLineManager = OffileDataManager
							.getInstance(context);
					String responce = offLineManager
							.getLocalHashFromFile().get(url.replace("&UserID=" + Pref.getInstance(context).getUser_Id(), ""));
					if (responce != null) {
						Parser.parseStudysectionInfo(responce, context);
					}
					FragmentFlashCardNew flashCardNew = new FragmentFlashCardNew();
					((ActivitySubActivity) context)
							.replaceFragment(flashCardNew);
				} else {
					// Online, the flash card fragment opens only after the response has been
					// parsed.
					threadLoadSectionInfo(url);

				}
			} else if (title.equalsIgnoreCase("Quizzes")) {
				Quiz quiz = new Quiz();
				quiz.setQuizTitle(Model.getInstance(context).getCurrenCourse()
						.getCurrentStudySection().getSectionName());
				quiz.setQuizID("-1");
				quiz.setDueDate(Model.getInstance(context).getCurrenCourse()
						.getCurrentStudySection().getDueDate());
				Model.getInstance(context).getCurrenCourse()
						.setCurrentQuiz(quiz);
				FragmentStartQuiz startQuiz = new FragmentStartQuiz();

				Log.d("test",
						"resume quiz id:"
								+ Pref.getInstance(context)
										.getResumedQuizID());

				// Resume arguments are added only when the paused flag is set and the paused
				// section ID matches this section, ignoring case. Otherwise the fragment gets no
				// arguments and starts fresh.
				if (Pref.getInstance(context).getIsQuizPaused()
						&& Pref.getInstance(context).getQuizedPausedSectionId()
								.equalsIgnoreCase(
										Model.getInstance(context)
												.getCurrenCourse()
												.getCurrentStudySection()
												.getSectionID())) {
					Log.d("test", "goes to resume study section quiz");

					Bundle bundle = new Bundle();
					bundle.putBoolean("is_from_resume", true);
					startQuiz.setArguments(bundle);
				}

				((ActivitySubActivity) context).replaceFragment(startQuiz);
			}
		}
	}

	private class Holder {
		TextView txtSectionName, txtDueDate;
		TextView txtUserAddedHeader;
		RelativeLayout relay;
		ImageView imgdeletestudySection;
	}

	/**
	 * Replaces the backing list by reference and redraws, which keeps header and section rows in
	 * the new order.
	 */
	public void setArraylist(ArrayList<StudySection> studysection) {
		listOfStudySections = studysection;
		notifyDataSetChanged();
	}

	/**
	 * Shows a progress HUD that cannot be cancelled, then fetches JSON through the shared Volley
	 * queue. On success the response is parsed into the Model and the flash card fragment opens.
	 * On error only the HUD is dismissed, so the screen stays where it was.
	 */
	private void threadLoadSectionInfo(String url) {

		final ProgressHUD progressHUD = ProgressHUD.show(context, "Loading...",
				false, false, null);
		Log.d("test", "url:" + url);
		JsonObjectRequest request = new JsonObjectRequest(
				Util.setCustomHeader(url), null,
				new com.android.volley.Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("test", "response:" + response);
						progressHUD.dismiss();

						Parser.parseStudysectionInfo(response.toString(),
								context);

						FragmentFlashCardNew frag = new FragmentFlashCardNew();
						((ActivitySubActivity) context).replaceFragment(frag);

					}
				}, new com.android.volley.Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressHUD.dismiss();

					}
				});

		// Each attempt may wait 120000 ms, with Volley's default retry count and backoff
		// multiplier, so a slow server can keep the HUD up for several minutes.
		request.setRetryPolicy(new DefaultRetryPolicy(
				(int) TimeUnit.SECONDS.toMillis(120),
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleySingleton.getInstance(context).getRequestQueue().add(request);

	}

	/**
	 * Deletes one user-created section over HTTP. The progress HUD is created when the task object
	 * is built and shown again in onPreExecute.
	 */
	public class threadDeleteAllUserSection extends AsyncTask<Object, Object, Object> {

		String sectionID;
		final ProgressHUD progressHUD = ProgressHUD.show(context, "Loading...",
				false, false, null);

		public threadDeleteAllUserSection(String sectionID) {
			this.sectionID = sectionID;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressHUD.show();
		}

		@Override
		protected Object doInBackground(Object... params) {

			// The delete request carries the section ID and the user ID as query values.
			String url = "http://" + "feed.example/"
					+ context.getString(R.string.url_delete_usersection)
					+ "Id="
					+ sectionID
					+ "&UserID="
					+ Pref.getInstance(context).getUser_Id();

			HttpGet httpget = new HttpGet(Util.setCustomHeader(url));
			HttpClient client = new DefaultHttpClient();
			// The whole body is read only for logging. The result is true only for HTTP 200; a
			// protocol or I/O error falls through to false. The finally block shuts down the
			// connection manager on every path.
			try {
				HttpResponse response = client.execute(httpget);
				InputStream inputStream = response.getEntity().getContent();

				BufferedReader rd = new BufferedReader(new InputStreamReader(
						inputStream));
				String line = "";
				String responseText = "";
				while ((line = rd.readLine()) != null) {
					responseText = responseText + line;
				}
				Log.d("test",
						"responce of add section in user created section"
								+ responseText);
				return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}

			return false;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			progressHUD.dismiss();
			// doInBackground always returns a Boolean, so this cast holds. Any failure returns
			// early with a toast and skips the reload.
			if (!(Boolean) result) {
				Toast.makeText(context, "Study Section not deleted", Toast.LENGTH_LONG)
						.show();
				return;
			}
			Toast.makeText(context, "Study Section Deleted", Toast.LENGTH_LONG)
					.show();
			// The paused flag is cleared if the paused quiz belonged to the deleted section, or if
			// the deleted section is the course's current one. The second check guards both the
			// course and the section against null.
			if (Pref.getInstance(context).getIsQuizPaused() && Pref.getInstance(context).getQuizedPausedSectionId().equalsIgnoreCase(sectionID)){
			Pref.getInstance(context).setIsQuizPaused(false);
			}
			if (Model.getInstance(context).getCurrenCourse() != null && Model.getInstance(context).getCurrenCourse().getCurrentStudySection() != null && Model.getInstance(context).getCurrenCourse().getCurrentStudySection().getSectionID().equalsIgnoreCase(sectionID)){
				Pref.getInstance(context).setIsQuizPaused(false);
			}
			// Calls the fragment's onResume directly to make it reload the list after the delete.
			fragment.onResume();
		}

	}
}
