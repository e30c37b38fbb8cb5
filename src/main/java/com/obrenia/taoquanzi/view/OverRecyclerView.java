/*
 * A RecyclerView that lets the user drag past the first or last item by enlarging its top or
 * bottom padding, then animates the padding back with an overshoot on release. Each touch goes
 * through commonOnTouch, which turns per-event Y steps into calls to omMove. omMove uses scroll
 * and edge checks to decide whether to grow the top padding, grow the bottom padding, or shrink a
 * stretched one. mDefaultRect holds the resting padding and mRect the current one. pointToPosition
 * maps a touch point to an adapter position.
 */
package com.obrenia.taoquanzi.view;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.obrenia.taoquanzi.view.listener.OnRcvScrollListener;

/**
 * A RecyclerView that stretches its top or bottom padding when dragged past
 * its ends and bounces back when released.
 */
public class OverRecyclerView extends RecyclerView {

    /**
     * Returned by pointToPosition when no visible child contains the point.
     */
    public static final int INVALID_POSITION = -1;
    /**
     * Created on first use and reused, so hit testing does not allocate on every call.
     */
    private Rect mTouchFrame;
    /**
     * The 250 dp limit in pixels, passed to overScrollBy; at density 2 this is 500.
     */
    private int mMaxYOverScrollDistance;
    /**
     * When false, events go straight to RecyclerView and the padding never stretches.
     */
    private boolean isOverScroller = true;
    public static final String TAG = "OverRecyclerView";

    public OverRecyclerView(Context context) {
        this(context, null);
    }

    public OverRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setFadingEdgeLength(0);
        setHorizontalFadingEdgeEnabled(false);
        initBounceListView();
    }

    /**
     * Takes x and y in this view's coordinates, which is the space getHitRect reports children in.
     * Children are scanned from last to first, so the one drawn on top wins where they overlap,
     * and only VISIBLE children count.
     */
    public int pointToPosition(int x, int y) {
        Rect frame = mTouchFrame;
        if (frame == null) {
            mTouchFrame = new Rect();
            frame = mTouchFrame;
        }

        final int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    // Prefers the adapter position and falls back to the layout position when the
                    // adapter position is NO_POSITION, as during a pending adapter update.
                    return (getChildAdapterPosition(child) != RecyclerView.NO_POSITION) ?
                            getChildAdapterPosition(child) : getChildLayoutPosition(child);
                }
            }
        }

        return INVALID_POSITION;
    }

    /**
     * Goes through setOnScrollListener, which holds a single listener, so this replaces one set
     * earlier the same way.
     */
    public void setOnBottomListener(OnRcvScrollListener s) {
        setOnScrollListener(s);
    }

    public int pointToPosition(float x, float y) {
        return pointToPosition((int) x, (int) y);
    }

    /**
     * Reads mContext, so the constructor must assign it before calling this.
     */
    private void initBounceListView() {
        final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        final float density = metrics.density;
        mMaxYOverScrollDistance = (int) (MAX_Y_OVER_SCROLL_DISTANCE * density);
    }

    @Override
    protected void onAttachedToWindow() {
        // Resting padding is captured again at attach, at the end of inflation and on layout-param
        // changes, so a bounce returns to padding set before those points.
        super.onAttachedToWindow();
        mDefaultRect.top = getPaddingTop();
        mDefaultRect.left = getPaddingLeft();
        mDefaultRect.right = getPaddingRight();
        mDefaultRect.bottom = getPaddingBottom();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDefaultRect.top = getPaddingTop();
        mDefaultRect.left = getPaddingLeft();
        mDefaultRect.right = getPaddingRight();
        mDefaultRect.bottom = getPaddingBottom();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        mDefaultRect.top = getPaddingTop();
        mDefaultRect.left = getPaddingLeft();
        mDefaultRect.right = getPaddingRight();
        mDefaultRect.bottom = getPaddingBottom();
    }

    private Context mContext;
    private static final int MAX_Y_OVER_SCROLL_DISTANCE = 250;

    /**
     * Passes every argument through except the vertical limit, which becomes the density-scaled
     * distance.
     */
    protected boolean overScrollBy(int deltaX, int deltaY,
                                   int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, mMaxYOverScrollDistance, isTouchEvent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Last seen Y. It is also set from onInterceptTouchEvent because the DOWN passes through there
     * even when a child takes it, so later moves have a valid start.
     */
    private int oldY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        catchDown(e);
        return super.onInterceptTouchEvent(e);
    }

    private void catchDown(MotionEvent e) {
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                oldY = (int) e.getY();
                break;
            default:
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        // The padding logic sees each event before RecyclerView's own scrolling handles it.
        if (isOverScroller) {
            commonOnTouch(e);
        }
        return super.onTouchEvent(e);
    }


    public boolean isOverScroller() {
        return isOverScroller;
    }


    public void setIsOverScroller(boolean isOverScroller) {
        this.isOverScroller = isOverScroller;
    }

    private Rect mRect = new Rect();
    private Rect mDefaultRect = new Rect();
    private boolean isFirst = true;

    private void commonOnTouch(MotionEvent e) {
        // On the first touch the resting padding is read again and mRect starts from it.
        if (isFirst) {
            mDefaultRect.top = getPaddingTop();
            mDefaultRect.left = getPaddingLeft();
            mDefaultRect.right = getPaddingRight();
            mDefaultRect.bottom = getPaddingBottom();
            mRect.set(mDefaultRect);
            isFirst = false;
        }

        int action = e.getAction();
        int cy = (int) e.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                oldY = cy;
                break;
            case MotionEvent.ACTION_MOVE:
                // oldY is advanced on every move, so dY is the step since the previous event, not
                // the total drag.
                int dY = cy - oldY;
                oldY = cy;
                // Once a bounce animator exists, a move is skipped while it runs or when it is 2
                // px or less.
                if (animator != null && (animator.isRunning() || Math.abs(dY) <= 2)) {
                    return;
                }
                omMove(dY);
                break;
            case MotionEvent.ACTION_UP:

                // A release during a running bounce leaves it alone; otherwise the padding bounces
                // back.
                if (animator != null && animator.isRunning()) {
                    break;
                }
                onBounce();
                break;
        }
    }

    private boolean canMove() {
        if (canScrollDown() && canScrollUp()) return false;
        return true;
    }

    private ValueAnimator animator;

    /**
     * A stretched top is handled first; the bottom bounces only when the top is already at rest.
     * The 500 ms overshoot carries the padding past its resting value briefly. In each listener,
     * limit turns on when the value's sign flips from the previous frame (mValue * value <= 0).
     * After that, a shrinking magnitude scrolls the list by the step: going from -10 to -6 at the
     * top scrolls by -10 - (-6) = -4.
     */
    private void onBounce() {
        if (mRect.top != mDefaultRect.top) {
            int startY = mRect.top;
            int endY = mDefaultRect.top;
            animator = ValueAnimator.ofInt(startY, endY);
            animator.setDuration(500L);
            animator.setInterpolator(new OvershootInterpolator(0.75f));
            animator.setEvaluator(new IntEvaluator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                boolean limit = false;
                int mValue = 0;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    mRect.top = value;
                    OverRecyclerView.super.setPadding(mDefaultRect.left, value, mDefaultRect.right, mDefaultRect.bottom);
                    if (limit) {
                        int oValue = mValue;
                        if (Math.abs(value) > Math.abs(mValue)) {
                            mValue = value;
                        }
                        if (Math.abs(mValue) > Math.abs(value)) {
                            OverRecyclerView.this.scrollBy(getScrollX(), oValue - value);
                            mValue = value;
                        }
                    }
                    if (mValue != 0 && (mValue * value <= 0) && !limit) {
                        limit = true;
                    }
                    mValue = value;
                }
            });
            animator.start();
        } else {
            if (mRect.bottom != mDefaultRect.bottom) {
                int startY = mRect.bottom;
                int endY = mDefaultRect.bottom;
                animator = ValueAnimator.ofInt(startY, endY);
                animator.setDuration(500L);
                animator.setInterpolator(new OvershootInterpolator(0.75f));
                animator.setEvaluator(new IntEvaluator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    boolean limit = false;
                    int mValue = 0;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        mRect.bottom = value;
                        OverRecyclerView.super.setPadding(mDefaultRect.left, mDefaultRect.top, mDefaultRect.right, value);
                        if (limit) {
                            int oValue = mValue;
                            if (Math.abs(value) > Math.abs(mValue)) {
                                mValue = value;
                            }
                            if (Math.abs(mValue) > Math.abs(value)) {
                                // The bottom listener scrolls by value - oValue, the opposite sign
                                // to the top one, so the content moves toward the bottom edge.
                                OverRecyclerView.this.scrollBy(getScrollX(), value - oValue);
                                mValue = value;
                            }
                        }

                        if (mValue != 0 && (mValue * value <= 0) && !limit) {
                            limit = true;
                        }
                        mValue = value;
                    }
                });
                animator.start();
            }
        }

    }

    public static final int ANIMATOR_DURATION = 500;
    public static final int BOUNCE_DURATION = 100;
    public static final int TREMBLE_DISTANCE = 2;
    public static final int BOUNCE_DISTANCE = 20;

    /**
     * Top stretch needs the first item fully at the top, no room to scroll up and a downward step.
     * Its new value is the current top padding plus getFactor of the current stretch times y: at
     * 100, factor 0.965 and y 10 give 109. The bottom works the same with |y|. When the list can
     * scroll both ways, a stretched padding shrinks by |y| whatever the direction.
     */
    private void omMove(final int y) {
        final boolean canScrollUp = canScrollUp();
        final boolean canScrollDown = canScrollDown();
        final boolean canPaddingUp = canPaddingUp();
        final boolean canPaddingDown = canPaddingDown();
        if (canPaddingUp && !canScrollUp && y > 0) {
            //滚动距离与联系手指移动距离不一致,距离阻力系数
            mRect.top = (int) (getPaddingTop() + getFactor(Math.abs(mRect.top)) * y);
            super.setPadding(mRect.left, mRect.top, mRect.right, mRect.bottom);
        } else if (canPaddingDown && !canScrollDown && y < 0) {
            mRect.bottom = (int) (getPaddingBottom() + getFactor(Math.abs(mRect.bottom)) * Math.abs(y));
            super.setPadding(mRect.left, mRect.top, mRect.right, mRect.bottom);
        } else if (canScrollUp && canScrollDown) {

            //正在下拉向上滚动时还原
            if (mDefaultRect.top < mRect.top) {
                mRect.top = getPaddingTop() - Math.abs(y);
                super.setPadding(mRect.left, mRect.top, mRect.right, mRect.bottom);
            } else if (mDefaultRect.bottom < mRect.bottom) {
                mRect.bottom = getPaddingBottom() - Math.abs(y);
                super.setPadding(mRect.left, mRect.top, mRect.right, mRect.bottom);
            }


        }
    }

    // Whether the list can still scroll toward its top.
    public boolean canScrollUp() {
        if (Build.VERSION.SDK_INT < 14) {
            return getScrollY() > 0;
        } else {
            return ViewCompat.canScrollVertically(this, -1);
        }
    }

    public boolean canScrollDown() {
        boolean canscroll = true;
        if (Build.VERSION.SDK_INT < 14) {
            canscroll = getHeight() - getScrollY() > 0;
        } else {
            canscroll = ViewCompat.canScrollVertically(this, 1);
        }
        return canscroll;
    }

    /**
     * Resistance falls linearly from 1 at 0 px to 0.93 at 200 px, then drops to a flat 0.3 above
     * 200.
     */
    public float getFactor(int input) {
        return (input > 200) ? 0.3f : (1 - (float) input * 0.00035f);
    }

    /**
     * True when the first child is adapter position 0 and its top is at or above getTop() plus the
     * top padding.
     */
    public boolean canPaddingUp() {
        boolean isTopitem = false;
        if (getChildAt(0) != null) {
            isTopitem = (getChildAt(0).getTop() <= (getTop() + getPaddingTop()));
        }
        return getChildCount() > 0 && getFirstVisiblePosition() == 0 && isTopitem;
    }

    /**
     * True when the last child holds the adapter's last item and its bottom is within the padded
     * bottom edge; an adapter must be set whenever children exist, since getAdapter() is read
     * here.
     */
    public boolean canPaddingDown() {
        View lastVisibleChild = getChildAt(getChildCount() - 1);
        return lastVisibleChild != null && getChildCount() > 0 && getLastVisiblePosition() == getAdapter().getItemCount() - 1 && lastVisibleChild.getBottom() <= (getHeight() - getPaddingBottom());
    }

    /**
     * Returns the adapter position of the last visible item or
     * {@link #NO_POSITION} if not available.
     *
     * @return Returns the adapter position of the last visible item or
     * {@link #NO_POSITION} if not available.
     */
    public int getLastVisiblePosition() {
        return getChildAdapterPosition(getChildAt(getChildCount() - 1));
    }


    /**
     * Returns the adapter position of the first visible item or
     * {@link #NO_POSITION} if not available.
     *
     * @return Returns the adapter position of the first visible item or
     * {@link #NO_POSITION} if not available.
     */
    public int getFirstVisiblePosition() {
        return getChildAdapterPosition(getChildAt(0));
    }


}
