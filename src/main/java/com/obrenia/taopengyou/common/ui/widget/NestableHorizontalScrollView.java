/*
 * Lets a HorizontalScrollView sit inside another horizontally scrolling parent. When the content
 * already rests at its left or right edge and the finger keeps moving toward that edge, the drag
 * is handed back to the parent. dispatchTouchEvent keeps a copy of the ACTION_DOWN event. Both
 * onInterceptTouchEvent and onTouchEvent measure each move from that copy against the paging touch
 * slop. The copy is recycled on up, cancel or detach.
 */
package com.obrenia.taopengyou.common.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

public class NestableHorizontalScrollView extends HorizontalScrollView {
    private MotionEvent lastEv;
    /**
     * Paging slop in pixels from ViewConfiguration. A move must exceed it on either axis before
     * the edge hand-off is considered.
     */
    private int mTouchSlop;

    /**
     * Constructor
     */
    public NestableHorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructor
     */
    public NestableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Constructor
     */
    public NestableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    /**
     * The furthest scrollX is the child's right edge minus this view's width, e.g. a child right
     * of 1500 and a width of 1080 give 420. With no child, this returns false.
     */
    private boolean isRightEdge() {
        final int scrollX = getScrollX();
        boolean atRightEdge = false;
        if (getChildCount() > 0) {
            final View child = getChildAt(0);
            final int right = child.getRight();
            final int leftBound = right - getWidth();
            if (scrollX == leftBound) {
                atRightEdge = true;
            }
        }
        return atRightEdge;
    }

    private boolean isLeftEdge() {
        final int scrollX = getScrollX();
        return scrollX == 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Copies the event because the one passed in may be reused. Both touch handlers
                // read this copy on ACTION_MOVE, so a down must have come through here first.
                lastEv = MotionEvent.obtain(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Returns the copy to the MotionEvent pool at the end of the gesture.
                lastEv.recycle();
                lastEv = null;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                final float deltaX = ev.getX() - lastEv.getX();
                final float deltaY = ev.getY() - lastEv.getY();
                final boolean moveEnough =
                        Math.abs(deltaX) > mTouchSlop || Math.abs(deltaY) > mTouchSlop;
                if (moveEnough) {
                    // deltaX > 0 means the finger moved right while the content is already at its
                    // left edge, so it cannot scroll further that way; deltaX < 0 at the right
                    // edge is the mirror case.
                    final boolean shouldDelegatedToParent =
                            (isLeftEdge() && deltaX > 0) || (isRightEdge() && deltaX < 0);
                    if (shouldDelegatedToParent) {
                        // Called on itself, the request passes up so that ancestors may intercept
                        // again. Returning true sends the rest of the gesture to this view's
                        // onTouchEvent.
                        requestDisallowInterceptTouchEvent(false);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                final float deltaX = ev.getX() - lastEv.getX();
                final float deltaY = ev.getY() - lastEv.getY();
                final boolean moveEnough =
                        Math.abs(deltaX) > mTouchSlop || Math.abs(deltaY) > mTouchSlop;
                if (moveEnough) {
                    final boolean shouldDelegatedToParent =
                            (isLeftEdge() && deltaX > 0) || (isRightEdge() && deltaX < 0);
                    if (shouldDelegatedToParent) {
                        requestDisallowInterceptTouchEvent(false);
                        // Returning false declines the event, so the parent, which may intercept
                        // again, can take over the drag.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lastEv != null) {
            lastEv.recycle();
            lastEv = null;
        }

    }


}
