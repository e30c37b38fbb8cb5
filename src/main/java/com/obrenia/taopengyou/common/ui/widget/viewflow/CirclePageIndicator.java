/*
 * Binds to a ViewPager by installing itself as the pager's page-change listener. It then forwards
 * every callback to an optional mListener, so the app can still observe paging. mCurrentPage holds
 * the raw pager position and is turned into a dot index only when drawing. onDraw and onMeasure
 * read the dot count from the adapter each time, so notifyDataSetChanged only has to re-measure
 * and redraw.
 */
package com.obrenia.taopengyou.common.ui.widget.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.obrenia.taopengyou.common.ui.R;
import com.obrenia.taopengyou.common.ui.widget.adapter.LoopCachedPagerAdapter;

/**
 * 圆点页码指示器。ViewPager的adapter是LoopCachedPagerAdapter时，圆点个数是实际数据个数，
 * 当前点是循环位置对应的数据位置。
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paints the current dot; mPaintPageFill paints the others, and mPaintStroke draws optional
     * outlines.
     */
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private float mSpacing;
    private boolean mCentered;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Raw pager position, not the dot index; onDraw maps it through getIndicatorPosition.
     */
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default radius and spacing are 3 and 8 density-independent units, converted to pixels
        // here.
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);
        mCentered = a.getBoolean(R.styleable.CirclePageIndicator_centered, true);
        mPaintPageFill.setStyle(Paint.Style.FILL);
        mPaintPageFill.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, 0x88ffffff));
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, 0x00000000));
        // A stroke width of 0, the default, makes onDraw skip outlines entirely.
        mPaintStroke.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, 0));
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, 0xffffffff));
        mRadius = a.getDimension(R.styleable.CirclePageIndicator_cpiRadius, 3 * density);
        mSpacing = a.getDimension(R.styleable.CirclePageIndicator_cpiSpacing, 8 * density);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getIndicatorItemCount();
        if (count == 0) {
            return;
        }
        float step = mRadius * 2 + mSpacing;
        // Exact row width: 4 dots of radius 6 with spacing 16 give 48+48=96px.
        float totalWidth = count * mRadius * 2 + (count - 1) * mSpacing;
        // Centering uses the full width and ignores padding; left alignment starts at paddingLeft.
        float left = mCentered ? (getWidth() - totalWidth) / 2f : getPaddingLeft();
        // Dots are centered vertically in the whole height.
        float cy = getHeight() / 2f;
        // Mapped once per draw; if the mapped index is outside 0..count-1, no dot is highlighted.
        int current = getIndicatorPosition(mCurrentPage);
        for (int i = 0; i < count; i++) {
            float cx = left + mRadius + i * step;
            canvas.drawCircle(cx, cy, mRadius, i == current ? mPaintFill : mPaintPageFill);
            if (mPaintStroke.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getIndicatorItemCount();
        // Matches the row width in onDraw, plus padding and one pixel for truncation.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * mRadius * 2 + Math.max(0, count - 1) * mSpacing + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + mRadius * 2 + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager returns early without re-reading its current item.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }
        // Count and position both come from the adapter, so binding requires one.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        // setOnPageChangeListener keeps a single listener, so this replaces any listener set
        // directly on the pager; such listeners belong in setOnPageChangeListener on this
        // indicator.
        mViewPager.setOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // initialPosition is a raw pager position, not a dot index.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        // Also stored here so the dot is current even if the pager sends no selection callback for
        // this call.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public int getIndicatorItemCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        if (adapter instanceof LoopCachedPagerAdapter) {
            return ((LoopCachedPagerAdapter) adapter).getRealCount();
        }
        return adapter.getCount();
    }

    @Override
    public int getIndicatorPosition(int position) {
        if (mViewPager != null && mViewPager.getAdapter() instanceof LoopCachedPagerAdapter) {
            return ((LoopCachedPagerAdapter) mViewPager.getAdapter()).getLoopPosition(position);
        }
        return position;
    }

    @Override
    public int getOptimumRealPosition(int curPosition, int direction) {
        // Without a loop adapter, direction is ignored and curPosition is returned unchanged.
        if (mViewPager != null && mViewPager.getAdapter() instanceof LoopCachedPagerAdapter) {
            return ((LoopCachedPagerAdapter) mViewPager.getAdapter()).getOptimumRealPosition(curPosition, direction);
        }
        return curPosition;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only forwarded; the dots change on selection, not during a drag.
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
