/*
 * One listener that can be attached to both a RecyclerView and an AbsListView. Both paths check
 * only when scrolling stops, and they call onBottom, which subclasses supply, when the last
 * adapter position is visible. onScroll is left empty because only the idle state is used.
 */
package com.obrenia.taoquanzi.view.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.AbsListView;

/**
 * RecyclerView和AbsListView共用的滚动监听：停止滚动时最后一项可见就回调onBottom()
 */
public abstract class OnRcvScrollListener extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener, OnBottomListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Acting only on idle makes onBottom fire once per drag or fling rather than on every
        // frame.
        if (newState != RecyclerView.SCROLL_STATE_IDLE || layoutManager == null) {
            return;
        }
        int lastVisibleItemPosition;
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager是LinearLayoutManager的子类
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Each span reports its own last visible position; passing null makes the manager
            // allocate the array.
            int[] into = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // Takes the largest value across spans; for example, spans [8, 9] give 9.
            lastVisibleItemPosition = into[0];
            for (int value : into) {
                lastVisibleItemPosition = Math.max(lastVisibleItemPosition, value);
            }
        } else {
            // Other layout managers give no last position, so there is no callback.
            return;
        }
        int itemCount = layoutManager.getItemCount();
        // With 10 items, a visible position 9 triggers the callback. The count checks stop an
        // empty list from firing, where position -1 would pass -1 >= -1.
        if (itemCount > 0 && layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= itemCount - 1) {
            onBottom();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The same rule applies to list views. The count check matters because an empty list can
        // report a last visible position of -1, which would pass the comparison.
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            onBottom();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
