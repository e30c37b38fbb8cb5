/*
 * Runs the same company screen logic as the index presenter, but on BasePresenter1, whose bindView
 * only stores the view. Here onCreate does the setup itself: after EventBus registration it fills
 * menus from cache, wires click listeners and requests product types, so bindView must come before
 * onCreate. Results are routed by event id to cached fields that refill the view's menus, and
 * company or ad clicks open a web page, the company detail fragment or a UriManager handler on top
 * of the view cast to BaseFragment.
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

public class CompanyMainPresenter extends BasePresenter1<ICompanyIndexView> {

    protected CompanyManager mManager;
    /**
     * 全部行业的ID
     */
    private String mTagId;
    /**
     * Ids are compared against event.id to tell this presenter's product-type results from
     * failures.
     */
    private int successProductType = EventUtils.generateId();
    private int failureProductType = EventUtils.generateId();
    private List<Tag> mProductTypes;

    /**
     * Location ids are only matched in onEventMainThread; nothing in this class issues a request
     * with them.
     */
    private int successLocationList = EventUtils.generateId();
    private int failureLocationList = EventUtils.generateId();
    private LocalRegions mLocalRegions;

    public void setTagId(String tagId) {
        mTagId = tagId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViewData();
        initListener();
        initDataRequest();
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        // Only success events with non-null data update a cache; failure events fall through with
        // no action.
        if (event.id == successProductType) {
            if (event.getData() != null) {
                // The payload is cast unchecked to a ResList of Tag; just its data list is stored.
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
        // Skips silently if the view is gone or no regions have been cached yet.
        if (mView != null && mLocalRegions != null) {
            mView.setListMenuLocation(mLocalRegions.getRegionsList());
        }
    }

    private void inflateMenuTypeList() {
        // Skips silently if the view is gone or no product types have arrived yet.
        if (mView != null && mProductTypes != null) {
            mView.setListMenuProductType(mProductTypes);
        }
    }

    private void initViewData() {
        // At first creation both caches are null, so this sets nothing; it matters only if
        // onCreate runs again on a presenter that already holds data.
        inflateMenuLocation();
        inflateMenuTypeList();
    }

    private void initListener() {
        // Each long-click handler returns false and does nothing else; short clicks delegate to
        // the private handlers below.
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

    private void initDataRequest() {
        // The manager is created here, not in a field initializer, so a repeated onCreate builds a
        // fresh one; mTagId must already be set via setTagId.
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
        // A company with jump_web "1" opens its website in a web view; otherwise, for example with
        // jump_web empty, the detail fragment gets the id and the company object.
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
        // "web" ads open their url in a web view; every other jump value sends url and name
        // through UriManager using the fragment's context.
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
