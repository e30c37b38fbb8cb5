/*
 * Lists companies through BaseFragmentList, which this class supplies with its views, adapter,
 * cache key and request. inflateView builds a RecyclerView with dividers inside a RefreshLayoutO
 * and stores both in the inherited fields. initRecyclerView and initRefreshLayout return those
 * same objects, so they rely on inflateView having run first. onRequestData sends the inherited
 * mReqSorter to the company list request, along with the callback the base class supplies.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.adapter.recycler.CompanyAdapter;
import com.obrenia.taoquanzi.http.service.CompaniesService;
import com.obrenia.taoquanzi.view.ItemDivider;
import com.obrenia.taoquanzi.view.RefreshLayoutO;

public class FragmentCompanyListN extends BaseFragmentList {

    public static final String TAG = "FragmentCompanyListN";

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRefreshLayout = new RefreshLayoutO(getContext());
        mList = new RecyclerView(getContext());
        mList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));

        mList.addItemDecoration(new ItemDivider(inflater.getContext().getResources().getDrawable(R.drawable.divider_l1)));

        mRefreshLayout.addView(mList);
        return mRefreshLayout;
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
     * Builds a new CompanyAdapter on each call.
     */
    @Override
    protected BaseRecyclerAdapter initAdapter(Bundle savedInstanceState) {
        return new CompanyAdapter();
    }

    @Override
    protected String initCacheKey() {
        // A fixed key handed to the base class; every call returns the same string.
        return "KEY_LIST_COMPANY";
    }

    @Override
    protected void onRequestData(ICallBack callBack) {
        CompaniesService service = createService(CompaniesService.class);
        service.getCompaniesList(mReqSorter, callBack);
    }
}
