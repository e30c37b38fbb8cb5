/*
 * Declares GET /papers twice: a callback overload delivered asynchronously and an overload that
 * blocks and returns the parsed issue list.
 */
package com.obrenia.taoquanzi.http.service;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.TcbIssues;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.ResList;

import retrofit.http.GET;
import retrofit.http.QueryMap;

/**
 * The value-returning overload holds its calling thread until the response is parsed.
 */
public interface TcbService {
	// 获取 期刊 列表
	@GET("/papers")
	void getTcbIssuesList(
			@QueryMap ReqSorter sorter,
			ICallBack<ResList<TcbIssues>> call);

	// 获取 期刊 列表
	@GET("/papers")
	ResList<TcbIssues> getTcbIssuesList(@QueryMap ReqSorter sorter);
}
