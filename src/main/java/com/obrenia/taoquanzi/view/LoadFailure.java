/*
 * A centered vertical layout with a spinner above a message, switching among three states recorded
 * in status. It starts in the failed state. setLoading and setFailed cancel any fade in progress.
 * setSuccess fades the view out over 300 ms. Because the fade does not fill after, the view is
 * drawn opaque again when it ends unless the listener hides or removes it.
 */
package com.obrenia.taoquanzi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网络错误页上的加载状态：失败（可以重新加载）、加载中、加载成功（淡出后回调）
 */
public class LoadFailure extends LinearLayout {
    /**
     * 0 失败，1 加载中，2 成功
     */
    private int status = 0;
    private ProgressBar progressBar;
    private TextView textView;

    public LoadFailure(Context context) {
        super(context);
        init(context);
    }

    public LoadFailure(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Ending init in the failed state keeps status 0 consistent with the text shown.
        setFailed();
    }

    /**
     * Holds 0, 1 or 2, as set by the most recent setter call.
     */
    public int getStatus() {
        return status;
    }

    public void setLoading() {
        status = 1;
        // Cancels a fade left by setSuccess, so a reused view shows the new state at full opacity.
        clearAnimation();
        progressBar.setVisibility(VISIBLE);
        textView.setText("正在加载…");
    }

    public void setFailed() {
        status = 0;
        clearAnimation();
        progressBar.setVisibility(GONE);
        textView.setText("加载失败，请检查网络");
    }

    /**
     * 加载成功：淡出动画结束时回调listener
     */
    public void setSuccess(Animation.AnimationListener listener) {
        status = 2;
        progressBar.setVisibility(GONE);
        textView.setText("加载成功");
        // Fades from fully opaque to fully transparent.
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        // The listener receives the fade's start, repeat and end events, and its end callback is
        // where the caller acts on success.
        animation.setAnimationListener(listener);
        startAnimation(animation);
    }
}
