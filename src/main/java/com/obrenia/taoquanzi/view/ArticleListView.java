/*
 * Asks a listener to load more when the list is flung back toward its start, and shows item 0 as a
 * loading indicator only while loading. A scroll listener reads the adapter position of the first
 * laid-out child on each scroll, and onTouchEvent keeps the down flag so that a finger drag never
 * starts a load. setLoad and the listener share mLoad, which blocks new loads and sets the
 * visibility of item 0.
 */
package com.obrenia.taoquanzi.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ArticleListView extends OverRecyclerView{

    RefreshLayout.OnLoadListener mListener;
    int position = 1;
    boolean down = false;

    public ArticleListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleListView(Context context) {
        this(context, null);
    }

    public ArticleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The listener keeps its own position, separate from the class field of the same name;
            // it starts at 1, so the load check can pass before any child has been read.
            int position = 1;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                View view = recyclerView.getLayoutManager().getChildAt(0);
                if(view != null){
                    position = recyclerView.getLayoutManager().getPosition(view);
                }
                // Item 0 may be laid out again after setLoad ran, so its visibility is set from
                // mLoad here too; the holder is null while item 0 is not laid out.
                RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(0);
                if(holder != null){
                    holder.itemView.setVisibility(mLoad ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                View view = recyclerView.getLayoutManager().getChildAt(0);
                if(view != null){
                    position = recyclerView.getLayoutManager().getPosition(view);
                }
                // scrolling up near the top without a finger down triggers loading
                if(( position == 0 || 1 == position) && !down && mListener != null && !mLoad && dy < 0){
                    mListener.onLoad();
                }
                RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(0);
                if(holder != null){
                    holder.itemView.setVisibility(mLoad ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only the plain down, up and cancel actions change down, and every event still goes on to
        // the superclass.
        switch (e.getAction()){
            case MotionEvent.ACTION_DOWN:
                down = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                down = false;
                break;
        }
        return super.onTouchEvent(e);
    }

    private boolean mLoad = false;
    
    public boolean isLoad() {
        return mLoad;
    }
    /**
     * Sets the visibility of item 0 at once instead of waiting for the next scroll, then stores
     * the flag that blocks onLoad.
     */
    public void setLoad(boolean load) {
        if(load){
            RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(0);
            if(holder != null){
                holder.itemView.setVisibility(View.VISIBLE);
            }
        }else{
            RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(0);
            if(holder != null){
                holder.itemView.setVisibility(View.GONE);
            }
        }
        mLoad = load;
    }

    public void setOnLoadListener(RefreshLayout.OnLoadListener l) {
        mListener = l;
    }
}
