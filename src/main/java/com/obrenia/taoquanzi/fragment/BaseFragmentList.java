/*
 * Drives a paged, cached list screen on top of a RecyclerView. Subclasses supply the content view,
 * adapter, refresh layout, cache key and the network call in onRequestData. This class handles
 * paging, pull-to-refresh, load-more and switching between the loading, empty, failure and content
 * layouts. requestData calls preStartRequest to set the page and the latest-item id, then passes
 * the reply through comparisonCache and onSuccess, or a failure to onFailure; both paths end in
 * onFinish. The mLoading flag is shared across these paths and keeps requests from overlapping. A
 * cached list replayed by loadCache leaves that flag set, so the network reply still completes the
 * load. The list is written back to the cache on detach, destroy and view destruction.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import butterknife.ButterKnife;

import com.android.util.thread.Task;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.framework.mode.ResError;
import com.obrenia.taoquanzi.framework.networkhelper.ErrorMessageParser;
import com.obrenia.taoquanzi.framework.util.LogUtils;
import com.obrenia.taoquanzi.framework.view.FLayoutAdapter;
import com.obrenia.taoquanzi.framework.view.LayoutHolder;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.manager.CacheIndexManager;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.ReflectUtil;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.LoadFailure;
import com.obrenia.taoquanzi.view.RefreshLayoutO;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.functions.Action0;
import rx.functions.Action1;

public abstract class BaseFragmentList extends BaseFragment {
    public static final String TAG = "BaseFragmentList";
    /**
     * Suffix added to CacheKey when storing the newest item, and also the request parameter name
     * that carries that item's id.
     */
    private static final String KEY_LAST_ITEM_ID = "latest_item_id";
    /**
     * Random for each instance, so two fragments of the same subclass get distinct tags.
     */
    public final String M_TAG = UUID.randomUUID().toString();
    protected static final String KEY_READ = "read";
    /**
     * Reflected field name used as every item's primary key; indexing, merging and the latest-item
     * id all read it.
     */
    public static final String PRIMARY_KEY_NAME = "id";
    /**
     * Items currently shown; the adapter is handed this same list, and null means nothing has been
     * loaded since the view was created.
     */
    protected ArrayList mData;
    protected FLayoutAdapter mLayoutAdapter;
    protected BaseRecyclerAdapter mAdapter;
    protected RecyclerView mList;
    protected RefreshLayoutO mRefreshLayout;
    /**
     * Paging state sent with each request; it starts at page 1 with PER_PAGE items, and
     * preStartRequest advances or resets it.
     */
    protected ReqSorter mReqSorter = new ReqSorter().setPerPage(PER_PAGE)
            .setPage(1);

    protected static final int PER_PAGE = 20;
    protected OnItemClickListener mOnItemClickListener;
    protected RecyclerView.OnScrollListener mOnScrollListener;
    protected OnRequestListener mOnRequestListener;
    /**
     * When false, initData skips loadCache and cacheData skips writing the list under CacheKey,
     * though items are still indexed.
     */
    protected boolean cacheData = true;
    /**
     * Set by initData from initCacheKey plus the current user's id when a user is known, so each
     * user gets a separate cache entry.
     */
    protected String CacheKey;
    protected LoadFailure failedView;
    protected int LAYOUT_BAD_NETWORK = R.layout.layout_failure;
    protected int LAYOUT_NETWORK_LOADING = R.layout.layout_loading;
    protected int LAYOUT_EMPTY = R.layout.layout_empty_data;
    protected View badNetworkLayout;
    protected View reloadButton;
    protected View mDataView;
    /**
     * True once the first request has started; loadCache only runs on later initialisations, and
     * onDestroyView resets it.
     */
    protected boolean init = false;
    /**
     * Cleared when the reply's pagination reports the current page equal to the total pages; only
     * a refreshing request sets it back to true.
     */
    protected boolean hasNext = true;
    /**
     * When true, the frame switches on its own to the loading, empty and failure layouts.
     */
    boolean autoSwitchLayout = true;
    private boolean enableRefresh = true;
    private boolean mRefresh = false;
    /**
     * Bit flags: 1 means a refresh callback is wanted and 2 means the fragment is resumed;
     * onFinish fires the callback only when both are set, value 3.
     */
    private int floatNotify = 0;
    private boolean enableLoad = true;
    private RefreshCallback refreshCallback;
    private String listItemId;
    /**
     * Extra field names copied between cached and fresh items in mergeCache, alongside the read
     * field.
     */
    private List<String> keyNameList = new ArrayList<>();
    Collection<Serializable> mTempCache;

    protected abstract void onRequestData(ICallBack callBack);
    protected abstract BaseRecyclerAdapter initAdapter(Bundle savedInstanceState);
    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    protected abstract String initCacheKey();
    protected void onInitData() {
    }
    protected void onInitListener() {
    }

    public void setEmptyLayout(int EmptyLayout){
        LAYOUT_EMPTY = EmptyLayout;
    }

    public void setNetLoadingLayout(int layout){
        LAYOUT_NETWORK_LOADING = layout;
    }

    protected abstract RecyclerView initRecyclerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    protected abstract RefreshLayoutO initRefreshLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);


    public void enableRefreshLayout(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
        if (mRefreshLayout != null) {
            mRefreshLayout.setCanRefresh(enableRefresh);
        }
    }

    public void enableLoadLayout(boolean enableLoad) {
        this.enableLoad = enableLoad;
        if (mRefreshLayout != null) {
            mRefreshLayout.setCanLoad(enableLoad);
        }
    }

    public void setFloatNotify(boolean needNotification) {
        // Sets or clears bit 1 while keeping bit 2; for example, floatNotify 3 with false gives 3
        // & 2 = 2.
        floatNotify = needNotification ? floatNotify | 1 : floatNotify & 2;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the fragment as resumed so refresh counts can be reported.
        floatNotify = floatNotify | 2;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps only the callback bit, so no refresh callback runs while paused.
        floatNotify = floatNotify & 1;
    }

    @Override
    protected void initListener() {
        // Attaches the listener directly; the cache-saving wrapper from setOnItemClickListener is
        // installed only when the adapter already existed at that call.
        if (mOnItemClickListener != null && mAdapter != null) {
            mAdapter.setOnItemClickListener(mOnItemClickListener);
        }
        if (mList != null && mOnScrollListener != null) {
            mList.addOnScrollListener(mOnScrollListener);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Ignores the pull while a request is running; disabling the layout blocks
                    // further gestures until onFinish enables it again.
                    if (!mLoading) {
                        mRefreshLayout.setEnabled(false);
                        requestData(true);
                    }
                }
            });
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnLoadListener(new RefreshLayoutO.OnLoadListener() {
                @Override
                public void onLoad() {
                    if (!mLoading) {
                        // With no next page, this only stops the load indicator and shows a
                        // reached-the-bottom toast; otherwise it shows a loading-next-page toast
                        // and requests the following page.
                        if (!hasNext) {
                            mRefreshLayout.setLoading(false);
                            ToastUtils.show(getActivity(), "已经到底了");
                        } else {
                            mRefreshLayout.setEnabled(false);
                            ToastUtils.show(getActivity(), "正在加载下一页");
                            requestData(false);
                        }
                    }
                }
            });
        }
        if (reloadButton != null) {
            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only when the failure view reports status 0 and no request is running;
                    // the button hidden here is made visible again in onFinish.
                    if (failedView.getStatus() != 0 || mLoading) {
                        return;
                    }
                    reloadButton.setVisibility(View.INVISIBLE);
                    failedView.setLoading();
                    requestData(true);
                }
            });
        }
        onInitListener();
    }
    public ReqSorter getReqSorter() {
        return mReqSorter;
    }

    public void setReqSorter(ReqSorter reqSorter) {
        mReqSorter = reqSorter;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (mLoading) {
            return;
        }
        // An empty initCacheKey leaves CacheKey unset, which turns off loadCache and the list
        // writes in cacheData.
        if (!TextUtils.isEmpty(initCacheKey())) {
            if (UserInfoHelper.getInstance() != null && UserInfoHelper.getInstance().getUser() != null) {
                CacheKey = initCacheKey() + UserInfoHelper.getInstance().getUser().getId();
            } else {
                CacheKey = initCacheKey();
            }
        }

        if (mAdapter == null) {
            mAdapter = initAdapter(savedInstanceState);
            mList.setAdapter(mAdapter);
        }

        // Data already held is rebound without a request only when no refresh is pending, for
        // example after setData.
        if (mData != null && !mRefresh) {
            mAdapter.setData(mData);
        } else {
            // The cache is read only when init is already true, so the first initialisation goes
            // straight to the network.
            if (cacheData && init) {
                loadCache();
            }
            // Resets paging so the request starts again at page 1 with PER_PAGE items.
            mReqSorter = new ReqSorter().setPerPage(PER_PAGE)
                    .setPage(1);
            requestData(true);
            if (autoSwitchLayout) {
                // Shows the loading layout while the request runs; onFinish replaces it.
                showView(FLayoutAdapter.ViewType.TYPE_LOADED_DATA_VIEW);
            }
            init = true;
            mRefresh = false;
        }
        onInitData();
    }

    /**
     * 预留给子类处理
     *
     * @param savedInstanceState
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        if (mList != null && mAdapter != null) {
            mList.setAdapter(mAdapter);
        }
    }


    @Override
    public void initData() {
        // Runs the full initialisation only on first use or after setInit(false) or
        // setRefresh(true), and never while a request is running.
        if (!init || mRefresh) {
            if (mLoading) {
                return;
            }
            initData(null);
            initView(null);
        }
    }


    @Override
    protected View createView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutAdapter = new FLayoutAdapter(inflater.getContext());
        // The subclass content becomes the frame's default layout; a null result is rejected at
        // once.
        mDataView = inflateView(inflater, container, savedInstanceState);
        if (mDataView == null) {
            throw new NullPointerException("inflaterView() should not return null!");
        }
        // Maps each frame layout type to a view: the failure layout built below, a newly inflated
        // loading or empty layout, or the subclass content.
        LayoutHolder layoutHolder = new LayoutHolder() {

            @Override
            public View inflaterView(FLayoutAdapter.ViewType type, Context context, View layout) {
                View v = null;
                switch (type) {
                    case TYPE_BAD_NETWORK_VIEW:
                        v = badNetworkLayout;
                        break;
                    case TYPE_LOADED_DATA_VIEW:
                        // Throughout this class, TYPE_LOADED_DATA_VIEW is the type used for the
                        // loading layout.
                        v = inflater.inflate(LAYOUT_NETWORK_LOADING, null);
                        break;
                    case TYPE_DEFAULT_VIEW:
                        v = mDataView;
                        break;
                    case TYPE_EMPTY_DATA:
                        v = inflater.inflate(LAYOUT_EMPTY, null);
                        break;
                    default:
                        break;
                }
                return v;
            }
        };
        // LAYOUT_BAD_NETWORK is read only here, before the frame is created, so
        // setBadNetworkLayout has effect only if called before the view is created.
        badNetworkLayout = inflater.inflate(LAYOUT_BAD_NETWORK, null);
        reloadButton = badNetworkLayout.findViewById(R.id.button);
        failedView = (LoadFailure) badNetworkLayout.findViewById(R.id.load_failed);

        mLayoutAdapter.setLayoutHolder(layoutHolder);
        mView = mLayoutAdapter.createFrame();

        mView.setBackgroundColor(0xf9f9f9);

        if (autoSwitchLayout) {
            showView(FLayoutAdapter.ViewType.TYPE_LOADED_DATA_VIEW);
        } else {
            showView(FLayoutAdapter.ViewType.TYPE_DEFAULT_VIEW);
        }
        // Binds annotated views against the content view before the subclass hooks below return
        // the refresh layout and list.
        ButterKnife.bind(this, mDataView);
        // The frame is passed as the container to both hooks; the enableRefresh setting chosen
        // earlier is applied once the refresh layout exists.
        mRefreshLayout = initRefreshLayout(inflater, (ViewGroup) mView, savedInstanceState);
        if (mRefreshLayout != null) {
            mRefreshLayout.setCanRefresh(enableRefresh);
        }
        mList = initRecyclerView(inflater, (ViewGroup) mView, savedInstanceState);
        return mView;
    }

    /**
     * Claims the loading flag and prepares mReqSorter: a refresh returns to page 1 and re-enables
     * paging, while a load-more moves to the next page. Returns false when a request is already
     * running or no next page exists. For example, page 3 with hasNext true becomes page 4.
     */
    public boolean preStartRequest(boolean refresh){
        if (!mLoading) {
            mLoading = true;
            // A null sorter is rebuilt at page 1 whatever the refresh flag is.
            if (mReqSorter == null) {
                mReqSorter = new ReqSorter();
                mReqSorter.setPerPage(PER_PAGE);
                mReqSorter.setPage(1);
            } else {
                if (refresh) {
                    mReqSorter.setPage(1);
                    hasNext = true;
                } else {
                    if (!hasNext)
                        return false;
                    int page = mReqSorter.getPage_() + 1;
                    mReqSorter.setPage(page);
                }

            }

            // On refresh the reference item is the newest item shown; otherwise it is the newest
            // item stored in the cache. Its id goes into the request under latest_item_id and is
            // kept in listItemId for saveLastItemId.
            Object reqItem = null;
            if (refresh && mData!=null && !mData.isEmpty()){
                reqItem = mData.get(0);
            }else {
                reqItem = CacheManagerHelper.getInstance().getCache().getAsObject(CacheKey + KEY_LAST_ITEM_ID);
            }
            if (reqItem != null) {
                // The id field is cast to String.
                listItemId = (String) ReflectUtil.getField(reqItem, PRIMARY_KEY_NAME);
                if (listItemId != null) {
                    mReqSorter.put(KEY_LAST_ITEM_ID, listItemId);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * When preStartRequest succeeds, the items already shown are indexed first. onRequestData is
     * then called whatever preStartRequest returned. Its callback sends a reply to
     * comparisonCache, or a failure to onFailure and then the shared FailureHandler.
     */
    public BaseFragmentList requestData(final boolean refresh) {
         if (preStartRequest(refresh)) {
             if (mData != null && !mData.isEmpty()) {
                 CacheIndexManager.saveCollectionByPrimaryKeyName(mData, PRIMARY_KEY_NAME).subscribe();
             }
         }
        onRequestData(new ICallBack<ResList>() {
            @Override
            public void onSuccess(ResList resList, Response response) {
                if (resList != null && response != null) {
                    // Copies the HTTP status onto the result, so onSuccess can tell a network
                    // reply from a cache replay, which carries CACHE_CODE.
                    resList.http_status_code = response.getStatus();
                }
                comparisonCache(resList, refresh);
            }

            @Override
            public void onFailure(RetrofitError error) {
                if (error != null && error.getCause() != null) {
                    LogUtils.e("HttpClient", error.getCause().toString());
                }
                BaseFragmentList.this.onFailure(error, refresh);
                FailureHandler.handleFailure(BaseFragmentList.this, error);
            }
        });
        return this;
    }

    /**
     * Before a reply is shown, matches its items by id with earlier copies of the same items and
     * merges the read field and registered fields. It then indexes the new items and calls
     * onSuccess.
     */
    protected void comparisonCache(final ResList resList, final boolean refresh) {
        // On a refresh with items on screen, those items act as the cache, keyed by their id as a
        // string, so no index lookup is needed.
        if (resList != null && resList.getData() != null && !resList.getData().isEmpty() && refresh && mData != null && !mData.isEmpty()) {
            HashMap<String, Object> cacheMap = new HashMap<>();
            Object key;
            for (Object object : mData) {
                key = ReflectUtil.getField(object, PRIMARY_KEY_NAME);
                if (key != null) {
                    cacheMap.put(key + "", object);
                }
            }
            mergeCache(cacheMap, resList.getData());
            CacheIndexManager.saveCollectionByPrimaryKeyName(resList.getData(), PRIMARY_KEY_NAME).subscribe();
            onSuccess(resList, refresh);
        } else if (resList != null && resList.getData() != null && !resList.getData().isEmpty()) {
            // Otherwise earlier copies are looked up in the index asynchronously; if the lookup
            // fails, the reply is still shown without merging.
            CacheIndexManager.getCacheCollectionByCollection(resList.getData(), PRIMARY_KEY_NAME)
                    .subscribe(new Action1<HashMap<String, Object>>() {
                                   @Override
                                   public void call(HashMap<String, Object> map) {
                                       mergeCache(map, resList.getData());
                                       CacheIndexManager.saveCollectionByPrimaryKeyName(resList.getData(), PRIMARY_KEY_NAME).subscribe();
                                       onSuccess(resList, refresh);
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    LogUtils.e(TAG, throwable);
                                    onSuccess(resList, refresh);

                                }
                            }, new Action0() {
                                @Override
                                public void call() {
                                    LogUtils.e(TAG, "complete");
                                }
                            });
        } else {
            // An empty or null reply has nothing to merge; onSuccess decides whether to clear the
            // list.
            if (mData != null && !mData.isEmpty()) {
                CacheIndexManager.saveCollectionByPrimaryKeyName(mData, PRIMARY_KEY_NAME);
            }
            onSuccess(resList, refresh);
        }

    }

    /**
     * Rolls back the page advanced by a failed load-more, reports the error and ends the request.
     * For example, a load-more from page 2 moved to 3; on failure it returns to 2, so the next
     * attempt asks for 3 again.
     */
    protected void onFailure(RetrofitError error, boolean refresh) {
        if (!refresh) {
            mReqSorter.setPage(mReqSorter.getPage_() - 1);
        }
        if (getActivity() != null) {
            // A response body means the server answered, so its parsed message is shown; without
            // one, the failure is treated as a network problem.
            if (error.getResponse() != null && error.getResponse().getBody() != null) {
                ResError resError = ErrorMessageParser.errorParser(error);
                ToastUtils.show(getActivity(), resError.getMessage());
            } else {
                if (isAdded()) {
                    ToastUtils.show(getActivity(), getString(R.string.bad_network));
                    // Only a failed refresh switches to the failure layout, so a failed load-more
                    // keeps the items already shown.
                    if (failedView != null && refresh) {
                        if (autoSwitchLayout) {
                            showView(FLayoutAdapter.ViewType.TYPE_BAD_NETWORK_VIEW);
                        }
                        failedView.setFailed();
                    }
                }
            }
            // The finish step and the clearing of mLoading both happen only while an activity is
            // attached.
            onFinish(refresh, null);
            mLoading = false;
        }
    }

    /**
     * Matches new items to cached ones by id. For each match, it passes both objects to
     * ReflectUtil.setValue for the read field and for each name in keyNameList. Ids are cast to
     * String, and a null or empty map returns at once.
     */
    protected void mergeCache(HashMap<String, Object> cacheMap, Collection data) {
        if (cacheMap == null || cacheMap.isEmpty()) return;
        String key;
        Object _Object;
        for (Object object : data) {
                key = (String) ReflectUtil.getField(object, PRIMARY_KEY_NAME);
                if (key != null){
                    _Object=cacheMap.get(key);
                    if(_Object!=null) {
                        ReflectUtil.setValue(_Object, object, KEY_READ);
                        for (String name : keyNameList) {
                            ReflectUtil.setValue(_Object, object, name);
                        }
                    }
                }else {
                // The first new item without an id ends the whole merge, leaving later items
                // unmerged.
                return;
            }

        }
    }

    /**
     * Names added here apply to every later merge; duplicates are kept, and each removeMergeName
     * call drops only the first occurrence.
     */
    public void addMergeName(String name){
        keyNameList.add(name);
    }

    public void removeMergeName(String name){
        keyNameList.remove(name);

    }

    /**
     * Applies a result: a refresh replaces the list, a load-more appends to it, and an empty
     * load-more rolls the page back. hasNext turns false when currentPage equals totalPages, for
     * example page 5 of 5.
     */
    protected void onSuccess(ResList res, boolean refresh) {
        // An empty or null refresh result clears the shown list before anything else.
        if ((res == null || res.getData() == null || res.getData().isEmpty()) && mData != null && refresh) {
            mData.clear();
        }
        if (res != null) {
            if (refresh) {
                if (res.getData() != null) {
                    if (!res.getData().isEmpty()) {
                        // The reply's own list becomes mData, so the adapter and later appends
                        // share that object.
                        mData = (ArrayList) res.getData();
                        saveLastItemId(mData);
                    }
                    if (mAdapter != null) {
                        mAdapter.setData(mData);

                    }
                    if (res.getMeta() != null && res.getMeta().getPagination() != null && res.getMeta().getPagination().getCurrentPage().equals(res.getMeta().getPagination().getTotalPages())) {
                        hasNext = false;
                    }
                }
            } else {
                if (res.getData() != null && !res.getData().isEmpty()) {

                    if (mData != null) {
                        mData.addAll(res.getData());
                    } else {
                        mData = (ArrayList) res.getData();
                    }
                    if (mAdapter != null) {
                        mAdapter.setData(mData);
                    }
                    if (res.getMeta() != null && res.getMeta().getPagination() != null && res.getMeta().getPagination().getCurrentPage().equals(res.getMeta().getPagination().getTotalPages())) {
                        hasNext = false;
                    }
                } else {
                    // An empty next page undoes the increment made by preStartRequest, so page 4
                    // returns to 3.
                    mReqSorter.setPage(mReqSorter.getPage_() - 1);
                }
            }
        }
        onFinish(refresh, res);
        // A cache replay leaves mLoading set, so the pending network reply is still applied and
        // gestures stay blocked; any other result, including null, ends the load.
        if (res == null || (res != null && ResList.CACHE_CODE != res.http_status_code )) {
            mLoading = false;
        }
    }

    /**
     * Description: 保存第一项（最新一项）数据，用于记录其主键id
     * <br> Instruction: saveLastItemId()
     *
     * @param list 当前界面的全部数据
     */
    private void saveLastItemId(List<Serializable> list) {
        // Writes the newest item to the cache only when its id differs from the id sent with the
        // request, for example sent 41 and the first item is now 42; callers pass a non-empty
        // list.
        Object key = ReflectUtil.getField(list.get(0), PRIMARY_KEY_NAME);
        if (key != null && !key.equals(listItemId)) {
            CacheManagerHelper.getInstance().getCache().put(CacheKey + KEY_LAST_ITEM_ID, (Serializable) mData.get(0));
        }
    }

    /**
     * Description: 保存数据
     * <br> Instruction: cacheData()
     */
    public void cacheData() {
        // Works on a copy of mData, so the background write sees a stable list even if mData is
        // cleared or set to null right after, as in onDestroyView.
        if (mData != null) {
            final ArrayList <Serializable> list=new ArrayList<>();
            list.addAll(mData);
            if (!list.isEmpty()) CacheIndexManager.saveCollectionByPrimaryKeyName(list, PRIMARY_KEY_NAME).subscribe();
            if (!TextUtils.isEmpty(CacheKey) && cacheData) {
                // The list and its newest item are written under CacheKey off the main thread; the
                // item index above is saved even when cacheData is false.
                Task.executeParallel(new Runnable() {
                    @Override
                    public void run() {
                        CacheManagerHelper.getInstance().getCache().put(CacheKey, list);
                        if (!list.isEmpty()){
                            CacheManagerHelper.getInstance().getCache().put(CacheKey + KEY_LAST_ITEM_ID, list.get(0));

                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        cacheData();
    }

    /**
     * Reads the list stored under CacheKey on a worker thread. If a request is still running, it
     * replays that list on the UI thread as a refresh result tagged CACHE_CODE, so cached items
     * appear before the network reply.
     */
    protected void loadCache() {
        if (!TextUtils.isEmpty(CacheKey)) {
            Task.executeParallel(new Runnable() {
                @Override
                public void run() {

                    final ArrayList list = CacheManagerHelper.getInstance().getCache().getAsObject(CacheKey, new ArrayList());
                    if (mLoading && list != null) {
                        getUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the UI thread, because the network reply may
                                // have finished the load in between.
                                if (mLoading) {
                                    ResList data = new ResList();
                                    data.setHttpStatusCode(ResList.CACHE_CODE);
                                    data.setData(list);
                                    comparisonCache(data, true);
                                }
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Ends a request in the UI: stops the matching indicator, re-enables gestures and picks the
     * layout. It then notifies the listener, shows the reload button again and may report the
     * refresh count.
     */
    protected void onFinish(boolean refresh, ResList rs) {
        if (mRefreshLayout != null) {
            if (!refresh) {
                mRefreshLayout.setLoading(false);
            } else {
                mRefreshLayout.setRefreshing(false);
            }
            mRefreshLayout.setEnabled(true);
        }
        // After a successful retry from the failure layout, when the failure view reports status
        // 1, the success animation plays and the content is shown when it ends.
        if (refresh
                && mLayoutAdapter.getHolder().type == FLayoutAdapter.ViewType.TYPE_BAD_NETWORK_VIEW
                && failedView != null
                && failedView.getStatus() == 1) {
            failedView.setSuccess(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    showView(FLayoutAdapter.ViewType.TYPE_DEFAULT_VIEW);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            // Otherwise the content shows whenever items exist, and the empty layout appears only
            // when automatic switching is on.
            if (mData != null && !mData.isEmpty()) {
                showView(FLayoutAdapter.ViewType.TYPE_DEFAULT_VIEW);
            } else if (autoSwitchLayout) {
                showView(FLayoutAdapter.ViewType.TYPE_EMPTY_DATA);
            }
        }
        if (mOnRequestListener != null) {
            mOnRequestListener.finish();
        }
        if (reloadButton != null) {
            reloadButton.setVisibility(View.VISIBLE);
        }
        // The refresh count is passed only for refresh replies that carry pagination and a count,
        // and only when floatNotify is 3, meaning a callback is set and the fragment is resumed.
        if (refresh && rs != null && rs.getMeta() != null && rs.getMeta().getPagination() != null && 3 == floatNotify && rs.getMeta().refresh_count != null && refreshCallback != null) {
            refreshCallback.callback(getContext(), (ViewGroup) mView, rs.getMeta().refresh_count);
        }
    }

    /**
     * Empties the adapter's list and mData and resets paging, but does nothing at all when there
     * is no adapter.
     */
    public BaseFragmentList clearData() {
        if (mAdapter != null) {
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
            if (mReqSorter != null) {
                // Page 0, so a following load-more asks for page 1 once preStartRequest adds one.
                mReqSorter.setPage(0);
            }
            if (mData != null) {
                mData.clear();
            }
        }
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cacheData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Saves before mData is dropped; clearing init makes the next initData request fresh data
        // instead of rebinding.
        cacheData();
        mData = null;
        init = false;
    }

    /**
     * Wraps the listener so every clicked item is also saved to the index; a long click returns
     * the wrapped listener's result, or false when none is set.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, Object object) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(parent, view, position, object);
                    }
                    if (object != null) {
                        CacheIndexManager.saveObjectByPrimaryKeyName((Serializable) object, PRIMARY_KEY_NAME).subscribe();
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, int position, Object object) {
                    if (mOnItemClickListener != null) {
                        return mOnItemClickListener.onItemLongClick(parent, view, position, object);
                    }
                    return false;
                }
            });
        }
    }

    public void setOnScrollViewListener(RecyclerView.OnScrollListener listener) {
        this.mOnScrollListener = listener;
        if (mList != null) {
            mList.addOnScrollListener(listener);
        }
    }

    public void showView(FLayoutAdapter.ViewType viewType) {
        if (mLayoutAdapter != null) {
            mLayoutAdapter.getLayout(viewType);
        }
    }

    public boolean isInit() {
        return init;
    }

    /**
     * Clearing init also flags a refresh, so the next initData() reloads instead of rebinding data
     * already held.
     */
    public void setInit(boolean init) {
        this.init = init;
        if (!init) {
            mRefresh = true;
        }
    }

    public void autoSwitchLayout(boolean autoSwitchLayout) {
        this.autoSwitchLayout = autoSwitchLayout;
    }

    public void setRefresh(boolean refresh) {
        this.mRefresh = refresh;
    }

    @Override
    public boolean isAutoRequest() {
        return mAutoRequest;
    }

    @Override
    public void setAutoRequest(boolean autoRequest) {
        this.mAutoRequest = autoRequest;
    }

    public void setBadNetworkLayout(int layout) {
        this.LAYOUT_BAD_NETWORK = layout;
    }

    public void setLoadingLayout(int layout) {
        this.LAYOUT_NETWORK_LOADING = layout;
    }

    public boolean isCacheData() {
        return cacheData;
    }

    public void setCacheData(boolean cacheData) {
        this.cacheData = cacheData;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList getData() {
        return mData;
    }


    /**
     * Doesn't notify the adapter; initData rebinds this list when no refresh is pending.
     */
    public void setData(ArrayList data) {
        this.mData = data;
    }

    public void setOnRequestListener(OnRequestListener onRequestListener) {
        this.mOnRequestListener = onRequestListener;
    }

    public interface OnRequestListener {
        void finish();
    }

    /**
     * Null and an empty list both count as empty.
     */
    public boolean isEmpty() {
        return mData == null || mData.size() == 0;
    }

    /**
     * Setting a callback sets bit 1 of floatNotify, and passing null clears it.
     */
    public void setRefreshCallback(RefreshCallback callback) {
        this.refreshCallback = callback;
        setFloatNotify(callback != null);
    }

    public BaseRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * Receives the context, the frame and the refresh count from onFinish.
     */
    public interface RefreshCallback {
        void callback(Context context, ViewGroup parent, int count);
    }
}
