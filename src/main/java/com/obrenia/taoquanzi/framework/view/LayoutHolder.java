/*
 * Holds the frame, the cached view for each ViewType and the current type, which FLayoutAdapter
 * reads and writes. Subclasses supply the views through inflaterView, and getCurrentView maps the
 * current type back to its cached view.
 */
package com.obrenia.taoquanzi.framework.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public abstract class LayoutHolder {

    /**
     * Starts as TYPE_NONE, so the first getLayout for any type counts as a change.
     */
    public FLayoutAdapter.ViewType type = FLayoutAdapter.ViewType.TYPE_NONE;
    public FrameLayout frame;
    public View loadedView;
    public View refreshingView;
    public View badNetworkView;
    public View emptyView;
    public View defaultView;
    public FLayoutAdapter.UpdateType updateType = FLayoutAdapter.UpdateType.UPDATE_NONE;

    public abstract View inflaterView(FLayoutAdapter.ViewType type, Context context,View parent);

    /**
     * No-op hook for subclasses.
     */
    public void update(FLayoutAdapter.UpdateType updateType, View view, Context context) {
    }

    public void setFrame(FrameLayout frame) {
        this.frame = frame;
    }
    
    public View getCurrentView(){
        View v;
        // For TYPE_NONE the frame itself is returned; a slot never inflated, or cleared by
        // clearView, yields null.
        switch (type) {
            case TYPE_BAD_NETWORK_VIEW:
                v = badNetworkView;
                break;
            case TYPE_REFRESHING_DATA_VIEW:
                v = refreshingView;
                break;
    
            case TYPE_LOADED_DATA_VIEW:
                v = loadedView;
                break;
                
            case TYPE_EMPTY_DATA:
                v = emptyView;
                break;
                
            case TYPE_DEFAULT_VIEW:
                v = defaultView;
                break;
            case TYPE_NONE:
                v = frame;
                break;
            default:
                v = null;    
        }
        
        return v;
    }
}
