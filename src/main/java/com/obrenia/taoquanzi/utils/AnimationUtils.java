/*
 * Builds rotation animations that turn a view from 0 to a given angle about its own centre over a
 * given duration. The two builders differ only in whether the view keeps its final angle after the
 * animation ends.
 */
package com.obrenia.taoquanzi.utils;

import android.view.animation.RotateAnimation;

public class AnimationUtils {

	public static RotateAnimation getRotateAnimation(float toDegrees,
			long durationMillis) {
		RotateAnimation ra = new RotateAnimation(0, toDegrees,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		ra.setDuration(durationMillis);
		ra.setFillAfter(true);
		return ra;
	}

	public static RotateAnimation getRotateAnimationUnFillAfter(float toDegrees,
	                long durationMillis) {
		RotateAnimation ra = new RotateAnimation(0, toDegrees,
		                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
		                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		ra.setDuration(durationMillis);
		ra.setFillAfter(false);
		return ra;
	}
}
