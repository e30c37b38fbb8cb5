/*
 * Gesture callback that treats a fast rightward fling starting at the screen's left edge as a back
 * action and calls onBackPressed on the activity. All other gestures are ignored and reported as
 * unhandled. The constructor sets the thresholds from the screen width. toGesture switches the
 * behaviour off.
 */
package com.obrenia.taoquanzi.framework.gesture;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

public class SwipeGestureListener implements GestureDetector.OnGestureListener {
    /**
     * Minimum rightward travel in pixels; the constructor replaces 400 with a third of the screen
     * width.
     */
    private int horizontalMinDistance = 400;
    private int minVelocityX = 0;
    private int minVelocity = 0;
    private Activity activity;
    public boolean toGesture = true;

    /**
     * 滑动以左边缘为起点的距离
     */
    private int slidingActionX;

    public SwipeGestureListener(Activity activity) {
        this.activity = activity;

        //获得手机屏幕的宽度
        WindowManager wm = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // For example, a 1080-pixel-wide screen gives a minimum distance of 360.
        int width = displayMetrics.widthPixels;
        //手机屏的宽度的1/3
        horizontalMinDistance = width / 3;
        //起点距屏幕左边缘的最大像素数
        slidingActionX = 50;
        //以像素单位好像是每秒运动的像素数量
        minVelocityX = 500;
    }

    public void setHorizontalMinDistance(int distance) {
        this.horizontalMinDistance = distance;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2,
                           float velocityX, float velocityY) {
        // Example on a 1080 px screen: a fling from x=30 to x=500 at 800 px/s passes (470 > 360,
        // 30 < 50, 800 > 500). The same fling starting at x=60 fails the edge check. e1 and e2 are
        // null-checked first.
        boolean handled = false;
        //从左边缘向右快速滑动足够距离时返回
        if (e1 != null && e2 != null && this.toGesture
                && e2.getX() - e1.getX() > horizontalMinDistance
                && e1.getX() < slidingActionX
                && Math.abs(velocityX) > minVelocityX) {
            activity.onBackPressed();
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Passing false makes onFling always return false without going back.
     */
    public void toDispatchGesture(boolean to) {
        this.toGesture = to;
    }

    public boolean isDispatchGesture() {
        return this.toGesture;
    }
}
