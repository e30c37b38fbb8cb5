/*
 * Shows the points log as a list built on FragmentEasyNetList. It supplies a PointLogsAdapter and
 * a fixed cache key, and it fetches data through PointService.getPointLog. Pull-to-refresh and the
 * automatic first request are turned off before the base class builds the list.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.adapter.recycler.PointLogsAdapter;
import com.obrenia.taoquanzi.http.service.PointService;

public class FragmentMyBrickContent extends FragmentEasyNetList {
    @Override
    protected RecyclerView initRecyclerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRefreshLayout.setCanRefresh(false);
        mAutoRequest = false;
        return super.initRecyclerView(inflater, container, savedInstanceState);
    }

    @Override
    protected BaseRecyclerAdapter initAdapter(Bundle savedInstanceState) {
        return new PointLogsAdapter();
    }

    @Override
    protected String initCacheKey() {
        return "KEY_LIST_POINTS_LOGS";
    }

    @Override
    protected void onRequestData(ICallBack callBack) {
        // mReqSorter is the inherited sorter object, and it is passed to the service unchanged.
        createService(PointService.class).getPointLog(mReqSorter, callBack);
    }
}
