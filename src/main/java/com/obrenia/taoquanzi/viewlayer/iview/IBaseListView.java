/*
 * View contract for a refreshable, loadable list whose items have type T, which must be
 * Serializable. On top of IView it takes an adapter and the item, refresh and load listeners, and
 * sets the refreshing and loading flags. It also updates one item at a position and toggles a
 * floating notification.
 */
package com.obrenia.taoquanzi.viewlayer.iview;

import android.support.v7.widget.RecyclerView;

import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.view.RefreshLayout;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;

import java.io.Serializable;

public interface IBaseListView<T extends Serializable> extends IView{
    void setAdapter(BaseRecyclerAdapter<? extends RecyclerView.ViewHolder> adapter);
    void setOnItemClickListener(OnItemClickListener<T> onItemClickListener);
    void setOnRefreshListener(RefreshLayout.OnRefreshListener onRefreshListener);
    void setOnLoadListener(RefreshLayout.OnLoadListener onLoadListener);
    void setRefreshing(boolean refreshing);
    void setLoading(boolean loading);
    void notifyItemChange(T item , int pos);
    void showFloatingNotification(boolean show);

}
