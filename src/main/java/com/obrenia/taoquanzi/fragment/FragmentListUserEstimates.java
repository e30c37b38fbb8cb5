/*
 * Shows one user's estimates as a pull-to-refresh list, filtered by an EstimateStatus. The view
 * tree is built in code, and the init hooks hand back the RecyclerView and refresh layout created
 * there. setEstimateStatus supplies the status and the user id. Each onRequestData call then
 * copies both into the shared mReqSorter before asking OrdersPayService for the estimates.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.adapter.recycler.EstimatesAdapter;
import com.obrenia.taoquanzi.enums.EstimateStatus;
import com.obrenia.taoquanzi.http.service.OrdersPayService;
import com.obrenia.taoquanzi.view.RefreshLayoutO;

public class FragmentListUserEstimates extends BaseFragmentList {

    /**
     * Defaults to ALL, which sends no status filter with the request.
     */
    private EstimateStatus status = EstimateStatus.ALL;
    private EstimatesAdapter estimatesAdapter;
    private String userid;

    /**
     * Arguments are attached only when non-null, so newInstance() leaves getArguments() returning
     * null.
     */
    public static FragmentListUserEstimates newInstance(Bundle args) {
        FragmentListUserEstimates fragment = new FragmentListUserEstimates();
        if (args != null)
            fragment.setArguments(args);
        return fragment;
    }

    public static FragmentListUserEstimates newInstance() {
        return newInstance(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAutoRequest = false;   // 不自动请求
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRefreshLayout = new RefreshLayoutO(inflater.getContext());
        mList = new RecyclerView(inflater.getContext());
        mList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mRefreshLayout.addView(mList);
        return mRefreshLayout;
    }

    @Override
    protected RecyclerView initRecyclerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the list made in inflateView, so it is null if called before that method has
        // run.
        return mList;
    }

    @Override
    protected RefreshLayoutO initRefreshLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mRefreshLayout;
    }

    @Override
    protected BaseRecyclerAdapter initAdapter(Bundle savedInstanceState) {
        estimatesAdapter = EstimatesAdapter.newInstance();
        onInitListener();
        return estimatesAdapter;
    }

    @Override
    protected void onInitListener() {
        if (estimatesAdapter != null) {

        }
    }

    @Override
    protected String initCacheKey() {
        // No key is given here; setEstimateStatus assigns CacheKey itself, one key per status.
        return null;
    }

    public EstimateStatus getOrderStatus() {
        return status;
    }

    public void setEstimateStatus(EstimateStatus status, String userid) {
        this.status = status;
        this.userid = userid;
        // Example: a status whose value() is 3 gives the key KEY_LIST_MY_ESTIMATE3, so each status
        // caches its list apart from the others.
        CacheKey = "KEY_LIST_MY_ESTIMATE" + status.value();
    }

    @Override
    protected void onRequestData(ICallBack callBack) {
        OrdersPayService ordersPayService = createService(OrdersPayService.class);

        // mReqSorter lives across requests, so both the user id and the status filter are
        // rewritten on every request.
        mReqSorter.setUserId(userid);
        if (EstimateStatus.ALL.value() != status.value()){
            mReqSorter.setStart(status.value());
        }else {
            // Dropping start when the status is ALL stops a filter left from an earlier status
            // from narrowing the full list.
            mReqSorter.removeStart();
        }
        ordersPayService.getEstimates(mReqSorter, callBack);
    }
}
