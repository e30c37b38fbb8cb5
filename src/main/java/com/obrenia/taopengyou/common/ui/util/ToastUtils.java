/*
 * Builds Toasts with a custom layout. The layout is inflated, the TextView with the given id gets
 * the text, and the view is attached to a new Toast along with the duration and gravity. The
 * overloads that take a string resource resolve it and forward the call. The overloads without a
 * gravity place the toast at the bottom, with a y offset of a fifth of the screen height.
 */
package com.obrenia.taopengyou.common.ui.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

	private static final float OFFSET_PERCENT = 0.2f;
	/**
	 * Computed once by init and then reused. The value -1 marks it as not yet computed, so the
	 * screen height is read only on the first default-position call.
	 */
	private static int yOffset = -1;
	
	private static void init(Context context) {
		if(-1 == yOffset) {
			yOffset = (int) (DeviceUtil.getScreenPixelHeightByContext(context) * OFFSET_PERCENT);
		}
	}
	
	public static Toast makeText(Context context, int layout, int resTextId, int resText, int duration) {
		String text = context.getResources().getString(resText);
		return makeText(context, layout, resTextId, text, duration);
	}
	
	public static Toast makeText(Context context, int layout, int resTextId, String text, int duration) {
		init(context);
		// The default puts the toast at the bottom and passes yOffset as the y offset. For
		// example, with a 1920 px screen this is 384.
		return makeText(context, layout, resTextId, text, duration, Gravity.BOTTOM, 0, yOffset);
	}
	
	public static Toast makeText(Context context, int layout, int resTextId, int resText, int duration, 
			int gravity, int xOffset, int yOffset) {
		String text = context.getResources().getString(resText);
		return makeText(context, layout, resTextId, text, duration, gravity, xOffset, yOffset);
	}
	
	public static Toast makeText(Context context, int layout, int resTextId, String text, int duration, 
			int gravity, int xOffset, int yOffset) {
		View v = View.inflate(context, layout, null);
		TextView tv = (TextView) v.findViewById(resTextId);
		tv.setText(text);
		Toast toast = new Toast(context);
		toast.setDuration(duration);
		toast.setView(v);
		toast.setGravity(gravity, xOffset, yOffset);
		return toast;
	}
}
