/*
 * Reads the first and last visible adapter positions of a RecyclerView from its attached child
 * views.
 */
package com.obrenia.taoquanzi.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewUtils {
    public static int getLastVisiblePosition(RecyclerView listView) {
        int count = listView.getChildCount();
        View child = listView.getChildAt(0);
        int mFirstPosition = listView.getChildAdapterPosition(child);
        // Assumes attached children follow adapter order; for example, a first child at position
        // 10 with 6 children gives 15.
        return mFirstPosition + count - 1;
    }
    public static int getFirstVisiblePosition(RecyclerView listView) {
        View child = listView.getChildAt(0);
        return  listView.getChildAdapterPosition(child);
    }
}
