/*
 * Declares one Retrofit 1 endpoint: a GET whose query string is built from the entries of the
 * ReqSorter map, with the parsed inquiry list passed to the callback.
 */
package com.obrenia.taoquanzi.http.service;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.ResList;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface SubscriptionService {
	// 获取 订阅 内容
	@GET("/subscribescontent")
	void getSubscriptionData(@QueryMap ReqSorter sorter, ICallBack<ResList<Inquiry>> call);
}
