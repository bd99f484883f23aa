package com.melverix.khq;

import android.app.Activity;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.melverix.khq.adapters.AdapterPagerReadMore;
import com.melverix.khq.setters.SetterRotatingContent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * The start screen's articles in full, one page each, opened at the article the carousel showed.
 * Extras: "list_rotatind_content" (the articles) and "CurrentPosition".
 */
public class ActivityReadMore extends Activity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AdapterPagerReadMore shows each header image through the image loader.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		List<SetterRotatingContent> listOfRotatingContent = (List<SetterRotatingContent>) getIntent()
				.getSerializableExtra("list_rotatind_content");
		int currentPosition = getIntent().getIntExtra("CurrentPosition", 0);

		ViewPager viewPager = new ViewPager(this);
		setContentView(viewPager);
		viewPager.setAdapter(new AdapterPagerReadMore(this, listOfRotatingContent));
		viewPager.setCurrentItem(currentPosition);
	}
}
