/*
 * Creates one child per adapter item with no recycling and places them side by side. Instead of
 * using View scrolling, it shifts the children left by mCurrentX. A GestureDetector fed from
 * dispatchTouchEvent turns drags into scrollTo calls and flings into Scroller animations that
 * computeScroll steps through. Every position change only requests layout, and onLayout recomputes
 * mMaxX from the children's measured widths before placing them. Any adapter change rebuilds all
 * children.
 */
package com.obrenia.taopengyou.common.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向的列表：子View从左到右排列，可以拖动、快速滑动，点击时回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Pixels by which the content's left edge lies left of the view; kept within 0..mMaxX.
     */
    private int mCurrentX;
    /**
     * Starts unbounded so scrolling before the first layout isn't clamped. After that, onLayout
     * sets it to the total child width minus the view width, never below 0.
     */
    private int mMaxX = Integer.MAX_VALUE;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling so touching down holds the list in place. Returning true
                // lets the detector receive the rest of the gesture.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so dragging left gives a
                // positive value, raises the offset and moves content left.
                scrollTo((int) (mCurrentX + distanceX));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling (negative velocityX) must raise the
                // offset. The range is bounded to 0..mMaxX, and postInvalidate starts
                // computeScroll.
                mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                postInvalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Tests against the children's current shifted bounds. The child index is used as
                // the adapter position because reset adds exactly one child per item, in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void reset() {
        // Every item view is built with a null convertView and added without triggering layout;
        // the requestLayout that follows measures and places them all at once.
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Default: width from content, full height of the list.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    /**
     * 滚动到横向位置x（像素，限制在内容范围内）
     */
    public void scrollTo(int x) {
        // With mMaxX 300, x=-20 becomes 0 and x=450 becomes 300; the new offset takes effect at
        // the next layout.
        mCurrentX = Math.max(0, Math.min(x, mMaxX));
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mCurrentX = 0;
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // getLeft is already shifted by -mCurrentX, so adding it back gives the unshifted
            // position: a child at 400 with offset 150 has left 250, and 250+150=400.
            scrollTo(getChildAt(position).getLeft() + mCurrentX);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Unbounded width lets each child take its natural width; height is capped at the list's
        // height.
        int heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // Children totalling 1000px in a 360px view give 640; content narrower than the view gives
        // 0, so it cannot scroll.
        mMaxX = Math.max(0, total - (r - l));
        // Pulls the offset back if the content shrank or the view widened.
        if (mCurrentX > mMaxX) {
            mCurrentX = mMaxX;
        }
        // Children are placed edge to edge from -mCurrentX, all top-aligned.
        int left = -mCurrentX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            child.layout(left, 0, left + width, child.getMeasuredHeight());
            left += width;
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX());
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first. The detector always sees it as well, so drags and taps are
        // tracked even over clickable children.
        boolean handled = super.dispatchTouchEvent(ev);
        return mGesture.onTouchEvent(ev) || handled;
    }
}
