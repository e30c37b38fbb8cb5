/*
 * Switches a single FrameLayout between state views (default, bad network, refreshing, loaded,
 * empty) that a LayoutHolder inflates on first request and keeps for reuse. Callers attach a
 * holder with setLayoutHolder and then call createFrame before getLayout. getLayout hides the
 * frame's children when the requested type differs from the holder's current type, then adds or
 * re-shows the requested view and records the new type on the holder. clearView drops the cached
 * views so the next request inflates again, and destroy does that and releases the Context. All
 * view state lives on the holder.
 */
package com.obrenia.taoquanzi.framework.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 布局控制器(默认布局/错误布局/刷新布局/加载布局/之间的切换)
 * 
 * 
 */
public class FLayoutAdapter {

    /**
     * Passed to LayoutHolder.inflaterView and used to build the frame; destroy sets it to null.
     */
    public Context context;
    public LayoutHolder holder;
    
    public FLayoutAdapter(Context cxt){
        context = cxt;
    }
    
    public void setContext(Context context){
        this.context = context;
    }
    
    /**
     * Builds the frame only once per holder, and a frame already on the holder (for example set
     * via setFrame) is reused. setLayoutHolder must have been called first.
     */
    public FrameLayout createFrame() {
        if (holder.frame == null) {
            holder.frame = new FrameLayout(context);            
            // MATCH_PARENT in both directions so the frame fills its parent.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            holder.frame.setLayoutParams(params);
        }
        return holder.frame;
    }

    /**
     * 布局类型
     */
    public enum ViewType {
        TYPE_DEFAULT_VIEW(0),
        TYPE_BAD_NETWORK_VIEW(1), 
        TYPE_REFRESHING_DATA_VIEW(2),
        TYPE_LOADED_DATA_VIEW(3), 
        /**
         * Has no view of its own: it is the holder's starting type, and getLayout rejects it
         * through its default branch.
         */
        TYPE_NONE(4),
        TYPE_EMPTY_DATA(5);

        private int value = 0;

        private ViewType(int value) {
            this.value = value;
        }

        /**
         * Reverse of value(): for example, valueOf(2) returns TYPE_REFRESHING_DATA_VIEW, and ints
         * outside 0..5 throw IllegalStateException.
         */
        public static ViewType valueOf(int value) {
            ViewType result;
            switch (value) {
                case 0:
                    result = TYPE_DEFAULT_VIEW;
                    break;
                case 1:
                    result = TYPE_BAD_NETWORK_VIEW;
                    break;
                case 2:
                    result = TYPE_REFRESHING_DATA_VIEW;
                    break;
                case 3:
                    result = TYPE_LOADED_DATA_VIEW;
                    break;
                case 4:
                    result = TYPE_NONE;
                    break;
                case 5:
                    result = TYPE_EMPTY_DATA;
                    break;
                default:
                    throw new IllegalStateException("Illegal ViewType value,please check again");
            }

            return result;
        }

        public int value() {
            return value;
        }
    }

    /**
     * 更新类型
     */
    public enum UpdateType {
        // 刷新一次
        UPDATE_REFRESH(0),
        // 加载更多
        UPDATE_LOAD_MORE(1),
        // 未知
        UPDATE_NONE(2)
        ;

        private int value = 0;

        private UpdateType(int value) {
            this.value = value;
        }

        /**
         * Maps 0..2 back to the constants; any other int throws IllegalStateException.
         */
        public static UpdateType valueOf(int value) {
            UpdateType result;
            switch (value) {
                case 0:
                    result = UPDATE_REFRESH;
                    break;
                case 1:
                    result = UPDATE_LOAD_MORE;
                    break;
                case 2:
                    result = UPDATE_NONE;
                    break;
                default:
                    throw new IllegalStateException("Illegal ViewType value,please check again");
            }

            return result;
        }

        public int value() {
            return value;
        }
    }
    
    /**
     * 得到当前布局
     * @param type ViewType
     * @return 布局
     */
    public View getLayout(ViewType type) {

        // Both checks come first, so a missing holder or frame fails with a message naming the
        // call to make.
        if (holder == null) {
            throw new IllegalStateException("Please invoke FLayoutAdapter.setLayoutHolder() before");
        }
        View v;
        if(holder.frame == null){
            throw new NullPointerException("holder.frame should not be null,please invoke createFrame()");
        }
        // Every child of the frame is hidden, not only the cached state views, and INVISIBLE keeps
        // their space in layout. When the requested type equals the current one nothing is hidden,
        // so repeated calls for the same type leave visibility as it is.
        if(holder.frame.getChildCount() > 0){
            if(type != holder.type){
                for(int i = 0; i < holder.frame.getChildCount(); i++){
                    holder.frame.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            }
        }

        // Each branch follows one pattern: inflate on first use, reject a null result, add the
        // view to the frame and record the type; otherwise re-show the cached view only when the
        // type changed. Example: current type is LOADED and emptyView is cached; a request for
        // EMPTY hides all children above, sets emptyView VISIBLE and makes the type EMPTY.
        switch (type) {
            case TYPE_BAD_NETWORK_VIEW:
                if(holder.badNetworkView == null){
                    // The frame is passed as parent, and the returned view is attached by this
                    // adapter with addView.
                    holder.badNetworkView = holder.inflaterView(type, context,holder.frame);
                    if(holder.badNetworkView == null){
                        throw new NullPointerException("LayoutHolder.inflaterView should not return null!");
                    }

                    holder.frame.addView(holder.badNetworkView);
                    holder.type = type;
                }else{
                    if(type != holder.type){
                        holder.type = type;
                        if(type != null){
                            holder.badNetworkView.setVisibility(View.VISIBLE);
                        }
                    }
                }               
                v = holder.badNetworkView;
                break;
            case TYPE_REFRESHING_DATA_VIEW:
                if(holder.refreshingView == null){
                    holder.refreshingView = holder.inflaterView(type, context,holder.frame);
                    if(holder.refreshingView == null){
                        throw new NullPointerException("LayoutHolder.inflaterView should not return null!");
                    }
                    holder.frame.addView(holder.refreshingView);
                    holder.type = type;
                }else{
                    if(type != holder.type){
                        if(type != null){
                            holder.refreshingView.setVisibility(View.VISIBLE);
                        }
                        holder.type = type;
                    }
                }
                v = holder.refreshingView;
                break;

            case TYPE_LOADED_DATA_VIEW:
                if(holder.loadedView == null){
                    holder.loadedView = holder.inflaterView(type, context,holder.frame);
                    if(holder.loadedView == null){
                        throw new NullPointerException("LayoutHolder.inflaterView should not return null!");
                    }
                    holder.frame.addView(holder.loadedView);
                    holder.type = type;
                }else{
                    if(type != holder.type){
                        if(type != null){
                            holder.loadedView.setVisibility(View.VISIBLE);
                        }
                        holder.type = type;
                    }
                }
                v = holder.loadedView;
                break;
            case TYPE_EMPTY_DATA:
                if(holder.emptyView == null){
                    holder.emptyView = holder.inflaterView(type, context,holder.frame);
                    if(holder.emptyView == null){
                        throw new NullPointerException("LayoutHolder.inflaterView should not return null!");
                    }
                    holder.frame.addView(holder.emptyView);
                    holder.type = type;
                    
                }else{
                    if(type != null){
                        if(type != holder.type){
                            holder.emptyView.setVisibility(View.VISIBLE);
                            holder.type = type;
                        }
                    }
                }
                v = holder.emptyView;
                break;
                
            case TYPE_DEFAULT_VIEW:
                if(holder.defaultView == null){
                    holder.defaultView = holder.inflaterView(type, context,holder.frame);
                    if(holder.defaultView == null){
                        throw new NullPointerException("LayoutHolder.inflaterView should not return null!");
                    }
                    holder.frame.addView(holder.defaultView);
                    holder.type = type;
                }else{
                    if(type != holder.type){
                        holder.type = type;
                        if(type != null){
                            holder.defaultView.setVisibility(View.VISIBLE);
                        }
                    }
                }    
                v = holder.defaultView;
                break;
            // Reached by TYPE_NONE, which has no view slot.
            default:
                throw new IllegalStateException("Illegal ViewType,please check again");    
        }

        return v;
    }

    /**
     * Returns this so the call can be chained, for example new
     * FLayoutAdapter(c).setLayoutHolder(h).createFrame(). Views cached on a previously set holder
     * stay on that holder.
     */
    public FLayoutAdapter setLayoutHolder(LayoutHolder holder) {
        this.holder = holder;

        return this;
    }

    public LayoutHolder getHolder() {
        return holder;
    }

    // 清空所有view
    public void clearView() {
        // Every cached view is cleared and detached from the frame.
        if (holder != null) {
            // The frame itself and holder.type are kept. With no children left, the next getLayout
            // has nothing to hide and inflates the requested view anew.
            if (holder.frame != null) {
                holder.frame.removeAllViews();
            }
            holder.emptyView = null;
            holder.loadedView = null;
            holder.refreshingView = null;
            holder.badNetworkView = null;
            holder.defaultView = null;
        }
    }

    /**
     * Views are cleared before the Context is dropped; reusing the adapter afterwards needs
     * setContext with a live Context, since inflaterView receives this field.
     */
    public void destroy() {
        clearView();
        context = null;
    }
}
