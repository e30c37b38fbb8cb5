/*
 * Pull-to-refresh container that stacks an inflated header view above the first AbsListView or
 * RecyclerView child and moves both by hand. onLayout records the header's rest rectangle
 * (initRect) once and places header and list from moveRect. The touch methods shift moveRect while
 * the finger drags, and onBounce animates it to a target bottom. The pull-triggered refresh and
 * the bottom-triggered load each check both isRefleshing and isLoading before starting. Nothing
 * here clears either flag after a callback, so the listener's owner must call setRefreshing(false)
 * or setLoading(false).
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

public class RefreshLayout extends ViewGroup {
    /**
     * Latest bounce animation; setRefreshing(false) and onDetachedFromWindow cancel it.
     */
    ValueAnimator animator;
    /**
     * Header bounds at rest, hidden above the top padding, filled once in onLayout.
     */
    Rect initRect = new Rect();
    /**
     * Current header bounds; the list is laid out from moveRect.bottom downward, so changing this
     * rectangle moves both views.
     */
    Rect moveRect = new Rect();
    /**
     * Set once a move has been intercepted, so the UP or CANCEL that ends that gesture is
     * intercepted as well.
     */
    boolean isMoving = false;
    /**
     * Sampled from the child at ACTION_DOWN and read on ACTION_MOVE to decide whether a drag in
     * that direction is intercepted.
     */
    boolean isCanScrollup = true;
    boolean isCanScrolldown = true;
    /**
     * Whether the current pull has gone past one header height, which decides on release between
     * refreshing and bouncing back.
     */
    boolean isCanPullDown = false;
    boolean isRefleshing = false;
    boolean isLoading = false;
    private boolean first = true;
    /**
     * Y of the last ACTION_DOWN in this view's coordinates; pull offsets are measured from it.
     */
    private int effectOffY = 0;
    private View headView = null;
    private ViewHolder viewHolder;
    private View mTarget = null;
    private int maxPullHeight = 0;
    /**
     * Header's measured height. It is both the pull distance that triggers a refresh and the
     * height kept between moveRect.top and moveRect.bottom.
     */
    private int minPullHeight = 0;
    private int viewHeight = 0;
    private int targetWidth = 0;
    private boolean canRefresh = true;
    private boolean canLoad = true;
    private AnimationDrawable animDrawable;
    private OnRefreshListener mRefreshListener;
    private OnLoadListener mOnLoadListener;

    //region 初始化
    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        // Inflated with no parent, so its layout params are set by hand before it is added as the
        // first child.
        headView = LayoutInflater.from(context).inflate(R.layout.item_head_view, null);
        viewHolder = new ViewHolder();
        viewHolder.tips = (TextView) headView.findViewById(R.id.tv_tip);
        viewHolder.tips.setText("下拉刷新");
        viewHolder.image = (ImageView) headView.findViewById(R.id.imageview);
        viewHolder.image.setScaleType(ImageView.ScaleType.CENTER);
        viewHolder.image.setBackgroundResource(R.drawable.anim_head_view);
        // The cast requires anim_head_view to be an animation-list drawable; setRefreshing starts
        // and stops it.
        animDrawable = (AnimationDrawable) viewHolder.image.getBackground();

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(lp);
        int bottom = -headView.getMeasuredHeight();
        headView.setPadding(0, 0, 0, bottom);
        addView(headView);
    }
    //endregion

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    //region 布局处理
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // on the first layout, record the header's rest position and pull heights
        if (first) {
            ensureTarget();
            moveRect.left = initRect.left = getPaddingLeft();
            // The header sits wholly above the top padding. With top padding 0 and header height
            // 120, initRect spans top -120 to bottom 0, so the header starts hidden.
            moveRect.top = initRect.top = getPaddingTop() - headView.getMeasuredHeight();
            moveRect.right = initRect.right = initRect.left + headView.getMeasuredWidth();
            moveRect.bottom = initRect.bottom = initRect.top + headView.getMeasuredHeight();
            maxPullHeight = (int) (headView.getMeasuredHeight() * 1.5);
            minPullHeight = headView.getMeasuredHeight();
            first = false;
        }

        // The list bounds follow every layout, so a resize (rotation, soft keyboard) is honoured.
        viewHeight = getMeasuredHeight();
        targetWidth = mTarget.getMeasuredWidth();

        // Both views are placed from moveRect, so a layout pass during a pull or refresh keeps the
        // current offset.
        headView.layout(moveRect.left, moveRect.top, moveRect.right, moveRect.bottom);

        if (mTarget != null) {
            // The list's top follows the header's bottom while its bottom stays at the bottom
            // padding, so a pull shortens the list rather than shifting it.
            mTarget.layout(moveRect.left, moveRect.bottom, moveRect.left + targetWidth, viewHeight - getPaddingBottom());
        }

    }

    /**
     * Keeps the first child that is an AbsListView or a RecyclerView. Once found, it is not
     * searched for again. The header added in initView is neither type, so it is skipped.
     */
    private void ensureTarget() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof AbsListView) {
                    mTarget = child;
                    break;
                } else if (child instanceof RecyclerView) {
                    mTarget = child;
                    break;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Every child, the header included, is measured against this view's own specs, and this
        // view takes the spec sizes as given, so under AT_MOST it still fills the whole available
        // size.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(parentWidth, parentHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // intercept only while dragging past the child's scroll edge
        boolean isMove = false;
        int action = ev.getAction();
        int cy = (int) ev.getY();
        // While refreshing, loading or with refresh turned off, nothing is intercepted and the
        // child receives the whole gesture.
        if (isLoading || isRefleshing || !canRefresh) {
            isMove = false;
        } else {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    effectOffY = cy;
                    isMoving = false;
                    // Sampled once per gesture, so later moves are judged by whether the child
                    // could scroll when the finger went down.
                    isCanScrollup = canChildScrollUp();
                    isCanScrolldown = canChildScrollDown();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // A positive offset is a downward drag. DOWN at y 300 and MOVE at 340 gives
                    // 40, which is intercepted only if the child could not scroll further up.
                    int offy = cy - effectOffY;
                    if (offy > 0 && !isCanScrollup) {
                        isMoving = true;
                        isMove = true;
                    } else if (offy < 0 && !isCanScrolldown) {
                        isMoving = true;
                        isMove = true;
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (isMoving) {
                        isMoving = false;
                        isMove = true;
                    }
                    break;
                default:
                    break;
            }
        }
        return isMove;
    }
    //endregion

    public boolean isCanRefresh() {
        return canRefresh;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoad(boolean canLoad) {
        this.canLoad = canLoad;
    }

    public boolean canChildScrollUp() {
        boolean ret = false;
        // On API 14 and up ViewCompat asks the view directly; -1 means toward the top.
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            ret = ViewCompat.canScrollVertically(mTarget, -1);
        } else if (mTarget instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) mTarget;
            // Below that, a list can scroll up when its first visible item is past position 0 or
            // its first child sits above the top padding.
            ret = absListView.getChildCount() > 0
                    && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView
                    .getPaddingTop());
        } else {
            ret = ViewCompat.canScrollVertically(mTarget, -1) || mTarget.getScrollY() > 0;
        }
        return ret;
    }

    public boolean canChildScrollDown() {
        boolean ret = false;
        if (android.os.Build.VERSION.SDK_INT < 14) {
            if (mTarget instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mTarget;
                View lastChild = absListView.getChildAt(absListView.getChildCount() - 1);
                if (lastChild != null) {
                    ret = absListView.getLastVisiblePosition() == absListView.getCount() - 1;
                    ret &= lastChild.getBottom() > absListView.getPaddingBottom();
                } else {
                    ret = false;
                }
            } else {
                final int height = mTarget.getHeight();
                final int scrollY = mTarget.getScrollY();
                ret = (height - scrollY) > 0;
            }
        } else {
            // A direction of 1 means toward the bottom.
            ret = ViewCompat.canScrollVertically(mTarget, 1);
        }
        return ret;
    }

    //region touch
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Always true, so the rest of the gesture keeps arriving here after DOWN or after
        // interception.
        boolean isHandle = true;
        int action = e.getAction();
        int cy = (int) e.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Reset here as well for gestures that reach this method without an intercepted
                // DOWN.
                effectOffY = cy;
                break;

            case MotionEvent.ACTION_MOVE:
                int offY = cy - effectOffY;
                // Only downward offsets move the header; upward ones are consumed without effect.
                if (offY > 0) {
                    //pull down
                    omMoveViewLayout(offY);
                    // Past the threshold once the header's bottom is more than one header height
                    // below its rest bottom.
                    isCanPullDown = moveRect.bottom > (initRect.bottom + minPullHeight);

                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The flag is cleared after starting so the next gesture must cross the threshold
                // again.
                if (isCanPullDown) {
                    startRefresh();
                    isCanPullDown = false;
                } else {
                    initViewLayout();
                }
                break;
            default:
                break;
        }

        return isHandle;
    }

    private void initViewLayout() {
        onBounce(moveRect.bottom, initRect.bottom);
    }

    /**
     * Positions both views with layout() directly instead of a layout pass. Because moveRect is
     * updated first, a later onLayout puts them in the same place.
     */
    private void omMoveViewLayout(int offY) {
        moveRect.bottom = calculatePullBottom(offY);
        moveRect.top = moveRect.bottom - minPullHeight;
        headView.layout(moveRect.left, moveRect.top, moveRect.right, moveRect.bottom);
        if (mTarget != null) {
            mTarget.layout(moveRect.left, moveRect.bottom, moveRect.left + targetWidth, viewHeight - getPaddingBottom());
        }
    }

    private int calculatePullBottom(int offY) {
        // The branch is chosen from the previous bottom. With initRect.bottom 0 and header height
        // 120, an offset of 80 gives 80. Once the bottom has reached 120, an offset of 220 gives
        // 120 + 0.3 × 100 = 150, so the drag stiffens.
        int y = moveRect.bottom < minPullHeight ? initRect.bottom + offY : initRect.bottom + minPullHeight + (int) ((offY - minPullHeight) * 0.3f);
        return y;
    }
    //endregion

    //region 弹簧效果
    private void onBounce(int start, int end) {
        // Animates moveRect.bottom from start to end over 200 ms and re-lays out header and list
        // on each frame, keeping the header one header height tall.
        animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setEvaluator(new IntEvaluator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int bottom = (int) animation.getAnimatedValue();
                moveRect.bottom = bottom;
                moveRect.top = moveRect.bottom - minPullHeight;
                headView.layout(moveRect.left, moveRect.top, moveRect.right, moveRect.bottom);
                mTarget.layout(moveRect.left, moveRect.bottom, RefreshLayout.this.getPaddingLeft() + targetWidth, viewHeight - getPaddingBottom());
            }
        });
        animator.start();
    }
    //endregion

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * The flag is set before the listener runs, so a listener that finishes at once with
     * setRefreshing(false) still bounces the header back. A refresh listener must be set before a
     * pull can complete.
     */
    private void startRefresh() {
        if (!isRefleshing && !isLoading) {
            setRefreshing(true);
            mRefreshListener.onRefresh();
        }
    }

    //region refreshing
    public boolean isRefreshing() {
        return isRefleshing;
    }

    public void setRefreshing(boolean b) {
        // A call with the current state does nothing.
        if (isRefleshing != b) {
            isRefleshing = b;

            if (isRefleshing) {
                viewHolder.tips.setText("正在刷新");
                // Refreshing parks the header fully shown, its bottom one header height below the
                // rest bottom.
                onBounce(moveRect.bottom, initRect.bottom + minPullHeight);
                animDrawable.start();
            } else {
                // Stops any running bounce, such as the one that parked the header, before
                // animating back to rest.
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
        this.mRefreshListener = listener;
    }
    //endregion

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    //region loading
    public void setOnLoadListener(OnLoadListener l) {
        // Hooks only the first RecyclerView or AbsListView child, so the children must already be
        // added. The new scroll listener takes the place of the one previously set on that child.
        this.mOnLoadListener = l;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (RecyclerView.class.isInstance(view)) {
                RecyclerView rcv = (RecyclerView) view;
                rcv.setOnScrollListener(new OnRcvScrollListener() {
                    @Override
                    public void onBottom() {
                        // isLoading blocks repeat triggers until the owner calls
                        // setLoading(false); an active refresh or canLoad false also stops onLoad.
                        if (!isLoading) {
                            if (!isRefleshing && canLoad) {
                                setLoading(true);
                                mOnLoadListener.onLoad();
                            }
                        }
                    }
                });
                break;
            } else if (AbsListView.class.isInstance(view)) {
                AbsListView absListView = (AbsListView) view;
                absListView.setOnScrollListener(new OnRcvScrollListener() {
                    @Override
                    public void onBottom() {
                        if (!isLoading) {
                            if (!isRefleshing && canLoad) {
                                setLoading(true);
                                mOnLoadListener.onLoad();
                            }
                        }
                    }
                });
                break;
            }
        }
    }
    //endregion

    public static interface OnLoadListener {
        public void onLoad();
    }

    public static interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Header's tip text and animated image, looked up once in initView.
     */
    public static class ViewHolder {
        TextView tips;
        ImageView image;
    }

}
