/*
 * Draws a divider below every visible child of a vertical RecyclerView, spanning the width inside
 * the padding. getItemOffsets reserves the divider's height under every item, the last included. A
 * null drawable disables both drawing and spacing.
 */
package com.obrenia.taoquanzi.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView纵向列表的分割线：每个item下面画一条divider
 */
public class ItemDivider extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public ItemDivider(Drawable divider) {
        mDivider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child with bottom 200 and bottomMargin 8, with a divider 2 high, draws
            // from 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            // onDraw paints beneath the item views, so a child overlapping this area covers the
            // line.
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom edge gets space, matching the intrinsic height used in onDraw.
        outRect.set(0, 0, 0, mDivider == null ? 0 : mDivider.getIntrinsicHeight());
    }
}
