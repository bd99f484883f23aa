package com.melverix.khq.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.melverix.khq.BuildConfig;
import com.melverix.khq.pref.Pref;
import com.melverix.khq.setters.Course;
import com.google.gson.Gson;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Static helpers shared by every screen: text checks, request URLs, the course kept in Pref, and
 * opening media, links and e-mail in other apps.
 */
public class Util {

	private static final String DEBUG_TAG = "DAN";

	/**
	 * True for null, for text that is empty after trimming, and for the text "null", which is what
	 * ""+value gives for a JSON null.
	 */
	public static boolean isNullOrBlank(String text) {
		return text == null || text.trim().length() == 0
				|| text.trim().equalsIgnoreCase("null");
	}

	/**
	 * Renders HTML text. A null text gives an empty Spanned.
	 */
	@SuppressWarnings("deprecation")
	public static Spanned fromHtml(String html) {
		if (html == null) {
			html = "";
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		}
		return Html.fromHtml(html);
	}

	/**
	 * Returns the URL as it is requested and as it is stored in the offline cache: spaces are sent
	 * as %20. Applying it again gives the same URL.
	 */
	public static String setCustomHeader(String url) {
		if (url == null) {
			return null;
		}
		return url.replace(" ", "%20");
	}

	public static void danDebug(String message) {
		Log.d(DEBUG_TAG, String.valueOf(message));
	}

	/**
	 * Keeps the course of a started quiz in Pref as JSON; a resumed quiz reads it back.
	 */
	public static void setCourseinPref(Context context, Course course) {
		Pref.getInstance(context).setCourse(new Gson().toJson(course));
	}

	/**
	 * The JSON saved by setCourseinPref, or "" when none was saved.
	 */
	public static String getCoursefromPref(Context context) {
		return Pref.getInstance(context).getCourse();
	}

	/**
	 * The mime type for the URL's file extension, or null when there is no known extension.
	 */
	public static String getMimeType(String url) {
		if (isNullOrBlank(url)) {
			return null;
		}
		String extension = MimeTypeMap.getFileExtensionFromUrl(url.replace(" ", "%20"));
		if (isNullOrBlank(extension)) {
			return null;
		}
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				extension.toLowerCase());
	}

	/**
	 * Asks the server whether the URL is there (HTTP 200; only the status line is read). Runs on
	 * the calling thread.
	 */
	public static boolean exists(String url) {
		if (isNullOrBlank(url)) {
			return false;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(setCustomHeader(url))
					.openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			Log.d("test", "exists failed for " + url + ": " + e);
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Whether the media file is there: a network URL is asked of its server, anything else is
	 * taken as a local path.
	 */
	public static boolean fileExists(String url) {
		if (isNullOrBlank(url)) {
			return false;
		}
		if (URLUtil.isNetworkUrl(url)) {
			return exists(url);
		}
		return new File(url).exists();
	}

	/**
	 * Opens the media URL in another app that handles its mime type.
	 */
	public static void openIntent(Context context, String url, String mimeType) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(setCustomHeader(url)), mimeType);
		startOutside(context, intent);
	}

	/**
	 * Opens the link in the browser. A missing link does nothing; one without a scheme gets
	 * http://.
	 */
	public static void openUrlInBrowser(Context context, String url) {
		if (isNullOrBlank(url)) {
			return;
		}
		url = url.trim();
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		startOutside(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Opens an e-mail app with the address, subject and text filled in. A null value is left
	 * blank.
	 */
	public static void senEmail(Context context, String subject, String message,
			String to) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
				to == null ? "" : to, null));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to == null ? "" : to });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject == null ? "" : subject);
		intent.putExtra(Intent.EXTRA_TEXT, message == null ? "" : message);
		startOutside(context, intent);
	}

	/**
	 * The download folder for the given name under BuildConfig.rootName on external storage,
	 * created when missing.
	 */
	public static String setCSDirpath(String folderName) {
		File dir = new File(Environment.getExternalStorageDirectory(),
				BuildConfig.rootName);
		if (!isNullOrBlank(folderName)) {
			dir = new File(dir, folderName);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}

	private static void startOutside(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "No application found to open this",
					Toast.LENGTH_SHORT).show();
		}
	}
}
