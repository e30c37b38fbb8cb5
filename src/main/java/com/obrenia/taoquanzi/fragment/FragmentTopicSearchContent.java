/*
 * Lists topic search results in a RecyclerView inside a refresh layout, using the adapter and
 * keyword passed in by FragmentTopicSearch. inflateView builds both views in code, and the
 * initRecyclerView and initRefreshLayout hooks return those same instances. Before each request a
 * non-empty keyword is written as the title filter. onRequestData then sends the sorter to
 * getTopicsList with the base class's callback.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.adapter.recycler.TopicAdapter;
import com.obrenia.taoquanzi.framework.view.FLayoutAdapter;
import com.obrenia.taoquanzi.http.service.TopicService;
import com.obrenia.taoquanzi.view.ItemDivider;
import com.obrenia.taoquanzi.view.RefreshLayoutO;

public class FragmentTopicSearchContent extends BaseFragmentList {
    
    /**
     * 搜索关键字参数
     */
    private String searchmsg;

    /**
     * 设置话题关键字
     * @param searchmsg
     */
    public void setSearchmsg(String searchmsg) {
        // Read on the next preStartRequest. A null or empty value leaves the sorter's previous
        // title in place.
        this.searchmsg = searchmsg;
    }

    /**
     * 话题数据适配器
     */
    private TopicAdapter topicAdapter;

    /**
     * 设置话题内容适配器
     * @param topicAdapter
     */
    public void setTopicAdapter(TopicAdapter topicAdapter) {
        // initAdapter returns this field as is, so it must be set before the base class asks for
        // the adapter.
        this.topicAdapter = topicAdapter;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化一个刷新控件
        mRefreshLayout = new RefreshLayoutO(getContext());
        // Fills its parent, stacks items vertically and draws divider_l1 between rows.
        mList = new RecyclerView(getContext());
        mList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mList.addItemDecoration(new ItemDivider(inflater.getContext().getResources().getDrawable(R.drawable.divider_l1)));
        mRefreshLayout.addView(mList);
        return mRefreshLayout;
    }

    @Override
    public void initData() {
        //已初始化时显示默认视图
        super.initData();
        // Once initialised, this switches to the default view, replacing the empty-data view that
        // FragmentTopicSearch.onResume may have shown.
        if (isInit()) {
            showView(FLayoutAdapter.ViewType.TYPE_DEFAULT_VIEW);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //已初始化时显示默认视图
        super.initData(savedInstanceState);
        // Same switch for the lifecycle path that carries a saved state.
        if (isInit()) {
            showView(FLayoutAdapter.ViewType.TYPE_DEFAULT_VIEW);
        }
    }

    @Override
    protected RecyclerView initRecyclerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mList;
    }

    @Override
    protected RefreshLayoutO initRefreshLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mRefreshLayout;
    }

    /**
     * 设置搜索内容
     * @param isRefresh
     * @return
     */
    @Override
    public boolean preStartRequest(boolean isRefresh) {
        // With searchmsg "tile" the title becomes "tile". With "" the title is skipped, and any
        // earlier title stays.
        if (!TextUtils.isEmpty(searchmsg)) {
            mReqSorter.setTitle(searchmsg);
        }
        return super.preStartRequest(isRefresh);
    }

    @Override
    protected BaseRecyclerAdapter initAdapter(Bundle savedInstanceState) {
        return topicAdapter;
    }

    @Override
    protected String initCacheKey() {
        // Returns null, so search results get no cache key.
        return null;
    }

    @Override
    protected void onRequestData(ICallBack callBack) {
        // A fresh service is created for each request, and it posts the shared sorter.
        TopicService service = createService(TopicService.class);
        service.getTopicsList(mReqSorter, callBack);
    }
}
