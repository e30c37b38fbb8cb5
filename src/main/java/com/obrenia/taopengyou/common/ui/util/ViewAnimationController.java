/*
 * Shows and hides one view with optional animations, keeping its visibility in step with them.
 * initAinmation gives the animations listeners: the show animation makes the view visible when it
 * starts, and the hide animation keeps it visible while running and sets it INVISIBLE at the end.
 * Without an animation, show and hide set the visibility directly. The context must be set before
 * calling setAnimation with resource ids, because the animations are loaded through it.
 */
package com.obrenia.taopengyou.common.ui.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

public class ViewAnimationController {
	private Context context = null;
	private View view = null;
	private Animation animShow = null;
	private Animation animHide = null;
	
	public ViewAnimationController(Context context) {
		this.context = context;
	}
	
	public ViewAnimationController(View v, int showAnimateRes, int hideAnimateRes) {
		setView(v);
		// The context is taken from the view and assigned before setAnimation, which needs it to
		// load resource animations.
		context = v.getContext();
		setAnimation(showAnimateRes, hideAnimateRes);
	}
	
	public ViewAnimationController(View v, Animation showAnimate, Animation hideAnimate) {
		setView(v);
		context = v.getContext();
		setAnimation(showAnimate, hideAnimate);
	}
	
	public void setView(View v) {
		view = v;
	}
	
	public void setAnimation(int showAnimateRes, int hideAnimateRes) {
		animShow = AnimationUtils.loadAnimation(context, showAnimateRes);
		animHide = AnimationUtils.loadAnimation(context, hideAnimateRes);
		initAinmation();
	}
	
	public void setAnimation(Animation showAnimate, Animation hideAnimate) {
		animShow = showAnimate;
		animHide = hideAnimate;
		initAinmation();
	}
	
	protected void initAinmation() {
		if(null != animShow) {
			// Replaces any listener already set on the given Animation object.
			animShow.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					if(null != view) {
						view.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}});
		}
		if(null != animHide) {
			animHide.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					if(null != view) {
						view.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if(null != view) {
						view.setVisibility(View.INVISIBLE);
					}
				}});
		}
	}
	
	public void show() {
		if(null != view ) {
			if(null != animShow) {
				view.startAnimation(animShow);
			} else {
				view.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void hide() {
		if(null != view) {
			if(null != animHide) {
				view.startAnimation(animHide);
			} else {
				view.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public boolean isShowing() {
		// Any visibility other than INVISIBLE, including GONE, counts as showing. A view in the
		// middle of a hide animation also counts as showing until the animation ends.
		return (null != view) && (View.INVISIBLE != view.getVisibility()); 
	}
}
