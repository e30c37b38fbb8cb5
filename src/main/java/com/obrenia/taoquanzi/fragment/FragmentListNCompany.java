/*
 * Shows a paged company list from CompaniesService, filtered by tag id, product tag and region,
 * with ads kept in the adapter. A presenter given through bindPresenter receives every lifecycle
 * callback and is bound as the view in inflateView. Through the ICompanyIndexView setters it
 * supplies the region and product-type lists and the click listeners for companies and ads. The
 * CompanyHomeAdapter reports clicks back here: area and product-type clicks open picker fragments
 * whose choice updates the adapter and reloads the list, while ad and company clicks go to the
 * listeners the presenter set. The fragment is registered on EventBus while its view exists.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.adapter.recycler.CompanyHomeAdapter;
import com.obrenia.taoquanzi.http.mode.common.Ads;
import com.obrenia.taoquanzi.http.mode.common.Company;
import com.obrenia.taoquanzi.http.mode.common.LocalRegions;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.CompaniesService;
import com.obrenia.taoquanzi.presenter.ipresenter.IPresenter;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.ItemDivider;
import com.obrenia.taoquanzi.view.RefreshLayoutO;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.viewlayer.iview.ICompanyIndexView;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.List;

public class FragmentListNCompany extends BaseFragmentList implements
        CompanyHomeAdapter.onClickCompanyHomeListener, ICompanyIndexView {
    public static final String TAG = "FragmentListN";
    private String params;
    /**
     * Sent as tag_id when non-empty; only setParams(Tag) sets it.
     */
    private String tagId;
    private FragmentIndicator.Type type;
    private List<Ads> ads;
    /**
     * Chosen region filter; null means no region filter is sent.
     */
    private LocalRegions currentLocation;
    /**
     * Chosen product tag filter; null means no product tag filter is sent.
     */
    private Tag currentProductTag;
    /**
     * Region choices, supplied by setListMenuLocation or loaded lazily from LocalRegions.
     */
    private List<LocalRegions> locations;
    /**
     * Product-type choices from setListMenuProductType; without them the product-type picker
     * cannot open.
     */
    private List<Tag> productTypes;

    /**
     * Hides the inherited mAdapter with the concrete adapter type so its setters need no cast;
     * initAdapter hands this instance to the base class.
     */
    private CompanyHomeAdapter mAdapter;
    private OnItemClickListener onItemClickLocationListener;
    private OnItemClickListener<Ads> onItemClickAdsListener;
    private OnItemClickListener<Company> onItemClickCompanyListener;

    protected boolean mRefreshCache = false;

    /**
     * Attaches an empty Bundle; the caller must put a Type constant name under "KEY_ENUM_TYPE"
     * before the view is created, or Type.valueOf throws.
     */
    public static FragmentListNCompany newInstance() {
        Bundle args = new Bundle();
        FragmentListNCompany fragment = new FragmentListNCompany();
        fragment.setArguments(args);
        return fragment;
    }




    public final static String _KEY_PRESENTER = "presenter";
    /**
     * Null until bindPresenter is called; every lifecycle hook checks it, so a presenter bound
     * after onCreate misses that hook.
     */
    protected IPresenter presenter;



    /**
     * Each lifecycle override here calls super first and then forwards the same event to the
     * presenter, if one is bound.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != presenter) {
            presenter.onCreate();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (null != presenter) {
            presenter.onStar();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (null != presenter) {
            presenter.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != presenter) {
            presenter.onStop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != presenter) {
            presenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.onDestroy();
        }
    }


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (null != presenter) {
            presenter.onRestore();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != presenter) {
            presenter.onSave();
        }
    }


    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // valueOf throws if the argument is missing or is not a Type constant name.
        String type = getArguments().getString("KEY_ENUM_TYPE");
        this.type = FragmentIndicator.Type.valueOf(type);
        mAutoRequest = false;
        mRefreshLayout = new RefreshLayoutO(inflater.getContext());
        mRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mList = new RecyclerView(inflater.getContext());
        mList.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(inflater.getContext());
        mList.setLayoutManager(linearLayoutManager);
        mRefreshLayout.addView(mList);
        mList.addItemDecoration(new ItemDivider(inflater.getContext().getResources().getDrawable(R.drawable.divider_l1)));
        EventBus.getDefault().register(this);
        // The presenter gets this fragment as its view only if it was bound before the view was
        // created.
        if (null != presenter) {
            presenter.bindView(this);

        }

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

    @Override
    protected BaseRecyclerAdapter initAdapter(Bundle savedInstanceState) {
        // Built once, with the ads, region and product tag known at that moment; later changes
        // reach it through setAds, setCurrentLocation and setCurrentProductType.
        if (mAdapter == null) {
            mAdapter = new CompanyHomeAdapter(
                    getActivity(),
                    ads,
                    currentLocation,
                    currentProductTag,
                    this);
        }
        return mAdapter;
    }

    @Override
    protected String initCacheKey() {
        // No cache key is used, and onDestroyView here writes nothing to a cache.
        return null;
    }

    /**
     * Only stores the event's collection in mTempCache; no read-flag merge runs here, so the
     * redraw happens only if mRefreshCache is already set.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event != null && event.id == EventUtils.REFRESH_CACHE_DATA) {
            mTempCache = (Collection) event.getData();
            if (mRefreshCache && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                mRefreshCache = false;
            }
        }
    }

    @Override
    protected void onSuccess(ResList res, boolean refresh) {
        // getMeta() is dereferenced without a check, so a refreshed response must carry meta; ads
        // are replaced only on refresh.
        if (res != null && refresh) {
            ads = res.getMeta().ads;
            mAdapter.setAds(ads);
        }
        autoSwitchLayout(false);
        super.onSuccess(res, refresh);
    }

    @Override
    protected void onRequestData(ICallBack callBack) {
        // Each filter is set when present and removed otherwise, because mReqSorter is a field
        // kept across requests and would otherwise still carry a filter the user cleared.
        if (!TextUtils.isEmpty(tagId)) {
            mReqSorter.setTagId(tagId);
        } else {
            mReqSorter.remove("tag_id");
        }

        if (currentProductTag != null &&
                !TextUtils.isEmpty(currentProductTag.getId())) {
            mReqSorter.setProductTagId(currentProductTag.getId());
        } else {
            mReqSorter.removeProductTagId();
        }


        if (currentLocation != null &&
                !TextUtils.isEmpty(currentLocation.getCode())) {
            mReqSorter.setMadeinCode(currentLocation.getCode());
        } else {
            mReqSorter.removeMadeinCode();
        }
        CompaniesService companyService = createService(CompaniesService.class);
        companyService.getCompaniesList(mReqSorter, callBack);

    }

    public FragmentIndicator.Type getType() {
        return type;
    }


    public String getParams() {
        return params;
    }

    public FragmentListNCompany setParams(String params) {
        // Only a non-empty value that differs from the current one calls setInit(false); no cache
        // key is built in this class.
        if (params != null && !"".equals(params) && !params.equals(this.params)) {
            setInit(false);
        }
        this.params = params;
        if (type == null) {
            type = FragmentIndicator.Type.valueOf(getArguments().getString("KEY_ENUM_TYPE"));
        }
        return this;
    }

    public FragmentListNCompany setParams(Tag tag) {
        // tag must not be null; its id becomes the tag_id filter for the next request.
        if (tag.getName() != null && !"".equals(tag.getName()) && !tag.getName().equals(params)) {
            setInit(false);
        }
        this.params = tag.getName();
        tagId = tag.getId();
        if (type == null) {
            type = FragmentIndicator.Type.valueOf(getArguments().getString("KEY_ENUM_TYPE"));
        }

        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != presenter) {
            presenter.onDestroyView();
        }
        // Paired with the register in inflateView; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClickAdvertise(int position, Ads advertise) {
        // Forwards with null view arguments, so listeners must not rely on them.
        if (advertise != null && onItemClickAdsListener != null) {
            onItemClickAdsListener.onItemClick(null, null, position, advertise);
        }
    }

    @Override
    public void onClickAreaSelect(LocalRegions location) {
        // Falls back to the shared LocalRegions list when the presenter has supplied none.
        if (locations == null) {
            LocalRegions address = LocalRegions.getInstance();
            locations = address.getRegionsList();
        }
        if (locations != null) {

            FragmentCompanyArea fragmentCompanyArea = new FragmentCompanyArea();
            fragmentCompanyArea.setCurrentLocation(location);
            fragmentCompanyArea.setLocations(locations);
            fragmentCompanyArea.setListener(new FragmentCompanyArea.onClickCompanyAreaListener() {
                @Override
                public void onClickArea(int position, LocalRegions item) {
                    // Position 0 or a null item clears the region filter; any other choice becomes
                    // the filter, and requestData(true) reloads the list with it.
                    if (position == 0 || item == null) {
                        currentLocation = null;
                    } else {
                        currentLocation = item;
                    }
                    mAdapter.setCurrentLocation(currentLocation);
                    requestData(true);
                }
            });
            FragmentManagerHelper.getInstance().
                    addFragment(
                            this,
                            fragmentCompanyArea,
                            FragmentCompanyArea.class.getCanonicalName());
        } else {
            // Shown when no region list is available from either source.
            ToastUtils.show(getActivity(), "无地区数据");
        }
    }

    @Override
    public void onClickProduceType(Tag productType) {
        // Unlike regions, product types have no fallback source; the presenter must have supplied
        // them.
        if (productTypes != null) {
            FragmentCompanyProductTag fragmentCompanyProductTag = new FragmentCompanyProductTag();
            fragmentCompanyProductTag.setCurrentTag(productType);
            fragmentCompanyProductTag.setmData(productTypes);
            fragmentCompanyProductTag.setListener(new FragmentCompanyProductTag.onClickCompanyProductTagListener() {
                @Override
                public void onClickProductTag(int position, Tag item) {
                    // Position 0 or a null item clears the product tag filter; any other choice
                    // becomes the filter before the list reloads.
                    if (position == 0 || item == null) {
                        currentProductTag = null;
                    } else {
                        currentProductTag = item;
                    }
                    mAdapter.setCurrentProductType(currentProductTag);
                    requestData(true);
                }
            });
            FragmentManagerHelper.getInstance().
                    addFragment(
                            this,
                            fragmentCompanyProductTag,
                            FragmentCompanyProductTag.class.getCanonicalName());
        } else {
            ToastUtils.show(getActivity(), "无产品类型");
        }
    }

    @Override
    public void onClickCompany(int position, Company company) {
        if (company != null && onItemClickCompanyListener != null) {
            // Forwards with null view arguments, like onClickAdvertise.
            onItemClickCompanyListener.onItemClick(null, null, position, company);
        }
    }

    @Override
    public void setListMenuLocation(List<LocalRegions> location) {
        // Replaces any list loaded lazily in onClickAreaSelect.
        locations = location;
    }

    @Override
    public void setListMenuProductType(List<Tag> productType) {
        productTypes = productType;
    }

    @Override
    public void setOnItemClickListenerCompanyList(OnItemClickListener<Company> onItemClickListener) {
        onItemClickCompanyListener = onItemClickListener;
    }

    @Override
    public void setOnItemClickListenerAdvList(OnItemClickListener<Ads> onItemClickListener) {
        onItemClickAdsListener = onItemClickListener;
    }

    @Override
    public void setMenuItemClickListenerProductType(OnItemClickListener onItemClickListener) {
    }

    @Override
    public void setMenuItemClickListenerLocation(OnItemClickListener onItemClickListener) {
        onItemClickLocationListener = onItemClickListener;
    }

    @Override
    public void bindPresenter(IPresenter presenter) {
        // Must run before onCreate and inflateView, since those hooks only reach a presenter that
        // is already set.
        this.presenter = presenter;
    }

    @Override
    public void notifyDataChange() {

    }

}
