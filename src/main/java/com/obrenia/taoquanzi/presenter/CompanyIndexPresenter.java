/*
 * Drives a company index screen bound to an ICompanyIndexView. During bindView it pushes any
 * cached menu data to the view, wires click listeners for the ad list, the company list and the
 * location and product-type menus, and then asks CompanyManager for the product-type list. Results
 * arrive on the main thread as EventBus events whose id is matched against the ids generated in
 * the fields; a success event caches its data and refills the matching menu. Company and ad clicks
 * open a web-view fragment, the company detail fragment or a UriManager handler, using the view
 * cast to BaseFragment.
 */
package com.obrenia.taoquanzi.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.fragment.FragmentIndicatorCompanyDetail;
import com.obrenia.taoquanzi.fragment.FragmentWebView;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Ads;
import com.obrenia.taoquanzi.http.mode.common.Company;
import com.obrenia.taoquanzi.http.mode.common.LocalRegions;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.manager.CompanyManager;
import com.obrenia.taoquanzi.manager.UriManager;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.viewlayer.iview.ICompanyIndexView;

import java.util.List;

public class CompanyIndexPresenter extends BasePresenter<ICompanyIndexView> {

    protected CompanyManager mManager;
    /**
     * 全部行业的ID
     */
    private String mTagId;
    /**
     * Ids from EventUtils.generateId, passed with requests and compared against event.id in
     * onEventMainThread to route each result.
     */
    private int successProductType = EventUtils.generateId();
    private int failureProductType = EventUtils.generateId();
    private int successCompanyList = EventUtils.generateId();
    private int failureCompanyList = EventUtils.generateId();
    /**
     * Cached product types; stays null until a success event carries data, and the inflate method
     * skips while it is null.
     */
    private List<Tag> mProductTypes;

    private int successLocationList = EventUtils.generateId();
    private int failureLocationList = EventUtils.generateId();
    /**
     * Cached regions, filled only by a successLocationList event and read by inflateMenuLocation.
     */
    private LocalRegions mLocalRegions;

    /**
     * Read by initData, which runs inside bindView, so the tag id must be set before bindView for
     * the request to use it.
     */
    public void setTagId(String tagId) {
        mTagId = tagId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        // Ids are checked one after another; both failure branches do nothing, and a success event
        // with null data is ignored, leaving the cached value as it was.
        if (event.id == successProductType) {
            if (event.getData() != null) {
                // Unchecked cast: the product-type success event is expected to carry a ResList of
                // Tag, and only its inner list is kept.
                ResList<Tag> tagResList = (ResList<Tag>) event.getData();
                mProductTypes = tagResList.getData();
                inflateMenuTypeList();
            }
        } else if (event.id == failureProductType) {
        }
        //地区
        else if (event.id == successLocationList) {
            if (event.getData() != null) {
                mLocalRegions = (LocalRegions) event.getData();
                inflateMenuLocation();
            }
        } else if (event.id == failureLocationList) {
        }
    }

    private void inflateMenuLocation() {
        // Both checks matter: the view is released in onDestroy or onDestroyView, and regions may
        // not have arrived yet.
        if (mView != null && mLocalRegions != null) {
            mView.setListMenuLocation(mLocalRegions.getRegionsList());
        }
    }

    private void inflateMenuTypeList() {
        // The same guard lets an early call, before any result exists, pass without effect.
        if (mView != null && mProductTypes != null) {
            mView.setListMenuProductType(mProductTypes);
        }
    }

    @Override
    public void initView() {
        // Runs before initData within bindView, so only data cached from an earlier binding is
        // shown; on a first bind both caches are null and nothing is set.
        inflateMenuLocation();
        inflateMenuTypeList();
    }

    @Override
    public void initListener() {
        // mView is already set by bindView when this runs; each long-click handler returns false
        // and does nothing else.
        mView.setOnItemClickListenerAdvList(new OnItemClickListener<Ads>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Ads data) {
                onAdvClick(position, data);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position, Ads data) {
                return false;
            }
        });
        mView.setOnItemClickListenerCompanyList(new OnItemClickListener<Company>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Company data) {
                onCompanyClick(position, data);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position, Company data) {
                return false;
            }
        });
        mView.setMenuItemClickListenerLocation(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                onLocationClick(position);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
                return false;
            }
        });
        mView.setMenuItemClickListenerProductType(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                onProductTypeClick(position);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // A new CompanyManager is made per call; the response comes back as an event carrying
        // either successProductType or failureProductType.
        mManager = new CompanyManager();
        //实际没有加载企业内容  只是获取行业列表
        mManager.getProductTypes(successProductType, failureProductType, mTagId, null);
    }


    /**
     * 行业菜单点击
     *
     * @param position
     */
    private void onProductTypeClick(int position) {

    }

    /**
     * 位置菜单点击
     *
     * @param position
     */
    private void onLocationClick(int position) {

    }

    /**
     * 企业点击
     *
     * @param position
     * @param data
     */
    private void onCompanyClick(int position, Company data) {
        // jump_web equal to "1" opens the company website in a web view titled with the company
        // name; any other value, such as "0", empty or null, opens the detail fragment with the
        // company id and the whole Serializable company. The cast requires the bound view to be a
        // BaseFragment.
        if (!TextUtils.isEmpty(data.jump_web) && data.jump_web.equals("1")) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_STRING_GUIDE_BAR_CENTER_TEXT", data.getName());
            bundle.putString("KEY_STRING_WEB_VIEW_URL", data.website);
            FragmentManagerHelper.getInstance().addFragment((BaseFragment) mView, FragmentWebView.class, FragmentWebView.class.getCanonicalName(), bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_COMPANY_ID ", data.id);
            bundle.putSerializable("KEY_OBJ_COMMON", data);
            FragmentManagerHelper.getInstance().addFragment((BaseFragment) mView, FragmentIndicatorCompanyDetail.class, FragmentIndicatorCompanyDetail.class.getCanonicalName(), bundle);
        }
    }

    private void onAdvClick(int position, Ads data) {
        // Ads whose jump is "web" open their url in a web view titled with the ad name; any other
        // jump, for example null or "app", passes url and name to UriManager built on the
        // fragment's context.
        if (!TextUtils.isEmpty(data.jump) && "web".equals(data.jump)) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_STRING_GUIDE_BAR_CENTER_TEXT", data.name);
            bundle.putString("KEY_STRING_WEB_VIEW_URL", data.url);
            FragmentManagerHelper.getInstance().addFragment((BaseFragment) mView, FragmentWebView.class, FragmentWebView.class.getCanonicalName(), bundle);
        } else {
            UriManager uriManager = new UriManager(((BaseFragment) mView).getContext());
            uriManager.handleUri(data.url, data.name);
        }
    }

}
