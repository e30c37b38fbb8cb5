/*
 * Builds a title bar on top of RippleView from XML attributes: an optional left icon, a centered
 * title and an optional right icon, each created in code and placed with RelativeLayout rules. The
 * constructors that take attributes read the styled values in init, and then initView builds and
 * adds the three child views. Callers attach click handlers afterwards with setLeftViewClick and
 * setRightViewClick.
 */
package com.obrenia.taoquanzi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.obrenia.taoquanzi.R;

public class GuideBar extends RippleView {
	ImageView leftView,rightView;
	TextView centerView;

	private int left_view_margin_left,right_view_margin_right,guide_bar_height;
	private int center_text_color,center_text_size;
	private String centerViewText;
	private int leftViewSrc,rightViewSrc;

	/**
	 * Does not call init, so no child views exist and the click setters do nothing for bars built
	 * this way.
	 */
	public GuideBar(Context context) {
		super(context);
	}

	public GuideBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GuideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ViewGuidebar);
		// Indices are positions in R.styleable.ViewGuidebar and must follow that array's order; a
		// missing icon yields -1.
		leftViewSrc = typedArray.getResourceId(0, -1);
		centerViewText = typedArray.getString(1);
		rightViewSrc = typedArray.getResourceId(2, -1);

		/**
		 * DIMENSION
		 */
		left_view_margin_left = (int)typedArray.getDimension(3,0);
		// getDimension returns pixels, and the cast truncates them, for example 12.7 becomes 12;
		// an unset margin or size is 0.
		right_view_margin_right= (int)typedArray.getDimension(6,0);
		center_text_size = (int)typedArray.getDimension(5,0);
		guide_bar_height = (int)typedArray.getDimension(7,0);


		// Black when no color is given. recycle comes only after every attribute has been read,
		// because the TypedArray must not be used after it.
		center_text_color = typedArray.getColor(4, Color.BLACK);
		typedArray.recycle();
		initView(context);
	}

	/**
	 * init UI
	 * @param context
	 */
	private void initView(Context context) {
		leftView = new ImageView(context);
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		//left
		leftParams.addRule(ALIGN_PARENT_LEFT);
		leftParams.addRule(CENTER_VERTICAL);
		leftParams.setMargins(left_view_margin_left, 0, 0, 0);
		leftView.setLayoutParams(leftParams);

		centerView = new TextView(context);
		RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		centerParams.addRule(CENTER_IN_PARENT);
		centerView.setLayoutParams(centerParams);
		// Set in pixels to match the unit getDimension returns; with no size attribute this is 0.
		centerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, center_text_size);
		centerView.setTextColor(center_text_color);

		rightView = new ImageView(context);
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightParams.addRule(ALIGN_PARENT_RIGHT);
		rightParams.addRule(CENTER_VERTICAL);
		rightParams.setMargins(0, 0, right_view_margin_right, 0);
		rightView.setLayoutParams(rightParams);

		// Resource ids are positive, so the -1 default leaves the icon invisible instead of
		// loading an image.
		if (leftViewSrc > 0) {
			leftView.setImageResource(leftViewSrc);
		} else {
			leftView.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(centerViewText)) {
			centerView.setText(centerViewText);
		}
		if (rightViewSrc > 0) {
			rightView.setImageResource(rightViewSrc);
		} else {
			rightView.setVisibility(View.INVISIBLE);
		}

		// The title is added last, so it draws above the icons where they overlap.
		addView(leftView);
		addView(rightView);
		addView(centerView);
	}

	/**
	 * 设置左边view的点击事件
	 * @param listener
	 */
	public void setLeftViewClick(View.OnClickListener listener) {
		// The check matters for bars made with the one-argument constructor, where leftView is
		// never created.
		if (leftView != null)
			leftView.setOnClickListener(listener);
	}

	/**
	 * 设置右边view的点击事件
	 * @param listener
	 */
	public void setRightViewClick(View.OnClickListener listener) {
		if (rightView != null)
			rightView.setOnClickListener(listener);
	}
}
