/*
 * Adds pull-to-refresh and load-more to a list child. On the first layout pass the header inflated
 * in initView is parked just above the padded top, with the target list laid out under it.
 * onInterceptTouchEvent takes over a vertical drag only when the list cannot scroll further that
 * way, and onTouchEvent then moves both views through a damped offset. On release, a pull past the
 * header height calls startRefresh; a shorter pull bounces back. moveRect holds the current header
 * position, shared by touch handling, animation and layout, and the owner ends each phase with
 * setRefreshing(false) or setLoading(false).
 */
package com.obrenia.taoquanzi.view;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.listener.OnRcvScrollListener;

/**
 * Pull-to-refresh container: a header view sits just above the padded top and the first
 * AbsListView or RecyclerView child is laid out below it, both shifted down together while the user drags.
 */
public class MyViewGoup extends ViewGroup {
    private OnLoadListener mOnLoadListener;
    private OnRefreshListener mRefreshListener;
    /**
     * Stays true until the first onLayout has computed initRect, the pull heights and the target
     * size.
     */
    private boolean first = true;
    /**
     * Y of the ACTION_DOWN; each move measures dy from here, so dy is the total drag since the
     * finger went down, not the step since the last event.
     */
    private int effectOffY = 0;
    /**
     * Resting header bounds, whose bottom edge sits on the padded top; moveRect, below, is where
     * the header is now, and the target's top always follows moveRect.bottom.
     */
    Rect initRect = new Rect();
    Rect moveRect = new Rect();
    private View headView = null;
    private View targetView = null;
    private int maxPullHeight = 0;
    /**
     * Header height. It is both the length of the undamped part of a drag and the extra distance
     * past rest that arms a refresh.
     */
    private int minPullHeight = 0;
    private int viewHeight = 0;
    private int targetWidth = 0;
    boolean isMoving = false;
    /**
     * Captured from the target at ACTION_DOWN and used for the rest of that gesture.
     */
    boolean isCanScrollup = true;
    boolean isCanScrolldown = true;
    /**
     * Set while dragging once the header bottom has passed the threshold; on release it picks
     * refresh over bounce-back.
     */
    boolean isCanPullDown = false;
    /**
     * Either flag stops interception. isRefleshing also makes onTouchEvent swallow every event
     * until setRefreshing(false).
     */
    boolean isRefleshing = false;
    boolean isLoading = false;
    /**
     * Most recent bounce animation; it is cancelled on detach and when a refresh ends.
     */
    ValueAnimator animator;
    private AnimationDrawable animDrawable;
    private ViewHolder viewHolder;

    /**
     * Holds the header's tip text and image, looked up once in initView.
     */
    public static class ViewHolder {

        ImageView image;

        TextView tips;

    }

    /**
     * Called from the list's bottom callback when neither loading nor refreshing; isLoading then
     * stays true until the owner calls setLoading(false).
     */
    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * Called by startRefresh just after the header starts animating to its fully shown position.
     */
    public interface OnRefreshListener {

        void onRefresh();
    }


    public MyViewGoup(Context context) {
        super(context);
        initView(context);
    }

    public MyViewGoup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The header is inflated without a parent, so it gets MATCH_PARENT by WRAP_CONTENT params
     * here, and it is added in the constructor, ahead of any child added later. The image
     * background must be an AnimationDrawable because it is cast to one; setRefreshing starts and
     * stops it.
     */
    private void initView(Context context) {

        headView = LayoutInflater.from(context).inflate(R.layout.item_head_view, null);

        viewHolder = new ViewHolder();
        viewHolder.tips = (TextView) headView.findViewById(R.id.tv_tip);
        viewHolder.tips.setText("下拉刷新");
        viewHolder.image = (ImageView) headView.findViewById(R.id.imageview);
        viewHolder.image.setScaleType(ImageView.ScaleType.CENTER);
        viewHolder.image.setBackgroundResource(R.drawable.anim_head_view);
        animDrawable = (AnimationDrawable) viewHolder.image.getBackground();

        LayoutParams mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(mParams);

        addView(headView);
    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.e("Tag", "MyViewGroup-->onLayout");
        // Positions are computed on the first pass only; later layout passes lay children out
        // again where the drag or bounce animation last placed them.
        if (first) {
            ensureTarget();
            // The header's bottom edge lands on the padded top, so it starts hidden. With zero top
            // padding and a 100 px header: top -100, bottom 0.
            initRect.left = moveRect.left = getPaddingLeft();
            initRect.top = moveRect.top = getPaddingTop() - headView.getMeasuredHeight();
            initRect.right = moveRect.right = initRect.left + headView.getMeasuredWidth();
            initRect.bottom = moveRect.bottom = initRect.top + headView.getMeasuredHeight();

            maxPullHeight = (int) (1.5 * headView.getMeasuredHeight());
            minPullHeight = headView.getMeasuredHeight();
            viewHeight = getMeasuredHeight();
            // This line needs targetView to be non-null even though the next check allows null, so
            // the container must hold an AbsListView or RecyclerView child before first layout.
            targetWidth = targetView.getMeasuredWidth();
            first = false;

            headView.layout(initRect.left, initRect.top, initRect.right, initRect.bottom);
            if (targetView != null)
                targetView.layout(initRect.left, initRect.bottom, initRect.left + targetWidth, viewHeight - getPaddingBottom());
        } else {
            // Sizes are read again on every later pass because the container may have been
            // remeasured; initRect.right is updated too so both rects follow the header width.
            viewHeight = getMeasuredHeight();
            targetWidth = targetView.getMeasuredWidth();
            initRect.right = moveRect.right = initRect.left + headView.getMeasuredWidth();
            headView.layout(moveRect.left, moveRect.top, moveRect.right, moveRect.bottom);
            if (targetView != null)
                targetView.layout(moveRect.left, moveRect.bottom, moveRect.left + targetWidth, viewHeight - getPaddingBottom());
        }

    }

    private void ensureTarget() {
        // The first AbsListView or RecyclerView child becomes the pull target.
        if (targetView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof AbsListView || child instanceof RecyclerView) {
                    targetView = child;
                    break;
                }

            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.e("Tag", "MyViewGroup-->onMeasure");
        ensureTarget();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        int cy = (int) ev.getY();
        if (isLoading || isRefleshing) {
            return false;
        }
        Log.e("Tag", "onInterceptTouchEvent-->action=" + action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                effectOffY = cy;
                Log.e("Tag", "onInterceptTouchEvent --> move effectOffY = " + effectOffY);
                isMoving = false;
                isCanScrollup = canChildScrollUp();
                isCanScrolldown = canChildScrollDown();
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = cy - effectOffY;
                Log.e("Tag", "onInterceptTouchEvent-->move dy=" + dy);
                if (dy > 0 && !isCanScrollup) {
                    isMoving = true;
                    return true;
                }
                if (dy < 0 && !isCanScrolldown) {
                    isMoving = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Taking the UP or CANCEL that ends an intercepted drag makes sure it reaches
                // onTouchEvent, which decides between refresh and bounce.
                if (isMoving) {
                    isMoving = false;
                    return true;
                }
                break;

        }
        return false;
    }

    /**
     * True if the target can still scroll toward its top. From API 14 this asks ViewCompat with
     * direction -1; earlier, an AbsListView counts as scrolled when its first visible position or
     * first child's top is past the start, and any other view when its scrollY is above zero.
     */
    public boolean canChildScrollUp() {
        boolean canscroll = true;
        if (Build.VERSION.SDK_INT < 14) {
            if (targetView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) targetView;
                canscroll = absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                canscroll = targetView.getScrollY() > 0;
            }
        } else {
            canscroll = ViewCompat.canScrollVertically(targetView, -1);
        }
        return canscroll;
    }

    /**
     * Mirror of canChildScrollUp for the bottom end: from API 14 it asks ViewCompat with direction
     * 1, and older APIs fall back to a position and offset check.
     */
    public boolean canChildScrollDown() {
        boolean canscroll = true;
        if (Build.VERSION.SDK_INT < 14) {
            if (targetView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) targetView;
                final View child = absListView.getChildAt(absListView.getChildCount() - 1);
                if (child != null) {
                    canscroll = absListView.getLastVisiblePosition() == absListView.getCount() - 1
                            && child.getBottom() > absListView.getPaddingBottom();
                } else {
                    canscroll = false;
                }
            } else {
                canscroll = targetView.getHeight() - targetView.getScrollY() > 0;
            }
        } else {
            canscroll = ViewCompat.canScrollVertically(targetView, 1);
        }
        return canscroll;
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        Log.e("Tag", "onTouchEvent-->action=" + action);
        if (isRefleshing) {
            return true;
        }
        int cy = (int) e.getY();
        int dy;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                effectOffY = cy;
                break;
            case MotionEvent.ACTION_MOVE:
                dy = cy - effectOffY;
                Log.e("Tag", "onTouchEvent --> move dy = " + dy);
                if (dy > 0) {
                    omMoveViewLayout(dy);
                    if (moveRect.bottom > initRect.bottom + minPullHeight) {
                        isCanPullDown = true;
                    } else {
                        isCanPullDown = false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isCanPullDown) {
                    // 松开刷新
                    startRefresh();
                    isCanPullDown = false;
                } else {
                    // 回弹
                    initViewLayout();
                }
                break;
        }
        return true;
    }

    /**
     * Animates the header back to its hidden resting position.
     */
    private void initViewLayout() {
        onBounce(moveRect.bottom, initRect.bottom);
    }

    /**
     * The header keeps its own height while its bottom moves; the target's bottom stays at the
     * padded bottom, so the list gets shorter as the header comes down.
     */
    private void omMoveViewLayout(int dy) {
        Log.e("Tag", " omMoveViewLayout:dy = " + dy);
        moveRect.bottom = dampPullOffset(dy);
        moveRect.top = moveRect.bottom - minPullHeight;
        headView.layout(moveRect.left, moveRect.top, moveRect.right, moveRect.bottom);

        if (targetView != null)
            targetView.layout(moveRect.left, moveRect.bottom, moveRect.left + targetWidth, viewHeight - getPaddingBottom());
    }

    private int dampPullOffset(int dy) {
        // Compares the drag distance with the header height. With a 100px header, zero top
        // padding (initRect.bottom = 0) and dy = 200, the
        // damped branch gives 0 + 100 + 0.3 * 100 = 130.
        if (dy < minPullHeight) {
            return initRect.bottom + dy;
        } else {
            return initRect.bottom + minPullHeight + (int) (DAMP_RATIO * (dy - minPullHeight));
        }
    }

    private static final float DAMP_RATIO = 0.3F;

    /**
     * Runs a 200 ms ease-in-out from start to end on moveRect.bottom. Each frame lays out both
     * views the same way omMoveViewLayout does, so dragging and animation share one rule.
     */
    private void onBounce(int start, int end) {
        Log.e("Tag", " -->start onBounce :start = " + start + " , end = " + end);
        animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setEvaluator(new IntEvaluator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int start = (Integer) animation.getAnimatedValue();
                Log.e("Tag", " -->end onBounce :start = " + start);
                moveRect.bottom = start;
                moveRect.top = moveRect.bottom - minPullHeight;
                headView.layout(moveRect.left, moveRect.top, moveRect.right, moveRect.bottom);
                targetView.layout(moveRect.left, moveRect.bottom, getPaddingLeft() + targetWidth, viewHeight - getPaddingBottom());
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the update listener from laying out views after the container is gone.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }


    /**
     * A release during a load is ignored. mRefreshListener must be set before a pull can pass the
     * threshold, because it is called here.
     */
    private void startRefresh() {
        if (isRefleshing || isLoading) {
            return;
        }
        setRefreshing(true);
        mRefreshListener.onRefresh();
    }

    /**
     * Returns at once if the state is unchanged. Turning refresh on moves the header to fully
     * shown (initRect.bottom + minPullHeight) and starts the frame animation. Turning it off
     * cancels any running bounce, stops the frames, animates the header back to hidden and
     * restores the tip text.
     */
    public void setRefreshing(boolean refreshing) {
        if (isRefleshing != refreshing) {
            isRefleshing = refreshing;
            if (isRefleshing) {
                viewHolder.tips.setText("正在刷新");
                onBounce(moveRect.bottom, initRect.bottom + minPullHeight);
                animDrawable.start();
            } else {
                if (animator != null) {
                    animator.cancel();
                }
                animDrawable.stop();
                onBounce(moveRect.bottom, initRect.bottom);
                viewHolder.tips.setText("下拉刷新");
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Nothing here resets this flag; the owner must clear it after each load so the next bottom
     * callback can call onLoad again.
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * Attaches a bottom listener to the first RecyclerView or AbsListView child only. Call it
     * after the children are added, or nothing is attached, and it replaces the scroll listener
     * that child had.
     */
    public void setOnLoadListener(OnLoadListener l) {
        mOnLoadListener = l;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);

            if (RecyclerView.class.isInstance(view)) {
                ((RecyclerView) view).setOnScrollListener(new OnRcvScrollListener() {

                    @Override
                    public void onBottom() {
                        // isLoading is set before onLoad, so repeated bottom callbacks during the
                        // same load are ignored.
                        if (!isLoading && !isRefleshing) {
                            setLoading(true);
                            mOnLoadListener.onLoad();
                        }

                    }

                });
                break;
            } else if (AbsListView.class.isInstance(view)) {
                ((AbsListView) view).setOnScrollListener(new OnRcvScrollListener() {

                    @Override
                    public void onBottom() {
                        if (!isLoading && !isRefleshing) {
                            setLoading(true);
                            mOnLoadListener.onLoad();
                        }

                    }

                });
                break;
            }
        }

    }

}
