package com.obrenia.taoquanzi.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;

/**
 * 频道选择的VIEW
 */
public class ItemChannelView extends RelativeLayout {

	/**
	 * default text size
	 */
	public static final int DEFAULT_TEXT_SIZE = 44;
	/**
	 * default text width
	 */
	public static final int DEFAULT_WIDTH = LayoutParams.WRAP_CONTENT;

	/**
	 * default text height
	 */
	public static final int DEFAULT_HEIGHT = LayoutParams.WRAP_CONTENT;

	/**
	 * AttributeSet -1
	 */
	public static final int defStyleAttr = -1;
	/**
	 * channel text
	 */
	private TextView mChannelText = null;
	/**
	 * channel image
	 */
	private ImageView mChannelImage = null;

	public ItemChannelView(Context context) {
		super(context);
		init(context, null, defStyleAttr);
	}

	public ItemChannelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, defStyleAttr);
	}

	public ItemChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		mChannelText = new TextView(context);
		mChannelImage = new ImageView(context);
		// set defult stattus
		setBackgroundColor(android.graphics.Color.TRANSPARENT);
		// Code-created instances use default sizing and skip attribute parsing entirely.
		if (attrs == null) {
			setChannelLayoutParams(DEFAULT_WIDTH, DEFAULT_HEIGHT);
			setChannelTextSize((float) DEFAULT_TEXT_SIZE);
			addView(mChannelText);
			addView(mChannelImage);
			return;
		}
		// set attr style
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ItemChannel);

		ColorStateList textColorList = typedArray
				.getColorStateList(0);// 获取颜色的状态列表
		// A plain color or a state list may be given at index 0; -1 (white) is treated as "unset",
		// so an explicit white is ignored.
		if (textColorList == null) {
			int textColor = typedArray.getColor(
					0, -1);// 获取指定颜色

			if (textColor != -1) {
				mChannelText.setTextColor(textColor);// 如果说没有颜色的或状态列表，那么获取color
			}
		} else {
			mChannelText.setTextColor(textColorList);// 如果说有颜色的或状态列表，那么获取colorlist
		}
		// The value arrives in pixels and is passed to the float (PX) overload; DEFAULT_TEXT_SIZE
		// 44 is then 44px.
		float dimension = typedArray.getDimension(
				1, DEFAULT_TEXT_SIZE);// 获取指定尺寸
		setChannelTextSize(dimension);// set text size

		int channel_background = typedArray.getResourceId(
				2, -1);// 返回drawable
		if (-1 != channel_background) {
			setChannelBackgroundRes(channel_background);
		}

		// DEFAULT_HEIGHT and DEFAULT_WIDTH are WRAP_CONTENT (-2), so a missing attribute casts
		// back to -2 and keeps wrap behavior.
		int channel_height = (int) typedArray.getDimension(
				3, DEFAULT_HEIGHT);// 返回当前属性的高度
		int channel_width = (int) typedArray.getDimension(
				4, DEFAULT_WIDTH);// 返回当前属性的宽度
		setChannelLayoutParams(channel_width, channel_height);

		int image_resource = typedArray.getResourceId(
				5, -1);
		if (-1 != image_resource) {

			mChannelImage.setImageResource(image_resource);
		}
		// Index 6 is read for both width and height, so the image is always square.
		setChannelImageViewLayoutParams(
				(int) typedArray.getDimension(
						6,
						DEFAULT_WIDTH),
				(int) typedArray.getDimension(
						6,
						DEFAULT_WIDTH));
		// The image stays hidden until getImageView() is called.
		mChannelImage.setVisibility(View.INVISIBLE);
		typedArray.recycle();
		addView(mChannelText);
		addView(mChannelImage);
	}

	/**
	 * set channel text<br>
	 * 
	 * @param text
	 */
	public ItemChannelView setChannelText(String text) {
		mChannelText.setText(text);
		return this;
	}

	/**
	 * set channel text<br>
	 * 
	 * @param res
	 */
	public ItemChannelView setChannelText(int res) {
		mChannelText.setText(res);
		return this;
	}

	/**
	 * set channel text size<br>
	 * 
	 * @param text_size
	 */
	public ItemChannelView setChannelTextSize(int text_size) {

		// text_size is a dimen resource id; its pixel value is applied as px by setTextSize,
		// like the float overload.
		mChannelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(text_size));
		return this;
	}

	/**
	 * set channel text size<br>
	 * 
	 * @param text_size
	 */
	public ItemChannelView setChannelTextSize(float text_size) {

		mChannelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
		return this;
	}

	/**
	 * set channel text color list<br>
	 * 
	 * @param resTextColorList
	 */
	public ItemChannelView setChannelTextColorList(int resTextColorList) {

		ColorStateList stateList = this.getContext().getResources()
				.getColorStateList(resTextColorList);
		mChannelText.setTextColor(stateList);
		return this;
	}

	/**
	 * set channel text color<br>
	 * 
	 * @param resTextColor
	 */
	public ItemChannelView setChannelTextColorRes(int resTextColor) {
		int color = this.getContext().getResources().getColor(resTextColor);
		mChannelText.setTextColor(color);
		return this;
	}

	/**
	 * set channel text color<br>
	 * 
	 * @param textColor
	 */
	public ItemChannelView setChannelTextColor(int textColor) {
		mChannelText.setTextColor(textColor);
		return this;
	}

	/**
	 * set channel background resource<br>
	 * 
	 * @param backgroundRes
	 */
	public ItemChannelView setChannelBackgroundRes(int backgroundRes) {
		mChannelText.setBackgroundResource(backgroundRes);
		return this;
	}

	/**
	 * set channel text layout<br>
	 * 
	 * @param w
	 */
	public ItemChannelView setChannelLayoutParams(int w, int h) {
		// The same w and h size both the label and the cell, and the cell gets AbsListView params,
		// so it assumes a list or grid parent.
		LayoutParams params = new RelativeLayout.LayoutParams(w, h);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mChannelText.setLayoutParams(params);
		mChannelText.setGravity(Gravity.CENTER);
		this.setLayoutParams(new AbsListView.LayoutParams(w, h));
		return this;
	}

	/**
	 * set channel image layout<br>
	 * 
	 * @param w
	 */
	public ItemChannelView setChannelImageViewLayoutParams(int w, int h) {
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
		// ALIGN_PARENT_START exists from API 17; ALIGN_PARENT_LEFT keeps older devices aligned the
		// same way.
		if (Build.VERSION.SDK_INT > 16) {
			// start
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);

		}
		// top
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// left
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		mChannelImage.setLayoutParams(layoutParams);
		return this;
	}

	/**
	 * set image resource<br>
	 * 
	 * @param imageRes
	 */
	public ItemChannelView setImageRes(int imageRes) {
		mChannelImage.setImageResource(imageRes);
		return this;
	}

	/**
	 * make the channel image visible and return it
	 * 
	 * @return
	 */
	public ImageView getImageView() {
		// Calling this getter has the side effect of making the image visible.
		mChannelImage.setVisibility(View.VISIBLE);
		return mChannelImage;
	}

	/**
	 * get text channel view
	 * 
	 * @return
	 */
	public TextView getTextView() {

		return mChannelText;
	}

}
