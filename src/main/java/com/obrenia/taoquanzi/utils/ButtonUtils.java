/*
 * Wraps click handling so that a click arriving within 500 ms of the last accepted click is
 * dropped, which guards against double taps.
 */
package com.obrenia.taoquanzi.utils;

import android.view.View;

public class ButtonUtils {
	public interface Action {
		public void onClick(View v);
	}
	
	public static void setOnClickListener(View v, final Action action){
		v.setOnClickListener(new View.OnClickListener() {
			long oldTime = 0l;
			@Override
			public void onClick(View v) {
				if(System.currentTimeMillis() - oldTime > 500){
					oldTime = System.currentTimeMillis();
					action.onClick(v);
				}
			}
		});
	}
	
	
}
