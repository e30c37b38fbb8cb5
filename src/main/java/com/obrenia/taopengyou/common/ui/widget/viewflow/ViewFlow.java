/*
 * Adds one full-size child per adapter item and lays them end to end, then moves between them
 * using the View's own scroll, so screen i sits at scrollX = i * width. Touches are intercepted
 * once they pass the touch slop. onTouchEvent then drags scrollX directly, and on release picks a
 * target screen from the fling velocity or from the nearest half-width. snapToScreen animates to
 * that screen through the Scroller and computeScroll. mCurrentScreen is the selected position:
 * snapToScreen and setSelection change it and call notifySwitched, while onScrollChanged passes
 * every scroll to the indicator.
 */
package com.obrenia.taopengyou.common.ui.widget.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * 横向逐屏滑动的AdapterView：每个子View占满一屏，滑动时把滚动位置告诉FlowIndicator，
 * 翻到新的一屏时通知ViewSwitchListener和FlowIndicator。
 */
public class ViewFlow extends AdapterView<Adapter> {
    /**
     * Pixels per second, matching computeCurrentVelocity(1000); a faster release moves exactly one
     * screen in the fling's direction.
     */
    private static final int SNAP_VELOCITY = 1000;

    /**
     * 翻到新的一屏时回调
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private Adapter mAdapter;
    private final Scroller mScroller;
    /**
     * Obtained on the first touch event of a gesture and recycled on up or cancel.
     */
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private float mLastMotionX;
    /**
     * Set when a down lands during a running animation or a move passes the slop; while true,
     * onInterceptTouchEvent takes the gesture from the children.
     */
    private boolean mDragging;
    private int mCurrentScreen;
    private FlowIndicator mIndicator;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetViews();
        }

        @Override
        public void onInvalidated() {
            resetViews();
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 每一屏的宽度
     */
    public int getChildWidth() {
        // Every child is measured to this view's full width, so one screen equals the view width.
        return getWidth();
    }

    /**
     * 跟随本控件的指示器
     */
    public void setFlowIndicator(FlowIndicator indicator) {
        mIndicator = indicator;
        // The indicator reads getChildWidth here, which is 0 if this view has not been laid out
        // yet.
        mIndicator.setViewFlow(this);
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        resetViews();
    }

    private void resetViews() {
        // Rebuilds all children on every data change, each from getView with no convertView.
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
            // Keeps the selection inside the new item range: screen 5 with 3 items becomes 2, and
            // an empty adapter gives 0.
            if (mCurrentScreen >= mAdapter.getCount()) {
                mCurrentScreen = Math.max(0, mAdapter.getCount() - 1);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        // Null when there is no child at that index, for example with an empty adapter.
        return mCurrentScreen < getChildCount() ? getChildAt(mCurrentScreen) : null;
    }

    @Override
    public void setSelection(int position) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        mScroller.forceFinished(true);
        // Clamped, so position 10 with 4 items selects 3. The jump has no animation, and
        // notifySwitched fires even if the screen is unchanged.
        mCurrentScreen = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
        scrollTo(mCurrentScreen * getChildWidth(), 0);
        notifySwitched();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // Re-applies the scroll for the measured width so the selected screen stays aligned after
        // a size change.
        scrollTo(mCurrentScreen * width, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children sit at i*width; the scroll position decides which one is visible.
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            child.layout(left, 0, left + width, child.getMeasuredHeight());
            left += width;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = ev.getX();
                // A down during a running snap is taken at once, so onTouchEvent can abort the
                // animation.
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // mLastMotionX isn't updated here, so the slop is measured against the total
                // travel since the down.
                if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no screens, the touch is left to the parent.
        if (getChildCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving from 100 to 70 gives +30, which scrolls toward later screens.
                int deltaX = (int) (mLastMotionX - x);
                mLastMotionX = x;
                // The drag is clamped between the first and last screen, with no overscroll.
                int max = (getChildCount() - 1) * getChildWidth();
                int target = Math.max(0, Math.min(max, getScrollX() + deltaX));
                scrollTo(target, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A positive velocity means the finger moved right, toward the previous screen.
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
                    snapToScreen(mCurrentScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
                    snapToScreen(mCurrentScreen + 1);
                } else {
                    int width = getChildWidth();
                    // Rounds to the nearest screen: with width 360, scrollX 200 gives
                    // (200+180)/360=1 and scrollX 170 gives 0.
                    snapToScreen(width == 0 ? mCurrentScreen : (getScrollX() + width / 2) / width);
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void snapToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int delta = whichScreen * getChildWidth() - getScrollX();
        // Takes 2 ms per pixel, so 180px takes 360ms.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        // Snapping back to the same screen notifies no one.
        boolean changed = whichScreen != mCurrentScreen;
        mCurrentScreen = whichScreen;
        invalidate();
        if (changed) {
            notifySwitched();
        }
    }

    private void notifySwitched() {
        View view = getSelectedView();
        if (mIndicator != null) {
            // The indicator is told even when view is null; the item-selected listener is called
            // only when a view exists.
            mIndicator.onSwitched(view, mCurrentScreen);
        }
        OnItemSelectedListener listener = getOnItemSelectedListener();
        if (listener != null && view != null) {
            listener.onItemSelected(this, view, mCurrentScreen, mAdapter.getItemId(mCurrentScreen));
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // scrollTo triggers onScrollChanged, so the indicator follows the animation frame by
            // frame.
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            // Fires for drags, snap animations and direct scrollTo calls alike.
            mIndicator.onScrolled(h, v, oldh, oldv);
        }
    }
}
