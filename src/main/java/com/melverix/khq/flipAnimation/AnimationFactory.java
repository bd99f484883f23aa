package com.melverix.khq.flipAnimation;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ViewAnimator;

/**
 * Turns a flash card: the shown side narrows to its middle line, then the other side widens from
 * it.
 */
public class AnimationFactory {

	public enum FlipDirection {
		LEFT_RIGHT, RIGHT_LEFT
	}

	private static final long HALF_FLIP_DURATION = 150;

	/**
	 * Shows the next child of the animator for RIGHT_LEFT and the previous one for LEFT_RIGHT;
	 * with the two sides of a card, either is the other side.
	 */
	public static void flipTransition(ViewAnimator viewAnimator, FlipDirection direction) {
		Animation outAnimation = new ScaleAnimation(1f, 0f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		outAnimation.setDuration(HALF_FLIP_DURATION);

		Animation inAnimation = new ScaleAnimation(0f, 1f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		inAnimation.setDuration(HALF_FLIP_DURATION);
		inAnimation.setStartOffset(HALF_FLIP_DURATION);

		viewAnimator.setOutAnimation(outAnimation);
		viewAnimator.setInAnimation(inAnimation);
		if (direction == FlipDirection.RIGHT_LEFT) {
			viewAnimator.showNext();
		} else {
			viewAnimator.showPrevious();
		}
	}
}
