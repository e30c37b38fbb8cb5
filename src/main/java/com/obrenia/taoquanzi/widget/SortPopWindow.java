/*
 * Shows a full-screen, focusable dropdown popup with two sort choices. The click handlers for the
 * choices are passed in at show time. A touch that reaches the popup's root view closes it. The
 * anchor from the first show(View, ...) call is kept, so the no-argument show() can reopen the
 * popup in the same place.
 */
package com.obrenia.taoquanzi.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

/**
 * 排序
 *
 */
public class SortPopWindow extends PopupWindow {
	private View popwindow;
	private Context context;
	public static final String TAG_SORT_TIME = "time";
	public static final String TAG_SORT_TOTLA = "total";
	@Bind(R.id.sort_time)
	LinearLayout sortTime;
	@Bind(R.id.sort_total)
	LinearLayout sortTotal;

	public SortPopWindow(Context context) {
		super(context);
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popwindow = inflater.inflate(R.layout.sort_popwindow, null);
		this.setContentView(popwindow);
		ButterKnife.bind(this, popwindow);
		// -1 is the value of MATCH_PARENT, so the popup fills the available width and height, and
		// the translucent background dims what lies behind it.
		this.setWidth(-1);
		this.setHeight(-1);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x33000000);
		this.setBackgroundDrawable(dw);
		update();
		// A tap on a sort row is handled by that row's click listener. Any other touch reaches the
		// root view and dismisses the popup, and returning true consumes it.
		popwindow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isShowing()) {
					dismiss();
				}
				return true;
			}
		});
	}

	private View viewUp;

	public void show(View view, View.OnClickListener listenerTime,
			View.OnClickListener listenerTotal) {
		viewUp = view;
		if (sortTime != null)
			sortTime.setOnClickListener(listenerTime);
		if (sortTotal != null)
			sortTotal.setOnClickListener(listenerTotal);

		showAsDropDown(view);
	}

	/**
	 * Only valid after show(View, ...) has run at least once, because that is the only place
	 * viewUp is set.
	 */
	public void show() {
		showAsDropDown(viewUp);
	}
}
