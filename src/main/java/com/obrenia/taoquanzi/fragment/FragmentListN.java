/*
 * Shows one paged list whose kind (recruitment, inquiry, resume, product, topic or company) comes
 * from the "KEY_ENUM_TYPE" argument, filling in the hooks of BaseFragmentList. That type picks the
 * adapter, the cache key prefix and the TagService call, and each request is filtered by the tag
 * id given through setParams(Tag). While its view exists the fragment is registered on EventBus,
 * and a REFRESH_CACHE_DATA event merges the read flags of cached items into the shown list. When
 * the view is destroyed, at most 40 items are saved to ACache under the cache key. For product
 * lists, ads from a refresh response are handed to the ProductAdapter, and a click on one opens
 * either a URI or a web-view fragment.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.RecommendAdapter;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.adapter.recycler.CompanyHomeAdapter;
import com.obrenia.taoquanzi.adapter.recycler.InquiryAdapter;
import com.obrenia.taoquanzi.adapter.recycler.ProductAdapter;
import com.obrenia.taoquanzi.adapter.recycler.RecruitmentAdapter;
import com.obrenia.taoquanzi.adapter.recycler.ResumesAdapter;
import com.obrenia.taoquanzi.adapter.recycler.TopicAdapter;
import com.obrenia.taoquanzi.http.mode.common.Ads;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.TagService;
import com.obrenia.taoquanzi.manager.UriManager;
import com.obrenia.taoquanzi.proxy.TPYApplication;
import com.obrenia.taoquanzi.utils.ACache;
import com.obrenia.taoquanzi.utils.ReflectUtil;
import com.obrenia.taoquanzi.view.ItemDivider;
import com.obrenia.taoquanzi.view.RefreshLayoutO;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentListN extends BaseFragmentList {
    public static final String TAG = "FragmentListN";
    /**
     * Current filter text; setParams compares a new value with it to decide whether the base init
     * flag is cleared.
     */
    private String params;
    /**
     * Tag id sent with every list request and appended to cache keys; only setParams(Tag) sets it,
     * and string concatenation turns an unset id into "null".
     */
    private String tagId;
    private Tag tag;
    /**
     * Resolved from the arguments in inflateView, or lazily in setParams; every switch in this
     * class reads it, so it must be set before initAdapter, initCacheKey or a request runs.
     */
    private FragmentIndicator.Type type;
    private List<Ads> ads;

    /**
     * Set when comparisonMemory copies at least one read flag; onEventMainThread then redraws once
     * and clears it.
     */
    protected boolean mRefreshCache = false;

    /**
     * Attaches an empty Bundle; the caller must put a Type constant name under "KEY_ENUM_TYPE"
     * before the view is created, or Type.valueOf throws.
     */
    public static FragmentListN newInstance() {
        Bundle args = new Bundle();
        FragmentListN fragment = new FragmentListN();
        fragment.setArguments(args);
        return fragment;
    }


    // Copies the read state of cached items onto the matching items (by id) of the current list
    private void comparisonMemory() {
        // mTempCache holds the collection from the latest REFRESH_CACHE_DATA event; without one
        // nothing is merged.
        if (mTempCache != null) {
            for (Serializable obj : mTempCache) {
                // Stops on an empty list and at the first cached item whose class differs from the
                // shown items, so reflection only compares objects of the same type.
                if (mData == null || mData.isEmpty() || mData.get(0).getClass() != obj.getClass()) {
                    break;
                }
                // A cached item with no id value cannot be matched and is skipped.
                Object objID = ReflectUtil.getField(obj, "id");
                if (objID == null) {
                    continue;
                }
                // Binary search needs mData ordered by id descending, because the comparator
                // returns key id minus element id: searching id 20 in [40, 30, 20, 10] compares
                // with 30 first, gets -10, moves right and finds 20 at index 2. Ids must print as
                // integers, or Integer.valueOf throws.
                int index = Collections.binarySearch(mData, obj, new Comparator() {

                    @Override
                    public int compare(Object lhs, Object rhs) {
                        Object lid = ReflectUtil.getField(lhs, "id");
                        Object rid = ReflectUtil.getField(rhs, "id");
                        return Integer.valueOf(String.valueOf(rid)) - Integer.valueOf(String.valueOf(lid));
                    }
                });
                // A negative index means no shown item has this id.
                if (index < 0) {
                    continue;
                }
                Object target = mData.get(index);
                Object read = ReflectUtil.getField(obj, "read");
                // Only a Boolean read value is copied; any other value leaves the shown item as it
                // is.
                if (read == null || !(read instanceof Boolean)) {
                    continue;
                }
                ReflectUtil.setValue(obj, target, "read");
                mRefreshCache = true;
            }
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getString returns null for a missing key, and valueOf then throws, so the argument must
        // be present.
        String type = getArguments().getString("KEY_ENUM_TYPE");
        this.type = FragmentIndicator.Type.valueOf(type);
        // COMPANY gets the company adapter here; any other constant leaves mAdapter unchanged.
        switch (this.type) {
            case RECRUITMENT:
                mAdapter = new RecruitmentAdapter();
                break;
            case INQUIRY:
                mAdapter = new InquiryAdapter();
                break;
            case RESUME:
                mAdapter = new ResumesAdapter();
                break;
            case PRODUCT:
                mAdapter = new ProductAdapter();
                break;
            case TOPIC:
                mAdapter = new TopicAdapter();
                break;
            case COMPANY:
                mAdapter = new CompanyHomeAdapter();
                break;
            default:
                break;
        }
        mAutoRequest = false;

        // The refresh layout is the root view and wraps the RecyclerView; both go into base fields
        // so initRefreshLayout and initRecyclerView can return them.
        mRefreshLayout = new RefreshLayoutO(inflater.getContext());
        mRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mList = new RecyclerView(inflater.getContext());
        mList.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(inflater.getContext());
        mList.setLayoutManager(linearLayoutManager);
        mRefreshLayout.addView(mList);
        mList.addItemDecoration(new ItemDivider(inflater.getContext().getResources().getDrawable(R.drawable.divider_l1)));
        // Paired with the unregister at the end of onDestroyView; EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().register(this);
        return mRefreshLayout;
    }

    @Override
    protected RecyclerView initRecyclerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the list built in inflateView, or null if that has not run yet.
        return mList;
    }

    @Override
    protected RefreshLayoutO initRefreshLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mRefreshLayout;
    }

    @Override
    protected BaseRecyclerAdapter initAdapter(Bundle savedInstanceState) {
        // Builds the adapter again from type; a null type throws here, since a switch on a null
        // enum raises NullPointerException.
        switch (type) {
            case RECRUITMENT:
                mAdapter = new RecruitmentAdapter();
                break;
            case INQUIRY:
                mAdapter = new InquiryAdapter();
                break;
            case RESUME:
                mAdapter = new ResumesAdapter();
                break;
            case PRODUCT:
                mAdapter = new ProductAdapter();
                break;
            case TOPIC:
                mAdapter = new TopicAdapter();
                break;
            case COMPANY:
                mAdapter = new CompanyHomeAdapter();
                break;
            default:
                break;
        }
        return mAdapter;
    }

    @Override
    protected String initCacheKey() {
        // Key is prefix plus tag id, e.g. RECRUITMENT with tagId "12" gives
        // "KEY_LIST_RECRUITMENTS12"; COMPANY and any other constant leave the inherited CacheKey
        // as it was.
        switch (type) {
            case RECRUITMENT:
                CacheKey = "KEY_LIST_RECRUITMENTS" + tagId;
                break;
            case INQUIRY:
                CacheKey = "KEY_LIST_INQUIRIES" + tagId;
                break;
            case RESUME:
                CacheKey = "KEY_LIST_RESUMES" + tagId;
                break;
            case PRODUCT:
                CacheKey = "KEY_LIST_PRODUCTS" + tagId;
                break;
            case TOPIC:
                CacheKey = "KEY_LIST_TOPIC" + tagId;
                break;
            case COMPANY:
                break;
            default:
                break;
        }
        return CacheKey;
    }

    /**
     * EventBus calls this on the main thread for each posted BaseEvent; only REFRESH_CACHE_DATA is
     * handled, and its data must be a Collection of cached items.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event != null && event.id == EventUtils.REFRESH_CACHE_DATA) {
            mTempCache = (Collection) event.getData();
            comparisonMemory();
            // One notifyDataSetChanged covers every item comparisonMemory changed; clearing the
            // flag keeps the next event from redrawing without a change.
            if (mRefreshCache && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                mRefreshCache = false;
            }
        }
    }

    @Override
    protected void onSuccess(ResList res, boolean refresh) {
        switch (type) {
            case PRODUCT:
                // Ads are taken only from a refresh response carrying a non-empty ads list; the
                // casts hold because PRODUCT always gets a ProductAdapter in inflateView and
                // initAdapter.
                if (res != null && refresh) {
                    if (res.getMeta() != null && res.getMeta().ads != null && res.getMeta().ads.size() > 0) {
                        ads = res.getMeta().ads;
                        ((ProductAdapter) mAdapter).setOnClickRecommendItemListener(onClickRecommendItemListener);
                        ((ProductAdapter) mAdapter).setAds(getActivity(), ads);
                        autoSwitchLayout(false);
                    }
                }
                break;
            default:
                break;
        }
        // The base class processes the list data after the ads are set on the adapter.
        super.onSuccess(res, refresh);
    }

    @Override
    protected void onRequestData(ICallBack callBack) {
        TagService service = createService(TagService.class);
        // COMPANY falls through to the product request; tagId + "" sends "null" when no tag was
        // set.
        switch (type) {
            case RECRUITMENT:
                service.getRecruitmentListByTag(mReqSorter, tagId + "", callBack);
                break;
            case INQUIRY:
                service.getInquirieListByTag(mReqSorter, tagId + "", callBack);
                break;
            case RESUME:
                service.getResumeListByTag(mReqSorter, tagId + "", callBack);
                break;
            case PRODUCT:
            case COMPANY:
                service.getProductListByTag(mReqSorter, tagId + "", callBack);
                break;
            case TOPIC:
                service.getTopicListByTag(mReqSorter, tagId + "", callBack);
                break;
            default:
                break;
        }
    }

    public FragmentIndicator.Type getType() {
        return type;
    }


    public String getParams() {
        return params;
    }

    public FragmentListN setParams(String params) {
        // Only a non-empty value that differs from the current one calls setInit(false); repeating
        // the same value or passing an empty one keeps the base init state.
        if (params != null && !"".equals(params) && !params.equals(this.params)) {
            setInit(false);
        }
        this.params = params;
        // setParams can run before inflateView, so type is resolved here from the same argument.
        if (type == null) {
            type = FragmentIndicator.Type.valueOf(getArguments().getString("KEY_ENUM_TYPE"));
        }
        // Unlike initCacheKey and setParams(Tag), this overload keys the cache by the params text,
        // e.g. PRODUCT with "abc" gives "KEY_LIST_PRODUCTSabc".
        switch (type) {
            case RECRUITMENT:
                CacheKey = "KEY_LIST_RECRUITMENTS" + params;
                break;
            case INQUIRY:
                CacheKey = "KEY_LIST_INQUIRIES" + params;
                break;
            case RESUME:
                CacheKey = "KEY_LIST_RESUMES" + params;
                break;
            case PRODUCT:
                CacheKey = "KEY_LIST_PRODUCTS" + params;
                break;
            case TOPIC:
                CacheKey = "KEY_LIST_TOPIC" + params;
                break;
            case COMPANY:
                break;
            default:
                break;
        }
        return this;
    }

    public FragmentListN setParams(Tag tag) {
        // tag must not be null; its name is compared with the previous params to decide whether
        // setInit(false) is called.
        if (tag.getName() != null && !"".equals(tag.getName()) && !tag.getName().equals(params)) {
            setInit(false);
        }
        this.params = tag.getName();
        // From here on tagId drives both the requests and the cache keys.
        tagId = tag.getId();
        this.tag = tag;
        if (type == null) {
            type = FragmentIndicator.Type.valueOf(getArguments().getString("KEY_ENUM_TYPE"));
        }
        switch (type) {
            case RECRUITMENT:
                CacheKey = "KEY_LIST_RECRUITMENTS" + tagId;
                break;
            case INQUIRY:
                CacheKey = "KEY_LIST_INQUIRIES" + tagId;
                break;
            case RESUME:
                CacheKey = "KEY_LIST_RESUMES" + tagId;
                break;
            case PRODUCT:
                CacheKey = "KEY_LIST_PRODUCTS" + tagId;
                break;
            case TOPIC:
                CacheKey = "KEY_LIST_TOPIC" + tagId;
                break;
            case COMPANY:
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Data is saved only when a cache key exists, the list is non-empty and an adapter exists.
        if (CacheKey != null) {
            if (mData != null && !mData.isEmpty() && mAdapter != null) {
                // Lists longer than 40 are cut to their first 20 items, e.g. 41 items store 20
                // while exactly 40 store all 40; the new ArrayList copies the items instead of
                // keeping a subList view.
                if (mData.size() > 40) {
                    mData = new ArrayList(mData.subList(0, 20));
                }

                CacheManagerHelper.getInstance().getCache();
                // Stored under CacheKey, the type-and-tag key built by initCacheKey or setParams.
                ACache.get(TPYApplication.getApplication()).put(CacheKey, mData);
            }
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Only the PRODUCT branch of onSuccess installs this listener on the adapter.
     */
    RecommendAdapter.OnClickRecommendItemListener onClickRecommendItemListener = new RecommendAdapter.OnClickRecommendItemListener() {
        @Override
        public void onClickRecommendItem(View v, int position, Ads data) {
            // Any jump value other than "web", including an empty one, hands the URL and name to
            // UriManager; "web" opens FragmentWebView with the name as its title text and the URL
            // as the page.
            if (TextUtils.isEmpty(data.jump) || !"web".equals(data.jump)) {
                UriManager uriManager = new UriManager(getContext());
                uriManager.handleUri(data.url, data.name);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_STRING_GUIDE_BAR_CENTER_TEXT", data.name);
                bundle.putString("KEY_STRING_WEB_VIEW_URL", data.url);
                FragmentManagerHelper.getInstance().addFragment(FragmentListN.this,
                        FragmentWebView.class,
                        FragmentWebView.class.getCanonicalName(),
                        bundle);
            }
        }
    };
}
