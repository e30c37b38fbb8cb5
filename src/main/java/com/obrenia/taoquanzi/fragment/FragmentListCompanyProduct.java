/*
 * Shows a company's products for one tag in a RecyclerView inside a RefreshLayoutO, working
 * through the hooks and fields (mData, mReqSorter, CacheKey, mTempCache) of BaseFragmentList.
 * inflateView reads the list type from the arguments, builds the views and registers with
 * EventBus. The init hooks hand those views back, and onRequestData sends each page request for
 * the tag and company set by setParams. REFRESH_CACHE_DATA events deliver earlier cached rows,
 * whose read flags comparisonMemory carries over onto the loaded rows. Tapping a row opens the
 * product detail fragment, and onDestroyView caches the rows and unregisters from EventBus.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.adapter.recycler.CompanyProductAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.http.service.TagService;
import com.obrenia.taoquanzi.presenter.CompanyProductPresenter;
import com.obrenia.taoquanzi.proxy.TPYApplication;
import com.obrenia.taoquanzi.utils.ACache;
import com.obrenia.taoquanzi.utils.ReflectUtil;
import com.obrenia.taoquanzi.view.ItemDivider;
import com.obrenia.taoquanzi.view.RefreshLayoutO;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

/**
 * 对应指示（对应某业务类型）的列表
 */
public class FragmentListCompanyProduct extends BaseFragmentList {
    public static final String TAG = "FragmentListCompanyProduct";
    // 请求类型
    private FragmentIndicator.Type type = FragmentIndicator.Type.PRODUCT;
    private String companyId;
    private Tag mTag;
    private TagService service;
    // 内存数据是否已被缓存数据更新，需要刷新列表
    protected boolean mRefreshCache = false;

    /**
     * Leaves the arguments empty. The caller must put KEY_ENUM_TYPE into them before the view is
     * inflated, since inflateView reads it.
     */
    public static FragmentListCompanyProduct newInstance() {
        Bundle args = new Bundle();
        FragmentListCompanyProduct fragment = new FragmentListCompanyProduct();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 以前缓存数据与当前数据比对，将是否已经读取标识赋值给内存数据
     */
    private void comparisonMemory() {
        // For each item from an earlier cache, finds the matching item in mData by id and copies
        // its "read" flag onto it when it holds a Boolean "read". The loop stops as soon as mData is
        // empty or holds a different class.
        if (mTempCache != null) {
            for (Object tempCache : mTempCache) {
                if (mData == null || mData.isEmpty() ||
                        mData.get(0).getClass() != tempCache.getClass()) {
                    break;
                }
                if (ReflectUtil.getField(tempCache, "id") == null) {
                    continue;
                }
                // The binary search assumes mData is sorted by numeric id in descending order,
                // because the comparator returns the searched id minus the element id. With ids
                // 30, 20, 10, a cached id of 20 is found at index 1, while 25 gives a negative
                // index and is skipped. Ids must parse as integers.
                int index = Collections.binarySearch(mData, tempCache, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        Object lId = ReflectUtil.getField(lhs, "id");
                        Object rId = ReflectUtil.getField(rhs, "id");
                        return Integer.valueOf(String.valueOf(rId)) - Integer.valueOf(String.valueOf(lId));
                    }
                });
                if (index >= 0) {
                    Object target = mData.get(index);
                    Object read = ReflectUtil.getField(tempCache, "read");
                    // Rows whose cached read value is missing or not a Boolean are left unchanged.
                    if (read == null || !(read instanceof Boolean)) {
                        continue;
                    }
                    ReflectUtil.setValue(tempCache, target, "read");
                    mRefreshCache = true;
                }
            }
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument must name a Type constant. valueOf throws when it is absent or unknown.
        String type = getArguments().getString("KEY_ENUM_TYPE");
        this.type = FragmentIndicator.Type.valueOf(type);
        mAdapter = new CompanyProductAdapter();
        mAutoRequest = false;
        // UI
        mRefreshLayout = new RefreshLayoutO(inflater.getContext());
        mRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mList = new RecyclerView(inflater.getContext());
        mList.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(inflater.getContext());
        mList.setLayoutManager(linearLayoutManager);
        mRefreshLayout.addView(mList);
        mList.addItemDecoration(new ItemDivider(inflater.getContext().getResources().getDrawable(R.drawable.divider_l1)));
        // register
        EventBus.getDefault().register(this);
        return mRefreshLayout;
    }

    @Override
    protected void initListener() {
        super.initListener();
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, final View view, int position, Object pojo) {
                Product product = (Product) pojo ;
                FragmentCompanyProduct fragmentCompanyProduct = new FragmentCompanyProduct();
                CompanyProductPresenter presenter = new CompanyProductPresenter();
                presenter.setProductId(product.getId());
                fragmentCompanyProduct.bindPresenter(presenter);
                fragmentCompanyProduct.setData(product.getId());
                fragmentCompanyProduct.setProductData(product);
                FragmentManagerHelper.getInstance().addFragment(
                        (BaseFragment) getParentFragment(),
                        fragmentCompanyProduct,
                        FragmentCompanyProduct.class.getCanonicalName());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position, Object pojo) {
                return false;
            }
        });
    }

    @Override
    protected RecyclerView initRecyclerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the list built in inflateView, so inflateView must have run before this hook;
        // the same holds for initRefreshLayout.
        return mList;
    }

    @Override
    protected RefreshLayoutO initRefreshLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mRefreshLayout;
    }

    @Override
    protected BaseRecyclerAdapter initAdapter(Bundle savedInstanceState) {
        // Replaces the adapter made in inflateView with a fresh one, which is the one returned.
        mAdapter = new CompanyProductAdapter();
        return mAdapter;
    }

    @Override
    protected String initCacheKey() {
        // Without a tag, the key keeps whatever it already holds, possibly null. The key uses
        // tagId, while onRequestData sends id.
        if (mTag != null)
            CacheKey = "KEY_LIST_PRODUCTS" + mTag.tagId;
        return CacheKey;
    }

    /**
     * 事件总线处理
     */
    public void onEventMainThread(BaseEvent event) {
        if (event == null) {
            return;
        }
        // EventBus calls this on the main thread because of the method name, so the adapter can be
        // notified here. Only REFRESH_CACHE_DATA is handled, and its data is taken as a collection
        // of earlier cached rows.
        if (event.id == EventUtils.REFRESH_CACHE_DATA) {
            mTempCache = (Collection) event.getData();
            comparisonMemory();
            // The adapter is notified only if some read flag was copied, and the flag is cleared
            // for the next event.
            if (mRefreshCache && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                mRefreshCache = false;
            }
        }
    }

    @Override
    protected void onRequestData(ICallBack callBack) {
        service = createService(TagService.class);
        // mTag must be set through setParams before any request, as its id is read without a null
        // check.
        mReqSorter.setCompanyId(companyId);
        service.getCompanyProductListByTag(mReqSorter, mTag.id, callBack);
    }

    public FragmentIndicator.Type getType() {
        return this.type;
    }

    public FragmentListCompanyProduct setParams(Tag params,String companyId) {
        // A new non-null tag that differs from the current one marks the fragment uninitialised.
        // The same tag or null keeps that state, although null still clears mTag.
        if (params != null && !params.equals(mTag)) {
            setInit(false);
        }
        mTag = params;
        this.companyId = companyId;
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Writes only when a cache key exists and rows were loaded.
        if (CacheKey != null && mData != null && !mData.isEmpty() && mAdapter != null) {
            // As in FragmentList, more than 40 rows are cut to the first 20. A new ArrayList is
            // made because mData is declared as an ArrayList.
            if (mData.size() > 40) {
                mData = new ArrayList(mData.subList(0, 20));
            }
            CacheManagerHelper.getInstance().getCache();
            ACache.get(TPYApplication.getApplication()).put(CacheKey, mData);
        }
        // unregister
        EventBus.getDefault().unregister(this);
    }
}
