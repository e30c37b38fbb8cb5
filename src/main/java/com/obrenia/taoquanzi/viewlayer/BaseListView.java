/*
 * Implements IBaseListView on BaseViewFragment without a type argument, so notifyItemChange takes
 * any Serializable and the item listener is raw. Every method declared here has an empty body.
 * initView and bindPresenter from IView are not declared here, so they come from BaseViewFragment
 * or above, as a non-abstract class requires.
 */
package com.obrenia.taoquanzi.viewlayer;

import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.view.RefreshLayout;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.viewlayer.iview.IBaseListView;

import java.io.Serializable;

public class BaseListView extends BaseViewFragment implements IBaseListView{


    @Override
    public void setAdapter(BaseRecyclerAdapter adapter) {

    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

    }

    @Override
    public void setOnRefreshListener(RefreshLayout.OnRefreshListener onRefreshListener) {

    }

    @Override
    public void setOnLoadListener(RefreshLayout.OnLoadListener onLoadListener) {

    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void notifyItemChange(Serializable item, int pos) {

    }

    @Override
    public void showFloatingNotification(boolean show) {

    }


    @Override
    public void notifyDataChange() {

    }
}
