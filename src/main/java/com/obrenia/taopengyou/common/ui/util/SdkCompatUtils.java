/*
 * Wraps View and TextView calls whose API differs by Android version. It uses the newer method
 * from Jelly Bean for backgrounds and from Jelly Bean MR1 for relative compound drawables, and the
 * older method below those levels. Each method does nothing, or returns null, when the view passed
 * in is null.
 */
package com.obrenia.taopengyou.common.ui.util;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

public class SdkCompatUtils {
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void setViewBackground(View v, Drawable d) {
		if(null != v) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				v.setBackground(d);
			} else {
				v.setBackgroundDrawable(d);
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void setBackground(View v, Drawable d) {
		if(null != v) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				v.setBackground(d);
			} else {
				v.setBackgroundDrawable(d);
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static void setCompoundDrawablesWithIntrinsicBounds(TextView tv, 
			Drawable start, Drawable top, Drawable end, Drawable bottom) {
		if(null != tv) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				//android 4.2.x
				tv.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);
				// On 4.2 and later the same drawables are also set as relative start and end ones,
				// so both the absolute and the relative slots hold them.
				tv.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
			} else {
				tv.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static Drawable[] getDrawables(TextView tv) {
		Drawable[] ret = null;
		if(null != tv) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				//android 4.2.x
				ret = tv.getCompoundDrawablesRelative();
				Drawable[] drawables = tv.getCompoundDrawables();
				// Relative slots 0 (start) and 2 (end) fall back to the absolute left and right
				// drawables when they are empty. This way, drawables set with the non-relative
				// call are still returned.
				if(null == ret[0]) {
					ret[0] = drawables[0];
				}
				if(null == ret[2]) {
					ret[2] = drawables[2];
				}
			} else {
				ret = tv.getCompoundDrawables();
			}
		}
		return ret;
	}
}
