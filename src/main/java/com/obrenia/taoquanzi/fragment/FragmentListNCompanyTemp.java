/*
 * Shows a refreshable list of companies topped by ads, with a location filter and a product-type
 * filter, and loads its pages through CompaniesService. inflateView builds the refresh layout and
 * RecyclerView in code, registers with EventBus and creates a CompanyMainPresenter.
 * setListMenuLocation and setListMenuProductType store the filter menus. The filter pickers,
 * opened from adapter clicks, update currentLocation or currentProductTag, push the value into the
 * adapter and call requestData(true). onRequestData then copies tagId, the product tag and the
 * location code into mReqSorter before each request.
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
import com.obrenia.taoquanzi.presenter.CompanyMainPresenter;
import com.obrenia.taoquanzi.presenter.ipresenter.IPresenter;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.ItemDivider;
import com.obrenia.taoquanzi.view.RefreshLayoutO;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.viewlayer.iview.ICompanyIndexView;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.List;

public class FragmentListNCompanyTemp extends BaseFragmentList implements CompanyHomeAdapter.onClickCompanyHomeListener, ICompanyIndexView {

    public static final String TAG = "FragmentListN";

    public static final String _KEY_PRESENTER = "presenter";

    /**
     * Null until a refresh succeeds; handed to the adapter when it is created and replaced through
     * setAds in onSuccess.
     */
    private List<Ads> ads;
    /**
     * Null means no product-type filter; picking position 0 in the picker resets it to null.
     */
    private Tag currentProductTag;
    private LocalRegions currentLocation;
    /**
     * Filled by setListMenuLocation, or in onClickAreaSelect from the LocalRegions singleton when
     * still null.
     */
    private List<LocalRegions> locations;
    /**
     * Filled only by setListMenuProductType; while null, the product-type picker cannot open.
     */
    private List<Tag> productTypes;
    /**
     * Set only by setParams(Tag); sent as tag_id when non-empty, otherwise the tag_id key is
     * removed from the request.
     */
    private String tagId;

    private CompanyMainPresenter presenter;
    private CompanyHomeAdapter mAdapter;
    /**
     * A REFRESH_CACHE_DATA event redraws the adapter only while this is true, and clears it
     * afterwards.
     */
    protected boolean mRefreshCache = false;
    private FragmentIndicator.Type type;
    /**
     * Last name given to setParams; compared against the next value to decide whether to call
     * setInit(false).
     */
    private String params;
    private OnItemClickListener<Ads> onItemClickAdsListener;
    private OnItemClickListener<Company> onItemClickCompanyListener;
    private OnItemClickListener onItemClickLocationListener;


    /**
     * The argument bundle is empty, but inflateView needs a KEY_ENUM_TYPE string naming a
     * FragmentIndicator.Type constant, so callers must add it before the view is created.
     */
    public static FragmentListNCompanyTemp newInstance() {

        Bundle args = new Bundle();

        FragmentListNCompanyTemp fragment = new FragmentListNCompanyTemp();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentListNCompanyTemp() {
        super();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter exists only after inflateView has run, so lifecycle calls made earlier are
        // skipped.
        if (presenter != null) presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) presenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.onDestroy();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        String type = arguments.getString("KEY_ENUM_TYPE");
        // The detail_id argument becomes the presenter's tag id.
        String id = arguments.getString("detail_id");

        // Enum.valueOf throws if the string is null or is not a constant name.
        this.type = FragmentIndicator.Type.valueOf(type);

        mAutoRequest = false;

        // The view tree is built in code; storing it in the base fields lets initRecyclerView and
        // initRefreshLayout return it, so inflateView must run before them.
        mRefreshLayout = new RefreshLayoutO(inflater.getContext());
        mRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mList = new RecyclerView(inflater.getContext());

        mList.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        mList.setLayoutManager(layoutManager);

        mRefreshLayout.addView(mList);

        /** dividerItemDecoration: decoration of item list*/
        ItemDivider mDividerItemDecoration = new ItemDivider(inflater.getContext().getResources().getDrawable(R.drawable.divider_l1));
        mList.addItemDecoration(mDividerItemDecoration);

        // Paired with the unregister in onDestroyView, so each view instance registers once.
        EventBus.getDefault().register(this);


        // A new presenter is made for each inflated view; setTagId and bindView come before
        // onCreate so both are ready when onCreate runs.
        presenter = new CompanyMainPresenter();
        presenter.setTagId(id);
        presenter.bindView(this);
        presenter.onCreate();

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
        // The adapter is created once and kept for the fragment's life; it captures ads, location
        // and tag at that moment, and later values reach it through its setters.
        if (mAdapter == null) mAdapter = new CompanyHomeAdapter(getActivity(), ads, currentLocation, currentProductTag, this);
        return mAdapter;
    }

    @Override
    protected String initCacheKey() {
        return null;
    }

    /**
     * greenrobot EventBus calls this on the main thread because of the method name; the cached
     * data is stored even when no redraw follows.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event != null) {
            if (event.id == EventUtils.REFRESH_CACHE_DATA) {
                mTempCache = (Collection) event.getData();
                if(mRefreshCache && mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    mRefreshCache = false;
                }
            }
        }
    }

    @Override
    protected void onSuccess(ResList res, boolean refresh) {

        // Ads are replaced only on refresh results, so loading further pages keeps the current
        // ads.
        if(res != null && refresh) {
            ads = res.getMeta().ads;
            mAdapter.setAds(ads);
        }

        autoSwitchLayout(false);
        super.onSuccess(res, refresh);
    }


    @Override
    protected void onRequestData(ICallBack callBack) {
        // Each filter is either set or removed because mReqSorter is reused; for example, after a
        // location is chosen and then position 0 is picked, currentLocation is null and
        // removeMadeinCode stops the old code from being sent.
        if (!TextUtils.isEmpty(tagId)){
            mReqSorter.setTagId(tagId);
        }else{
            mReqSorter.remove("tag_id");
        }

        if (currentProductTag != null && !TextUtils.isEmpty(currentProductTag.getId())){
            mReqSorter.setProductTagId(currentProductTag.getId());
        }else{
            mReqSorter.removeProductTagId();
        }

        if (currentLocation != null && !TextUtils.isEmpty(currentLocation.getCode())) {
            mReqSorter.setMadeinCode(currentLocation.getCode());
        }else {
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

    public FragmentListNCompanyTemp setParams(String params) {
        // Only a non-empty, different value resets init: "A" to "B" calls setInit(false), "B" to
        // "B" or to "" does not, but params is stored either way.
        if(params != null && !"".equals(params)&& !params.equals(this.params))
            setInit(false);
        this.params = params;
        // Resolves the type from the arguments when setParams runs before inflateView.
        if(type == null)
            type = FragmentIndicator.Type.valueOf(getArguments().getString("KEY_ENUM_TYPE"));
        return this;
    }

    public FragmentListNCompanyTemp setParams(Tag tag) {
        // The reset compares the tag's name, not its id, so a new tag with the same name updates
        // tagId without calling setInit(false); tag must not be null.
        if(tag.getName() != null && !"".equals(tag.getName())&& !tag.getName().equals(this.params))
            setInit(false);
        this.params = tag.getName();
        this.tagId = tag.getId();
        if(type == null)
            type = FragmentIndicator.Type.valueOf(getArguments().getString("KEY_ENUM_TYPE"));
        return this;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(presenter != null)presenter.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClickAdvertise(int position, Ads advertise) {
        if(advertise != null){
            if(onItemClickAdsListener != null){
                // The listener gets null parent and view arguments; only the position and the ad
                // are passed.
                onItemClickAdsListener.onItemClick(null,null,position,advertise);
            }
        }
    }

    @Override
    public void onClickAreaSelect(LocalRegions location) {
        // Falls back to the LocalRegions singleton's list when no location menu was supplied.
        if(locations == null){
            LocalRegions address = LocalRegions.getInstance();
            locations = address.getRegionsList();
        }
        if(locations != null) {
            FragmentCompanyArea fragmentCompanyArea = new FragmentCompanyArea();
            fragmentCompanyArea.setCurrentLocation(location);
            fragmentCompanyArea.setLocations(locations);
            fragmentCompanyArea.setListener(new FragmentCompanyArea.onClickCompanyAreaListener() {
                @Override
                public void onClickArea(int position,LocalRegions item) {
                    // Position 0 is the entry that clears the filter; requestData(true) then
                    // reloads from the first page with the new filter.
                    if (position == 0 || item == null){
                        currentLocation = null;
                    }else{
                        currentLocation = item;
                    }

                    mAdapter.setCurrentLocation(currentLocation);
                    requestData(true);
                }
            });
            // The picker is added through FragmentManagerHelper, with its canonical class name as
            // the tag.
            FragmentManagerHelper.getInstance().addFragment(this, fragmentCompanyArea,FragmentCompanyArea.class.getCanonicalName());
        }else{
            ToastUtils.show(getActivity(),"无地区数据");
        }
    }

    @Override
    public void onClickProduceType(Tag productType) {
        // Unlike the location picker there is no fallback list, so a missing menu only shows a
        // toast.
        if(productTypes != null) {
            FragmentCompanyProductTag fragmentCompanyProductTag = new FragmentCompanyProductTag();
            fragmentCompanyProductTag.setCurrentTag(productType);
            fragmentCompanyProductTag.setmData(productTypes);
            fragmentCompanyProductTag.setListener(new FragmentCompanyProductTag.onClickCompanyProductTagListener() {
                @Override
                public void onClickProductTag(int position, Tag item) {
                    // Same rule as the area picker: position 0 or a null item clears the
                    // product-type filter before the list reloads.
                    if (position == 0 || item == null){
                        currentProductTag = null;
                    }else{
                        currentProductTag = item;
                    }

                    mAdapter.setCurrentProductType(currentProductTag);
                    requestData(true);
                }
            });
            FragmentManagerHelper.getInstance().addFragment(this, fragmentCompanyProductTag,FragmentCompanyProductTag.class.getCanonicalName());
        }else{
            ToastUtils.show(getActivity(),"无产品类型");
        }
    }

    @Override
    public void onClickCompany(int position, Company company) {
        if(company != null){
            // Like ad clicks, the company is forwarded with null parent and view arguments.
            if(onItemClickCompanyListener != null){
                onItemClickCompanyListener.onItemClick(null, null, position, company);
            }
        }
    }

    @Override
    public void setListMenuLocation(List<LocalRegions> location) {
        this.locations = location;
    }

    @Override
    public void setListMenuProductType(List<Tag> productType) {
        this.productTypes = productType;
    }

    @Override
    public void notifyDataChange() {

    }

    @Override
    public void bindPresenter(IPresenter presenter) {

    }

    @Override
    public void setOnItemClickListenerCompanyList(OnItemClickListener<Company> onItemClickListener) {
        this.onItemClickCompanyListener = onItemClickListener;
    }

    @Override
    public void setOnItemClickListenerAdvList(OnItemClickListener<Ads> onItemClickListener) {
        this.onItemClickAdsListener = onItemClickListener;
    }

    @Override
    public void setMenuItemClickListenerProductType(OnItemClickListener onItemClickListener) {
    }

    @Override
    public void setMenuItemClickListenerLocation(OnItemClickListener onItemClickListener) {
        this.onItemClickLocationListener = onItemClickListener;
    }
}
