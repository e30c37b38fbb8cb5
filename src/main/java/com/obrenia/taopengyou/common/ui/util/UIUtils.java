/*
 * Scaling arithmetic for sizes, rounding to the nearest int by adding 0.5 before truncating.
 */
package com.obrenia.taopengyou.common.ui.util;

public class UIUtils {
	public static class Size {
		public int width = 0;
		public int height = 0;
	}
	
	public static int getScaleSize(float scale, int targetSize) {
		return (int) (targetSize * scale + 0.5);
	}
	
	public static int getScaleSize(int srcWidth, int srcHeight, int targetSize) {
		// The height-to-width ratio makes the result the height that matches a target width. For
		// example, a 400x300 source with a target of 800 gives 600.
		float scale = (float) srcHeight / srcWidth;
		return getScaleSize(scale, targetSize);
	}
	
	public static Size scaleToSize(Size photoSize, Size containerSize) {
		// For a 400x300 photo in a 200x200 container, scale1 is 0.5 and scale2 is about 0.67,
		// which gives 200x150 and fits inside the container.
		float scale1 = (float) containerSize.width / photoSize.width;
		float scale2 = (float) containerSize.height / photoSize.height;
		Size targetSize = new Size();
		float scale = 0;
		// The smaller container-to-photo ratio is chosen. The matching side takes the container's size
		// and only the other side is scaled.
		if(scale1 < scale2) {
			scale = scale1;
			targetSize.width = containerSize.width;
			targetSize.height = (int) (photoSize.height * scale + 0.5);
		} else {
			scale = scale2;
			targetSize.height = containerSize.height;
			targetSize.width = (int) (photoSize.width * scale + 0.5);
		}
		return targetSize;
	}
}
