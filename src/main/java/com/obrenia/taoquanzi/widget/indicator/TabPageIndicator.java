/*
 * Shows one clickable text tab per page of a bound TpyViewPager in a horizontally scrolling strip,
 * and keeps the selected tab and the pager's page in step in both directions. setViewPager makes
 * the indicator the pager's page-change listener and builds the tabs from the adapter's page
 * titles. A tab click sets the pager's page, and onPageSelected runs setCurrentItem, which marks
 * the matching tab selected and posts a scroll that centres it. Because the pager's listener slot
 * is taken, a caller's own listener goes through setOnPageChangeListener here and receives every
 * forwarded event. setCurrentItem and notifyDataSetChanged need a bound pager first.
 */
package com.obrenia.taoquanzi.widget.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenia.taoquanzi.view.TpyViewPager;

/**
 * 标签页指示器：每页一个标签（adapter的getPageTitle），点击切换页面，选中的标签滚动到可见位置
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
    /**
     * Holds the tab views in page order, so child index equals page index; addTab also stores that
     * index as each tab's tag.
     */
    private final LinearLayout mTabLayout;
    private TpyViewPager mViewPager;
    private TpyViewPager.OnPageChangeListener mListener;
    private int mSelectedTabIndex;
    /**
     * true时各标签平分宽度
     */
    private boolean mTabViewAverage = false;
    /**
     * The pending centring scroll. It is non-null only from posting until it runs, so the attach
     * and detach callbacks can post it again or cancel it.
     */
    private Runnable mTabSelector;

    private final OnClickListener mTabClickListener = new OnClickListener() {
        public void onClick(View view) {
            // The tag is the page index that addTab stored on the tab.
            int newSelected = (Integer) view.getTag();
            mViewPager.setCurrentItem(newSelected);
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // HorizontalScrollView takes a single direct child, so every tab goes into this one
        // LinearLayout. WRAP_CONTENT width lets the row grow wider than the view and scroll.
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 标签是否平分宽度（标签少时用）
     */
    public void setTabViewAverage(boolean average) {
        mTabViewAverage = average;
        // Fill-viewport stretches the row to at least the view's width, which gives the weight-1
        // tabs a width to share. Tabs are rebuilt because layout params are chosen only when
        // addTab runs.
        setFillViewport(average);
        if (mViewPager != null) {
            notifyDataSetChanged();
        }
    }

    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (tabView == null) {
            return;
        }
        // Cancels an earlier pending scroll so only the latest selection is centred.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Runs after layout, so left and width are measured values. Example: tab left 300,
                // tab width 100, view width 400 gives 300 - (400 - 100) / 2 = 150, so the tab's
                // centre (350) sits at the view's middle (200).
                int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posts again a scroll that detaching cancelled before it ran.
        if (mTabSelector != null) {
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    private void addTab(CharSequence text, int index) {
        TextView tabView = new TextView(getContext());
        tabView.setTag(index);
        tabView.setGravity(Gravity.CENTER);
        // 12 dp of side padding in pixels; at density 2.0 this is 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tabView.setPadding(padding, 0, padding, 0);
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);
        tabView.setText(text);
        // In equal mode, width 0 with weight 1 splits the row evenly; otherwise each tab is as
        // wide as its text.
        LinearLayout.LayoutParams params = mTabViewAverage
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mTabLayout.addView(tabView, params);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // Forwarded unchanged; the indicator itself needs only page selection.
        if (mListener != null) {
            mListener.onPageScrollStateChanged(arg0);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (mListener != null) {
            mListener.onPageScrolled(arg0, arg1, arg2);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        // Updates the tab highlight before the caller's listener hears of the new page.
        setCurrentItem(arg0);
        if (mListener != null) {
            mListener.onPageSelected(arg0);
        }
    }

    @Override
    public void setViewPager(TpyViewPager view) {
        // Binding the same pager again does nothing, so its tabs are not rebuilt.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // Detaches this indicator from the pager it was bound to before.
            mViewPager.setOnPageChangeListener(null);
        }
        // Required because notifyDataSetChanged reads the adapter's count and titles straight
        // away.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(TpyViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        // Tabs are always rebuilt from scratch; a null page title becomes empty text.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(title == null ? "" : title, i);
        }
        // Keeps the selection in range when pages were removed. Example: index 4 with 3 pages
        // becomes 2, and with 0 pages it becomes 0.
        if (mSelectedTabIndex > count - 1) {
            mSelectedTabIndex = Math.max(0, count - 1);
        }
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedTabIndex = item;
        // Also moves the pager. When this call comes from onPageSelected, it asks for the page the
        // pager already shows.
        mViewPager.setCurrentItem(item);
        int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = mTabLayout.getChildAt(i);
            // Exactly one tab is selected, or none when item is outside the tab range. Only the
            // selected tab posts a centring scroll.
            boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(item);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(TpyViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }
}
