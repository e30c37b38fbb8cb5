/*
 * A GridView that expands to show all its rows and never scrolls by itself, for use inside a
 * scrolling parent.
 */
package com.obrenia.taoquanzi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度按全部内容展开的GridView（放在可滚动的父控件里用）
 */
public class OtherGrid extends GridView {

    public OtherGrid(Context context) {
        super(context);
    }

    public OtherGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height limit with the largest AT_MOST size, so the grid reports
        // its full height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
