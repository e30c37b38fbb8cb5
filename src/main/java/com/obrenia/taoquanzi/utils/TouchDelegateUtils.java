/*
 * Enlarges a view's touch area by installing a TouchDelegate on its parent. The pixel amounts are
 * added on each edge, and the work is posted so getHitRect runs after layout. Example: hit rect
 * (100,100,140,140) with 20 on every edge becomes (80,80,160,160).
 */
package com.obrenia.taoquanzi.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 扩大控件的点击区域（交给父控件的TouchDelegate），四边顺序：上、右、下、左
 */
public class TouchDelegateUtils {

    public static void expandViewTouchDelegate(final View view, final int top, final int right, final int bottom, final int left) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                // Precondition: the view must already have a parent. A parent holds one
                // TouchDelegate, so calling this for two children of the same parent keeps only
                // the last.
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }
}
