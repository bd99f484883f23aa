/*
 * Draws one dot for each page of the pager given to setViewPager, and fills the dot at
 * currentPage, which only setViewPager and onPageSelected change. onMeasure and onDraw both read
 * the page count from the pager's adapter, so until a pager with an adapter is set the view draws
 * nothing and measures only its padding plus 2 px. Pager events reach this class first and are
 * then passed on to the optional listener.
 */
package com.melverix.khq.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One dot for each page of a ViewPager, the current page's dot filled. It listens to the pager
 * and passes every page event on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private static final int DOT_COLOR = 0xFF1E88E5;
	private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Dot radius in pixels, 4 dp; at density 2 it is 8 px. The spacing and the measured size are
	 * multiples of it.
	 */
	private final float radius;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		radius = 4 * density;
		paintFill.setStyle(Paint.Style.FILL);
		paintFill.setColor(DOT_COLOR);
		paintStroke.setStyle(Paint.Style.STROKE);
		paintStroke.setStrokeWidth(density);
		paintStroke.setColor(DOT_COLOR);
	}

	/**
	 * Follows this pager from now on; the dots are redrawn for its adapter and current page.
	 */
	public void setViewPager(ViewPager pager) {
		// The old pager is let go first, so only the new pager's events move the dots. The new
		// pager must not be null, because it is used at once.
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = pager;
		viewPager.addOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		// The measured width depends on the page count, so the view needs a new layout pass as
		// well as a redraw.
		requestLayout();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private int getPageCount() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		}
		return viewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// Dots are 3 radii apart, centred in the view.
		float spacing = radius * 3;
		// This is the span from the first dot's left edge to the last dot's right edge. With r = 8
		// and 3 pages it is 16 + 2 * 24 = 64, so in a 100 px view without padding the centres fall
		// at 26, 50 and 74.
		float totalWidth = 2 * radius + (count - 1) * spacing;
		float startX = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2
				+ radius;
		float y = getPaddingTop()
				+ (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float x = startX + i * spacing;
			canvas.drawCircle(x, y, radius, i == currentPage ? paintFill : paintStroke);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// This is the same span as in onDraw plus 2 px: 2r for each dot and r for each gap, so r =
		// 8 and 3 pages give 48 + 16 + 2 = 66 px before padding. resolveSize then lets the
		// parent's spec cap or fix that width.
		int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + 2 * radius
				* count + radius * Math.max(0, count - 1) + 2);
		int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + 2);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
