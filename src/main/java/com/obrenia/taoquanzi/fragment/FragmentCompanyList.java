/*
 * Lists companies in a pull-to-refresh layout: a pull replaces the list, and a load-more appends
 * the next page. onCreateView runs createView, initData and initListener in that order, because
 * initData needs the list and initListener needs both the adapter and the refresh layout.
 * requestData sends reqSorter through CompaniesService. onSuccess or onFailure then calls
 * onFinish, which clears the loading flag, stops the matching indicator and re-enables the layout.
 * data holds every loaded company so that later pages can be appended to it.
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
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Company;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.CompaniesService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.view.ItemDivider;
import com.obrenia.taoquanzi.view.RefreshLayout;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Class description: 厂家列
 *
 * @see FragmentCompanyListN
 */
public class FragmentCompanyList extends BaseFragment {

    public static final String TAG = "FragmentCompanyList";
    /**
     * Page size sent with every request; it is set once, when reqSorter is built.
     */
    private static final int PER_PAGE = 20;
    private RefreshLayout refreshLayout;
    private RecyclerView list;
    private ViewGroup mView;
    private ReqSorter reqSorter;
    private BaseRecyclerAdapter adapter;
    private ArrayList data;
    /**
     * Only initData checks it, to avoid a second request when the view is rebuilt while one is
     * running; requestData sets it but does not check it.
     */
    private boolean loading = false;
    private OnItemClickListener mOnItemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createView(inflater, container, savedInstanceState);
        initData(savedInstanceState);
        initListener();
        return mView;
    }

    @Override
    protected void initListener() {
        if (mOnItemClickListener != null) {
            adapter.setOnItemClickListener(mOnItemClickListener);
        }
        // Each gesture sets loading and disables the layout until onFinish re-enables it.
        refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loading = true;
                refreshLayout.setEnabled(false);
                requestData(true);
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                loading = true;
                refreshLayout.setEnabled(false);
                requestData(false);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (adapter == null) {
            adapter = new CompanyAdapter();
        }
        // Companies held from before are shown again; otherwise a refresh request starts unless
        // one is already running.
        if (data != null) {
            adapter.setData(data);
        } else if (data == null && !loading) {
            requestData(true);
        }
        list.setAdapter(adapter);
    }

    @Override
    protected ViewGroup createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshLayout = new RefreshLayout(getContext());
        mView = refreshLayout;
        list = new RecyclerView(getContext());
        // The list fills the refresh layout, which is also the view returned as the fragment's
        // root.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        list.setLayoutParams(params);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.addItemDecoration(new ItemDivider(inflater.getContext().getResources().getDrawable(R.drawable.divider_l1)));
        mView.addView(list);
        return mView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener(mOnItemClickListener);
        }
    }

    /**
     * The first call only sets the page size and sends ReqSorter's default page. After that,
     * refresh goes back to page 1 and load-more moves one page on; at page 2, load-more asks for
     * page 3.
     */
    public void requestData(final boolean refresh) {
        loading = true;
        if (reqSorter == null) {
            reqSorter = new ReqSorter();
            reqSorter.setPerPage(PER_PAGE);
        } else {
            if (refresh) {
                reqSorter.setPage(1);
            } else {
                reqSorter.setPage(reqSorter.getPage_() + 1);
            }
        }
        CompaniesService service = createService(CompaniesService.class);
        service.getCompaniesList(reqSorter, new ICallBack<ResList<Company>>() {
            @Override
            public void onSuccess(ResList<Company> companyResList, Response response) {
                FragmentCompanyList.this.onSuccess(companyResList, refresh);
            }

            @Override
            public void onFailure(RetrofitError error) {
                FragmentCompanyList.this.onFailure(error, refresh);
            }
        });
    }

    private void onFailure(RetrofitError error, boolean refresh) {
        // Undoes the forward step so the next load-more asks for the same page again; a failed
        // refresh stays on page 1.
        if (!refresh) {
            reqSorter.setPage(reqSorter.getPage_() - 1);
        }
        FailureHandler.handleFailure(this, error);
        onFinish(refresh);
    }

    private void onSuccess(ResList<Company> res, boolean refresh) {
        if (refresh) {
            if (res.getData() != null) {
                // A refresh replaces data with the returned list even when it is empty, and later
                // load-more pages are appended to that list.
                data = (ArrayList)res.getData();
                adapter.setData(res.getData());
            }
        } else {
            // A page that arrives while data is null, as after onDestroyView, is dropped.
            if (res.getData() != null && data != null) {
                data.addAll(res.getData());
                adapter.setData(data);
            }
        }
        onFinish(refresh);
    }

    /**
     * refresh picks which indicator to stop: the refreshing state for a pull, the loading state
     * for a load-more.
     */
    private void onFinish(boolean refresh) {
        loading = false;
        if (refresh) {
            refreshLayout.setRefreshing(false);
        } else {
            refreshLayout.setLoading(false);
        }
        refreshLayout.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view creation then finds no data and starts a refresh request, unless one is
        // still running.
        data = null;
    }
}
