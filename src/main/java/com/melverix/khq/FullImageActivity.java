/*
 * Shows one image full screen in a zoomable touch view, loaded with Universal Image Loader from
 * the IMG_PATH intent extra with memory and disk caching. A null or blank path leaves the view
 * empty.
 */
package com.melverix.khq;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.melverix.khq.customeviews.PH_PhotoGalleryTouchImageView;
import com.melverix.khq.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FullImageActivity extends Activity {

	private String imagepath;
	ImageLoader imageLoader;
	
	DisplayImageOptions options;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Title removal and full-screen flags are applied before setContentView, as window
		// features must be.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
     		   WindowManager.LayoutParams.FLAG_FULLSCREEN,
     		   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		options = new DisplayImageOptions.Builder()
        .cacheInMemory()
        .cacheOnDisc()
        .build();
		imageLoader=ImageLoader.getInstance();
		// The loader singleton is initialised here with default settings, before displayImage
		// needs it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		setContentView(R.layout.activity_full_image);
		
		PH_PhotoGalleryTouchImageView ivImage = (PH_PhotoGalleryTouchImageView) findViewById(R.id.image);
		ivImage.setContentDescription("ImageDetails");
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading);
		
		// show The Image in a ImageView
		imagepath = getIntent().getStringExtra("IMG_PATH");
		
		
		if(!Util.isNullOrBlank(imagepath)) {
			Log.d("DEV - FullImageActivity - imagepath: ", imagepath);
			imageLoader.displayImage(imagepath, ivImage, options, null);
		}

	}
}
