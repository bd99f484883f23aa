package com.melverix.khq.customeviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with two fingers (1x to 4x around the fingers) and, while zoomed, pans
 * with one. Back at 1x the image is fitted again as its scale type says.
 */
public class PH_PhotoGalleryTouchImageView extends ImageView {

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 4f;
	private final Matrix imageMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private ScaleType fitScaleType;
	private float currentScale = MIN_SCALE;
	private float lastX, lastY;

	public PH_PhotoGalleryTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		fitScaleType = getScaleType();
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (currentScale > MIN_SCALE && !scaleDetector.isInProgress()
					&& event.getPointerCount() == 1) {
				imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				setImageMatrix(imageMatrix);
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays down goes on panning from where it is.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(remaining);
			lastY = event.getY(remaining);
			break;
		}
		return true;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float newScale = Math.max(MIN_SCALE,
					Math.min(MAX_SCALE, currentScale * detector.getScaleFactor()));
			if (newScale == MIN_SCALE) {
				// Fully zoomed out: the view fits the image itself again.
				currentScale = MIN_SCALE;
				setScaleType(fitScaleType);
				return true;
			}
			if (getScaleType() != ScaleType.MATRIX) {
				// Start from the fitted image as it is drawn now.
				imageMatrix.set(getImageMatrix());
				setScaleType(ScaleType.MATRIX);
			}
			float factor = newScale / currentScale;
			currentScale = newScale;
			imageMatrix.postScale(factor, factor, detector.getFocusX(),
					detector.getFocusY());
			setImageMatrix(imageMatrix);
			return true;
		}
	}
}
