/*
 * Shows a list of company products whose adapter comes from the caller through setAdapter. Each
 * request first passes mReqSorter to the OnRequestListener, if one is set, and then sends that
 * same sorter to CompaniesService.searchProduct. Because the listener runs first, any changes it
 * makes to the sorter go out with the request.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.adapter.recycler.CompanyProductAdapter;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.service.CompaniesService;

public class FragmentSearchProduct extends FragmentEasyNetList {

    private CompanyProductAdapter adapter;
    private OnRequestListener mOnRequestListener;

    /**
     * Must be called before the base class asks for an adapter. Otherwise initAdapter returns
     * null.
     */
    public void setAdapter(CompanyProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected BaseRecyclerAdapter initAdapter(Bundle savedInstanceState) {
        return adapter;
    }

    @Override
    protected String initCacheKey() {
        return null;
    }

    @Override
    protected void onRequestData(ICallBack callBack) {
        if (mOnRequestListener != null) {
            // Runs before the service call so the caller can change the sorter that is about to be
            // sent.
            mOnRequestListener.onRequest(mReqSorter);
        }
        CompaniesService service = createService(CompaniesService.class);
        service.searchProduct(mReqSorter, callBack);
    }

    public void setOnRequestParams(OnRequestListener onRequestParams) {
        this.mOnRequestListener = onRequestParams;
    }

    public interface OnRequestListener {
        void onRequest(ReqSorter sorter);
    }
}
