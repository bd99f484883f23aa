/*
 * Pages through rotating content, one page per item, each showing the item's URL in a WebView
 * above its image. Every page builds its own WebView with JavaScript and DOM storage on and
 * caching off, so content is fetched again whenever a page is recreated. Pages are added in
 * instantiateItem and removed in destroyItem; both that method and isViewFromObject assume the
 * page root is a LinearLayout.
 */
package com.melverix.khq.adapters;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melverix.khq.R;
import com.melverix.khq.setters.SetterRotatingContent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterPagerReadMore extends PagerAdapter {
	long endTime = 0;
	private List<SetterRotatingContent> listOfRotatingContent;

	private Context context;

	public AdapterPagerReadMore(Context context, List<SetterRotatingContent> listOfRotatingContent) {
		this.listOfRotatingContent = listOfRotatingContent;
		this.context = context;
	}

	@Override
	public int getCount() {
		if (listOfRotatingContent != null) {
			return listOfRotatingContent.size();
		}
		return 0;

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View view = View.inflate(context, R.layout.list_item_activity_read_more, null);
		WebView webView = (WebView) view.findViewById(R.id.webViewReadMore);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setRenderPriority(RenderPriority.HIGH);
		webSettings.setLoadsImagesAutomatically(true);
		// LOAD_NO_CACHE makes the WebView fetch from the network each time instead of using cached
		// copies.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// From KitKat on the WebView is drawn on a hardware layer; older versions fall back to a
		// software layer.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// A null or empty URL from the content item leaves the page blank.
		webView.loadUrl(listOfRotatingContent.get(position).getContentURL());
		final ImageView img = (ImageView) view.findViewById(R.id.imgListItemReadMore);

		// The image is loaded asynchronously by the shared loader, which must already be
		// configured.
		ImageLoader.getInstance().displayImage(listOfRotatingContent.get(position).getContentImage(), img);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((LinearLayout) object);

	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The returned page is the inflated view, so an identity check matches it to its object.
		return arg0 == ((LinearLayout) arg1);
	}

}
