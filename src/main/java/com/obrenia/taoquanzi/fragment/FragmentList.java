/*
 * Shows one business type's list (inquiries, products, resumes or recruitments) in a RecyclerView
 * inside a RefreshLayout with pull-to-refresh and load-more. onCreateView builds the views, binds
 * the adapter and makes the first refresh request. After that, the refresh and load listeners call
 * requestData, which pages through ReqSorter and calls the service matching type. Each request
 * first passes through preStart, which on its first call seeds the list from ACache. Each reply
 * ends in onSuccess or onFailure, which update resList, the adapter and the page counter, then
 * restore the refresh control. onDestroyView writes the loaded rows back to ACache under key,
 * which setParams builds from type and params.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.framework.mode.ResError;
import com.obrenia.taoquanzi.framework.networkhelper.ErrorMessageParser;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Recruitment;
import com.obrenia.taoquanzi.http.mode.common.Resumes;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.InquiriesService;
import com.obrenia.taoquanzi.http.service.ProductService;
import com.obrenia.taoquanzi.http.service.RecruitmentsService;
import com.obrenia.taoquanzi.http.service.ResumesService;
import com.obrenia.taoquanzi.proxy.TPYApplication;
import com.obrenia.taoquanzi.utils.ACache;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.ItemDivider;
import com.obrenia.taoquanzi.view.RefreshLayout;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 对应指示（对应某业务类型）的列表
 */
public class FragmentList extends BaseFragment {
    public static final String TAG = "FragmentList";

    /**
     * Page size used when the sorter is created and on every refresh.
     */
    Integer PER_PAGE = 20;
    // 请求类型
    private FragmentIndicator.Type type;
    /**
     * Rows loaded so far plus the latest meta. This is what onDestroyView caches, and after
     * preStart it may share its data list with the adapter.
     */
    ResList resList;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager linearLayoutManager;
    BaseRecyclerAdapter adapter;
    // 请求参数
    ReqSorter reqSorter;
    OnItemClickListener mListener;
    protected RefreshLayout refreshLayout;
    private String params;
    /**
     * Cache key built by setParams. While it is null, onDestroyView writes nothing.
     */
    private String key;
    /**
     * True until the first preStart, so the cache is read only once per fragment instance.
     */
    private boolean loadCache = true;

    /**
     * 执行网络请求
     */
    public void requestData(boolean isRefresh) {
        // 刷新
        if (isRefresh || reqSorter == null) {
            // The first request creates the sorter. Later refreshes reuse it but reset the page to
            // 1 and reapply per-page and params, so a refresh after paging to page 3 asks for page
            // 1 again.
            if (reqSorter == null) {
                reqSorter = new ReqSorter(1, PER_PAGE);
                reqSorter.setType(params);
            } else {
                reqSorter.setPage(1);
                reqSorter.setPerPage(PER_PAGE);
                reqSorter.setType(params);
            }
            // Forced to true so that a first call made as load-more is still handled as a refresh
            // by the callbacks.
            isRefresh = true;
        } else {
            // Load-more moves to the next page before sending. onSuccess and onFailure step it
            // back when the page brings nothing, so page 3 becomes 4 and returns to 3 on failure.
            reqSorter.setPage(reqSorter.getPage_() + 1);
        }
        // Copied into a final local so the anonymous callbacks can read it.
        final boolean flag = isRefresh;
        // The cases differ only in row type, service interface and service method. A type outside
        // these four sends no request.
        switch (type) {
            case INQUIRY:
                // Called before the request so that cached or held rows are already shown while
                // the call is in flight.
                preStart(new ResList<Inquiry>());
                InquiriesService service = createService(InquiriesService.class);
                service.getInquiriesList(reqSorter, new ICallBack<ResList<Inquiry>>() {
                    @Override
                    public void onSuccess(ResList<Inquiry> model, Response response) {
                        FragmentList.this.onSuccess(model, flag);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        FragmentList.this.onFailure(error, flag);
                    }
                });
                break;
            case PRODUCT:
                preStart(new ResList<Product>());
                ProductService productService = createService(ProductService.class);
                productService.getProductsList(reqSorter, new ICallBack<ResList<Product>>() {
                    @Override
                    public void onSuccess(ResList<Product> model, Response response) {
                        FragmentList.this.onSuccess(model, flag);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        FragmentList.this.onFailure(error, flag);
                    }
                });
                break;
            case RESUME:
                preStart(new ResList<Resumes>());
                ResumesService resumesService = createService(ResumesService.class);
                resumesService.getResumes(reqSorter, new ICallBack<ResList<Resumes>>() {
                    @Override
                    public void onSuccess(ResList<Resumes> model, Response response) {
                        FragmentList.this.onSuccess(model, flag);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        FragmentList.this.onFailure(error, flag);
                    }
                });
                break;
            case RECRUITMENT:
                preStart(new ResList<Recruitment>());
                RecruitmentsService recruitmentService = createService(RecruitmentsService.class);
                recruitmentService.getRecruitmentsList(reqSorter, new ICallBack<ResList<Recruitment>>() {
                    @Override
                    public void onSuccess(ResList<Recruitment> model, Response response) {
                        FragmentList.this.onSuccess(model, flag);
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        FragmentList.this.onFailure(error, flag);
                    }
                });
                break;
        }
    }

    private <T extends ResList> void preStart(T resList) {
        // Reads the list stored under key in place of the empty one passed in. This happens once,
        // before the first request.
        if (loadCache) {
            ACache aCache = ACache.get(TPYApplication.getApplication());
            // 页面首次加载时读取缓存
            resList = aCache.getAsObject(key, resList);
            loadCache = false;
        }
        // The holder is replaced only on the first call or on a page-1 request. On load-more, the
        // rows already loaded stay.
        if (this.resList == null || reqSorter.getPage_() == 1) {
            this.resList = resList;
        }
        // Guarantees a non-null data list so that the later addAll in onSuccess and the checks
        // below can run.
        if (this.resList.getData() == null) {
            this.resList.setData(new ArrayList());
        }
        // Pushes the held rows into the adapter only while the adapter is still empty, so cached
        // rows appear at once without overwriting rows already on screen.
        if (this.resList != null && this.resList.getData() != null && !this.resList.getData().isEmpty() && adapter != null) {
            if (adapter.getData() == null || adapter.getData().isEmpty())
                adapter.setData(this.resList.getData());
        }
    }

    /**
     * 统一解析器
     */
    private <T extends ResList> void onSuccess(T model, boolean isRefresh) {
        if (model != null && model.getData() != null) {
            // A refresh replaces both the holder and the adapter contents with the new page. A
            // load-more appends the page to both (once, where they share one list) and keeps the
            // newest meta.
            if (isRefresh) {
                resList = model;
                adapter.setData(model.getData());
            } else {
                if (this.resList.getData() != adapter.getData())
                    this.resList.getData().addAll(model.getData());
                adapter.addData(model.getData());
                if (model.getMeta() != null)
                    this.resList.setMeta(model.getMeta());
            }
        } else {
            // A reply with no model or no data counts as an empty page. A load-more steps the page
            // back, so the next pull asks for the same page again.
            if (!isRefresh) {
                reqSorter.setPage(reqSorter.getPage_() - 1);
            }
        }
        // Ends the matching indicator and re-enables the layout that the listeners disabled when
        // the request began.
        if (refreshLayout != null) {
            if (!isRefresh) refreshLayout.setLoading(false);
            else refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
    }

    /**
     * 统一错误解析器
     */
    private void onFailure(RetrofitError error, boolean isRefresh) {
        // A server reply with a body is parsed for its message. Otherwise no usable reply came,
        // and a generic network message is shown, but only while the fragment is attached, since
        // getString needs that.
        if (error.getResponse() != null && error.getResponse().getBody() != null) {
            ResError resError = ErrorMessageParser.errorParser(error);
            ToastUtils.show(getContext(), resError.getMessage());
        } else if (isAdded()) {
            ToastUtils.show(getContext(), getString(R.string.bad_network));
        }
        // Same page rollback as in onSuccess, so a failed load-more can be retried on the same
        // page.
        if (!isRefresh) {
            reqSorter.setPage(reqSorter.getPage_() - 1);
        }
        // 恢复刷新控件状态
        if (refreshLayout != null) {
            if (!isRefresh) refreshLayout.setLoading(false);
            else refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // UI
        createView(inflater, container, savedInstanceState);
        // Must follow createView, because initData sets the adapter on recyclerView and starts the
        // first refresh request.
        initData(); // 绑定Adapter并请求数据
        initListener(); // 监听刷新
        return refreshLayout;
    }

    @Override
    protected void initListener() {
        // 上拉监听
        this.refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Disabling the layout during a load keeps a pull-down refresh from starting until
                // a callback re-enables it.
                refreshLayout.setLoading(true);
                refreshLayout.setEnabled(false);
                requestData(false);
            }
        });

        //  下拉刷新
        this.refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setEnabled(false);
                requestData(true);
            }
        });
    }

    @Override
    public void initData() {
        // 初始化滚动列表
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        requestData(true);
    }

    @Override
    protected ViewGroup createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshLayout = new RefreshLayout(inflater.getContext());
        refreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayoutManager = new LinearLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout.addView(recyclerView);
        recyclerView.addItemDecoration(new ItemDivider(inflater.getContext().getResources().getDrawable(R.drawable.divider_l1)));
        return refreshLayout;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
        adapter.setOnItemClickListener(mListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves only non-empty rows, and only after setParams has set key.
        if (key != null && resList != null && resList.getData() != null && !resList.getData().isEmpty() && adapter != null) {

            // A list over 40 rows is cut to its first 20: 60 rows are cached as 20, while exactly
            // 40 rows are cached whole.
            if (resList.getData().size() > 40) {
                resList.setData(resList.getData().subList(0, 20));
            }
            CacheManagerHelper.getInstance().getCache();
            ACache.get(TPYApplication.getApplication()).put(key, resList);
        }
    }

    public FragmentIndicator.Type getType() {
        return this.type;
    }

    public String getParams() {
        return params;
    }

    /**
     * Sets params and the cache key, which is a per-type prefix followed by params, so PRODUCT
     * with params "hot" gives "KEY_LIST_PRODUCTShot". type must already be set, since a switch on
     * a null enum throws. The new params reach the sorter on the next refresh.
     */
    public FragmentList setParams(String params) {
        this.params = params;
        switch (type) {
            case INQUIRY:
                key = "KEY_LIST_INQUIRIES" + params;
                break;
            case PRODUCT:
                key = "KEY_LIST_PRODUCTS" + params;
                break;
            case RESUME:
                key = "KEY_LIST_RESUMES" + params;
                break;
            case RECRUITMENT:
                key = "KEY_LIST_RECRUITMENTS" + params;
                break;
        }
        return this;
    }
}
