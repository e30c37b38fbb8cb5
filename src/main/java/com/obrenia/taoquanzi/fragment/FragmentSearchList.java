/*
 * Shows the paged search results for a single category, built on FragmentEasyNetList. setKeyword
 * stores the category type and keyword both in fields and in the arguments bundle. inflateView
 * reads them back from the arguments and picks the adapter: SearchInquiryItemAdapter for "inquiry"
 * and SearchItemAdapter for any other type. onRequestData sends the sorter, the fixed value "2",
 * the type and the keyword to SearchService.searchContentType.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.adapter.recycler.SearchInquiryItemAdapter;
import com.obrenia.taoquanzi.adapter.recycler.SearchItemAdapter;
import com.obrenia.taoquanzi.http.service.SearchService;

public class FragmentSearchList extends FragmentEasyNetList {

    /**
     * The defaults apply until setKeyword runs or the arguments hold a type.
     */
    private String mType = "inquiry";
    private String mKeyword = "";

    private static final String ARG_TYPE = "search_type";
    private static final String ARG_KEYWORD = "search_keyword";

    public static FragmentSearchList newInstance() {

        Bundle args = new Bundle();

        FragmentSearchList fragment = new FragmentSearchList();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The values are also written into the arguments bundle, which newInstance always creates, so
     * inflateView can read them again later.
     */
    public void setKeyword(String type, String keyword) {
        mKeyword = keyword;
        mType = type;
        Bundle args = getArguments();
        if (args != null) {
            args.putString(ARG_TYPE, type);
            args.putString(ARG_KEYWORD, keyword);
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Presence of the type key decides whether to read arguments. The keyword is read along
        // with it.
        if (args != null && args.containsKey(ARG_TYPE)) {
            mType = args.getString(ARG_TYPE);
            mKeyword = args.getString(ARG_KEYWORD);
        }
        // The adapter is chosen on every inflation, so a type set before the view is rebuilt
        // selects the matching adapter.
        if (!TextUtils.isEmpty(mType) && "inquiry".equals(mType)) {
            mAdapter = new SearchInquiryItemAdapter();
        } else {
            mAdapter = new SearchItemAdapter();
        }
        return super.inflateView(inflater, container, savedInstanceState);
    }

    @Override
    protected BaseRecyclerAdapter initAdapter(Bundle savedInstanceState) {
        // Returns the adapter assigned in inflateView.
        return mAdapter;
    }

    @Override
    protected String initCacheKey() {
        // No cache key is supplied for search results.
        return null;
    }

    @Override
    protected void onRequestData(ICallBack callBack) {
        SearchService service = createService(SearchService.class);
        service.searchContentType(mReqSorter, "2", mType, mKeyword, callBack);
    }

    @Override
    protected void initListener() {
        super.initListener();

    }

}
