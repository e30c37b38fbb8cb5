/*
 * A ViewPager subclass that only passes its two constructors to ViewPager and changes no paging
 * behaviour.
 */
package com.obrenia.taoquanzi.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 指示器（widget.indicator.PageIndicator）所跟随的ViewPager
 */
public class TpyViewPager extends ViewPager {

    public TpyViewPager(Context context) {
        super(context);
    }

    public TpyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
