/*
 * Drives a supply-publishing form: it loads product tags at creation, fetches units when the
 * amount field is tapped, submits a ReqProduct and reports the result, and relays selected-type
 * and description events to the view. Requests go through CompanyManager tagged with
 * success/failure id pairs; onEventMainThread matches each reply's id, caches tags and units, and
 * pushes them to mView. initView pushes only the cached tags again; units reach the view only when
 * their reply arrives.
 */
package com.obrenia.taoquanzi.presenter;

import android.os.Bundle;
import android.view.View;

import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.fragment.FragmentWebView;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.http.mode.request.ReqProduct;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.manager.CompanyManager;
import com.obrenia.taoquanzi.viewlayer.iview.ISupplyPublishView;

import java.io.Serializable;
import java.util.List;

import retrofit.RetrofitError;

public class SupplyPublishPresenter extends BasePresenter<ISupplyPublishView>
		implements Serializable {

	/**
	 * Id pairs that let onEventMainThread match a reply event to the request that caused it.
	 */
	private int successPublish = EventUtils.generateId();
	private int failurePublish = EventUtils.generateId();

	private int successTagsData = EventUtils.generateId();
	private int failureTagsData = EventUtils.generateId();

	private int successUnitData = EventUtils.generateId();
	private int failureUnitData = EventUtils.generateId();

	/**
	 * Cached replies; tags are sent again by initView, units are not.
	 */
	private List<Tag> tags;
	private List<String> units;

	protected CompanyManager mManager;

	@Override
	public void onCreate() {
		super.onCreate();
		// The manager is created here, so listener callbacks that use it need onCreate to have run
		// first.
		mManager = new CompanyManager();
		mManager.getProuctTag(successTagsData, failureTagsData);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onEventMainThread(BaseEvent event) {
		if (event.id == successTagsData) {
			@SuppressWarnings("unchecked")
			ResList<Tag> tags = (ResList<Tag>) event.getData();
			// Each tag reply replaces the cached list before it is pushed to the view.
			this.tags = tags.getData();
			inflateTagsData();
		} else if (event.id == EventUtils.REFRESH_SUPPLY_TYPE) {
			// The event carries the selected type text, which is passed to the view as it stands.
			mView.notifySelectedTags((String) event.getData());
		} else if (event.id == successUnitData) {
			@SuppressWarnings("unchecked")
			ResList<String> res = (ResList<String>) event.getData();
			// A null reply leaves units null, so inflateUnitData leaves the view untouched.
			units = res == null ? null : res.getData();
			inflateUnitData();
		} else if (event.id == failureUnitData) {
			// a failed unit request is ignored
		} else if (event.id == successPublish) {
			mView.notifyPublish(true, null);
		} else if (event.id == failurePublish) {
			// A failed publish hands its RetrofitError to the view; a successful one passes null.
			RetrofitError error = (RetrofitError) event.getData();
			mView.notifyPublish(false, error);
		} else if (event.id == EventUtils.REFLESH_more_text) {
			// A null payload is ignored; otherwise its toString text becomes the description.
			if (event.getData() != null) {

				String txt = event.getData().toString();
				mView.notifyDescription(txt);
			}
		}
	}

	private void inflateUnitData() {
		if (mView != null && units != null) {
			mView.notifyUnitList(units);
		}
	}

	private void inflateTagsData() {
		if (mView != null && tags != null) {
			mView.notifyTagsList(tags);
		}
	}

	@Override
	public void initView() {
		inflateTagsData();

	}

	@Override
	public void initListener() {
		mView.setOnClickSupplyPublishListener(new onSupplyPublishListener() {

			@Override
			public void onPublish(BaseFragment baseFragment,
					ReqProduct product) {
				mManager.createProduct(successPublish, failurePublish, product);
			}

			@Override
			public void onClickSize(BaseFragment baseFragment, View view) {

			}

			@Override
			public void onClickMM(BaseFragment baseFragment, View view) {

			}

			@Override
			public void onClickAmount(BaseFragment baseFragment, View view) {
				// Units are requested again on every tap, and each reply overwrites the cache and
				// notifies the view.
				mManager.getUnits(successUnitData, failureUnitData);
			}

			@Override
			public void onClickType(BaseFragment baseFragment, View view) {

			}

			@Override
			public void onClickAgreement(BaseFragment baseFragment) {
				Bundle arg = new Bundle();
				// The agreement page URL is the HttpClient web host followed by "/buynotice",
				// opened in FragmentWebView with a fixed title.
				arg.putString(
						"KEY_STRING_WEB_VIEW_URL",
						HttpClient.getInstance().host_web
								+ "/buynotice");
				arg.putString(
						"KEY_STRING_GUIDE_BAR_CENTER_TEXT",
						"陶朋友用户使用协议");
				FragmentManagerHelper.getInstance().addFragment(baseFragment,
						FragmentWebView.class,
						FragmentWebView.class.getCanonicalName(), arg);
			}

		});

	}

	public interface onSupplyPublishListener {
		void onPublish(BaseFragment baseFragment, ReqProduct product);

		void onClickSize(BaseFragment baseFragment, View view);

		void onClickMM(BaseFragment baseFragment, View view);

		void onClickAmount(BaseFragment baseFragment, View view);

		void onClickType(BaseFragment baseFragment, View view);

		void onClickAgreement(BaseFragment baseFragment);
	}

}
