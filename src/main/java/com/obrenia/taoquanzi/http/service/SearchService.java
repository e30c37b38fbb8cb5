/*
 * Content search and hot keywords. A scoped search and a plain keyword search both GET
 * /search/content but parse different replies, and getHotKeywords returns a list of strings.
 */
package com.obrenia.taoquanzi.http.service;

import android.support.annotation.NonNull;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.SearchContent;
import com.obrenia.taoquanzi.http.mode.common.SearchItem;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;

import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * searchContentType sends the ReqSorter entries plus all, sotype and keyword, and expects a
 * ResList<SearchItem>. searchContent sends only keyword and expects a single Res<SearchContent>,
 * so each callback must be typed for its own method.
 */
public interface SearchService {

    /**
     * 按范围和类型搜索内容
     */
    @GET("/search/content")
    @Headers("Content-Type: application/json")
    public void searchContentType(@QueryMap @NonNull ReqSorter reqSorter,
                                  @Query("all") @NonNull String all,
                                  @Query("sotype") @NonNull String soType,
                                  @Query("keyword") @NonNull String keyword,
                                  ICallBack<ResList<SearchItem>> callBack);

    /**
     * 搜索内容
     */
    @GET("/search/content")
    @Headers("Content-Type: application/json")
    public void searchContent(@Query("keyword") @NonNull String keyword, ICallBack<Res<SearchContent>> callBack);

    /**
     * 获取热点
     */
    @GET("/search/keywords")
    @Headers("Content-Type: application/json")
    public void getHotKeywords(ICallBack<ResList<String>> callBack);

}
