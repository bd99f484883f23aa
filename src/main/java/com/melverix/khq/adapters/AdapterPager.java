/*
 * Supplies the pages of a ViewPager from rotating content, each page showing a summary text and an
 * image fetched by the shared ImageLoader. Pages are inflated fresh each time they are
 * instantiated and removed when destroyed, not recycled. A touch listener lets the summary text
 * scroll vertically without the pager taking over the gesture. The root of the page layout must be
 * a LinearLayout, because both isViewFromObject and destroyItem cast to it.
 */
package com.melverix.khq.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melverix.khq.R;
import com.melverix.khq.fonts.Fonts;
import com.melverix.khq.setters.SetterRotatingContent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterPager extends PagerAdapter {

	private Context context;

	private List<SetterRotatingContent> list;
	/**
	 * The Universal Image Loader singleton, which must already be configured before the first page
	 * loads.
	 */
	private ImageLoader imageLoader;

	public AdapterPager(Context context, List<SetterRotatingContent> listOfSetterHome) {
		this.context = context;
		this.list = listOfSetterHome;

		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The page object returned by instantiateItem is the view itself, so identity is enough to
		// match them.
		return arg0 == ((LinearLayout) arg1);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(context, R.layout.item_pager_login, null);
		TextView txtHeader = (TextView) view.findViewById(R.id.txtItemPagerLoginText);
		ImageView img = (ImageView) view.findViewById(R.id.imageItemViewPager);
		txtHeader.setMovementMethod(new ScrollingMovementMethod());
		// While a finger is on the text, the pager is told not to intercept, so vertical drags
		// scroll the text; the hold is released on ACTION_UP.
		txtHeader.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (v.getId() == R.id.txtItemPagerLoginText) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}
				}
				// Returning false leaves the event to the TextView, which scrolls it through the
				// movement method set above.
				return false;
			}

		});

		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		Fonts.getInstance().setTextViewFont(txtHeader, Fonts.MULI_300);

		txtHeader.setText(list.get(position).getContentSummary());

		// Loads asynchronously; of the callbacks below, only a failed load hides the progress bar.
		imageLoader.displayImage(list.get(position).getContentImage(), img, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progressBar.setVisibility(View.GONE);

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});

		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		((ViewPager) container).removeView((LinearLayout) object);

	}

	/**
	 * Replacing the list and calling notifyDataSetChanged makes the pager ask for its count again.
	 */
	public void setArrayListOfHomePager(ArrayList<SetterRotatingContent> arrayList) {
		this.list = arrayList;
		notifyDataSetChanged();
	}
}
