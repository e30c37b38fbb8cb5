/*
 * A GridView measured with an unbounded height, so it shows every row. setIsDragMode stores the
 * mode and mirrors it into the activated state, which state-list drawables in the view tree can
 * react to.
 */
package com.obrenia.taoquanzi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 我的频道格子（高度按内容展开）；排序模式下的状态由setIsDragMode设置
 */
public class DragGrid extends GridView {
    private boolean isDragMode = false;

    public DragGrid(Context context) {
        super(context);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 进入/退出排序模式
     */
    public void setIsDragMode(boolean isDragMode) {
        this.isDragMode = isDragMode;
        // The activated state reaches the drawable state, so selectors can change the look with
        // the mode.
        setActivated(isDragMode);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
