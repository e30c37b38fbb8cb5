/*
 * Supplies the exposure list to the FragmentEasyNetList base, which uses the ExposureAdapter and a
 * fixed cache key. On each request it fills the shared mReqSorter with the optional keyword title,
 * a created_at sort and the exposure feedback type, then asks FeedbackService for the list. Page
 * start and end are reported to statistics on resume and pause.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.adapter.recycler.BaseRecyclerAdapter;
import com.obrenia.taoquanzi.adapter.recycler.ExposureAdapter;
import com.obrenia.taoquanzi.enums.FeedbackType;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.FeedbackService;
import com.obrenia.taoquanzi.utils.StatisticsUtils;

/**
 * @ClassName: FragmentExposureStationContent
 * @Description: 曝光台
 * 
 */
public class FragmentExposureStationContent extends FragmentEasyNetList {

	/**
	 * Set by the hosting fragment before it triggers a reload; null until then.
	 */
	private String keywords;

	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtils.onPageStart("曝光台");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd("曝光台");
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	@Override
	protected BaseRecyclerAdapter initAdapter(Bundle savedInstanceState) {
		return new ExposureAdapter();
	}

	@Override
	protected String initCacheKey() {
		return "KEY_LIST_EXPOSURE_STATION";
	}

	@Override
	protected void onRequestData(ICallBack callBack) {
		// mReqSorter persists between requests, so an empty or null keyword must remove the title.
		// Without that, an earlier search term would keep filtering the list.
		if (TextUtils.isEmpty(keywords)) {
			mReqSorter.removeTitle();
		} else {
			mReqSorter.setTitle(keywords);
		}
		mReqSorter.setSort("-created_at");
		mReqSorter.setType(String.valueOf(FeedbackType.TYPE_EXPOSURE.value()));
		FeedbackService service = createService(FeedbackService.class);
		service.getFeedbackList(mReqSorter, callBack);
	}

	@Override
	protected void onFinish(boolean isFresh, ResList res) {
		super.onFinish(isFresh, res);
	}
}
