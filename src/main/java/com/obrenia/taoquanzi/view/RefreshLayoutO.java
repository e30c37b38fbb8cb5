/*
 * SwipeRefreshLayout extended with load-more. setOnLoadListener hooks the first RecyclerView or
 * AbsListView child so that reaching the bottom calls onLoad, unless a load is running or the
 * inherited refresh is active. isLoading stays true after onLoad until the owner calls
 * setLoading(false). canRefresh and canLoad are stored and returned by their accessors.
 */
package com.obrenia.taoquanzi.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.obrenia.taoquanzi.view.listener.OnRcvScrollListener;

public class RefreshLayoutO extends SwipeRefreshLayout {

    private boolean isLoading = false;
    private OnLoadListener mOnLoadListener;
    private boolean canRefresh = true;
    private boolean canLoad = true;

    public RefreshLayoutO(Context context) {
        super(context);
    }

    public RefreshLayoutO(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML constructor installs a no-op refresh listener; the owner's own
        // setOnRefreshListener call takes its place. The context-only constructor does not install
        // one.
        this.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });
    }

    public boolean isCanRefresh() {
        return canRefresh;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoad(boolean canLoad) {
        this.canLoad = canLoad;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * Must run after the list child has been added; only the first matching child is hooked, and
     * its previous scroll listener is replaced.
     */
    public void setOnLoadListener(OnLoadListener l) {
        this.mOnLoadListener = l;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (RecyclerView.class.isInstance(view)) {
                RecyclerView rcv = (RecyclerView) view;
                rcv.setOnScrollListener(new OnRcvScrollListener() {
                    @Override
                    public void onBottom() {
                        if (!isLoading) {
                            // Uses SwipeRefreshLayout's own refreshing state, so no load starts
                            // while the refresh spinner is active.
                            if (!RefreshLayoutO.this.isRefreshing()) {
                                setLoading(true);
                                mOnLoadListener.onLoad();
                            }
                        }
                    }
                });
                break;
            } else if (AbsListView.class.isInstance(view)) {
                final AbsListView absListView = (AbsListView) view;
                absListView.setOnScrollListener(new OnRcvScrollListener() {
                    @Override
                    public void onBottom() {
                        if (!isLoading) {
                            if (!RefreshLayoutO.this.isRefreshing()) {
                                setLoading(true);
                                mOnLoadListener.onLoad();
                            }
                        }
                    }
                });
                break;
            }
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }

}
