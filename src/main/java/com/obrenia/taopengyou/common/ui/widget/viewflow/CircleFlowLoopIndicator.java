/*
 * Circle indicator that, once setMod is given a value other than -1, wraps page count, position
 * and scroll by that modulus instead of the parent's values.
 */
package com.obrenia.taopengyou.common.ui.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;

public class CircleFlowLoopIndicator extends CircleFlowIndicator {
	private int mMod = -1;

	public CircleFlowLoopIndicator(Context context) {
		super(context);
	}

	public CircleFlowLoopIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setMod(int mod) {
		this.mMod = mod;
	}

	@Override
	protected int recomputeViewsCount(int count) {
		return (-1 != mMod) ? mMod : super.recomputeViewsCount(count);
	}

	@Override
	protected int recomputePosition(int pos) {
		return (-1 != mMod) ? pos % mMod : super.recomputePosition(pos);
	}

	@Override
	protected int recomputeScroll(int scroll, int flowWidth) {
		// E.g. mMod 3, flowWidth 100: scroll 450 becomes 450 % 300 = 150, so the dots cycle every
		// three pages; a zero width falls back to the parent.
		return (-1 != mMod && flowWidth > 0) ? scroll % (mMod * flowWidth) : super.recomputeScroll(scroll, flowWidth);
	}
}
