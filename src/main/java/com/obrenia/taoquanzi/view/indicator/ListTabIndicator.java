/*
 * Adds no behaviour to TabPageIndicator; both constructors pass straight through to it.
 */
package com.obrenia.taoquanzi.view.indicator;

import android.content.Context;
import android.util.AttributeSet;

import com.obrenia.taoquanzi.widget.indicator.TabPageIndicator;

/**
 * 订阅列表页的标签指示器（标签页的行为同TabPageIndicator）
 */
public class ListTabIndicator extends TabPageIndicator {

    public ListTabIndicator(Context context) {
        super(context);
    }

    public ListTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
