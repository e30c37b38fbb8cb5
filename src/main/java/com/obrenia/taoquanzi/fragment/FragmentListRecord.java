/*
 * Shows wallet bill records in a network-backed list. Pages are requested through
 * WalletService.getBillRecord using the base class's shared request sorter, and they are cached
 * under the fixed key "FragmentListRecord".
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.WalletRecordAdapter;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.http.service.WalletService;

public class FragmentListRecord extends FragmentEasyNetList {

    @Override
    protected BaseRecyclerAdapter initAdapter(Bundle savedInstanceState) {
        // Runs when the adapter is created, so mView must already exist at this point.
        mView.setBackgroundColor(getResources().getColor(R.color.C00));
        return new WalletRecordAdapter();
    }

    @Override protected String initCacheKey() {
        return "FragmentListRecord";
    }

    @Override protected void onRequestData(ICallBack mCallBack) {
        WalletService service=createService(WalletService.class);
        service.getBillRecord(mReqSorter,mCallBack);
    }


}
