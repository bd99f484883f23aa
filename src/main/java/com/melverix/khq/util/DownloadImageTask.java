package com.melverix.khq.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads the image at the URL given to execute() and shows it in the view. A URL that can't be
 * read leaves the view as it was.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

	private ImageView imageView;

	public DownloadImageTask(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		InputStream in = null;
		try {
			in = new URL(urls[0]).openStream();
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Log.e("DownloadImageTask", "image not loaded: " + urls[0], e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
