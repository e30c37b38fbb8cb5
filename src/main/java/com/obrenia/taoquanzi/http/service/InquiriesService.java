/*
 * Retrofit 1 interface for inquiries and related lookups. It can create inquiries, list all of
 * them or one user's, fetch, update, delete, or mark one as found. It also fetches the newest
 * event, the unit list, a share check and the ad list. Path ids must be non-null. Every method is
 * asynchronous except the getUnits overload without a callback, which blocks the calling thread.
 */
package com.obrenia.taoquanzi.http.service;

import android.support.annotation.NonNull;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.Actives;
import com.obrenia.taoquanzi.http.mode.common.Ads;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.request.ReqFeedback;
import com.obrenia.taoquanzi.http.mode.request.ReqInquiry;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.QueryMap;

/**
 * getBuyNotices sends its ReqInquiry as a JSON POST body rather than as query parameters, and
 * reads back a list of Ads.
 */
public interface InquiriesService {

    /**
     * 创建询价
     */

    @Headers("Content-Type: application/json")
    @POST("/inquiries")

    void createInquiries(@Body ReqInquiry reqInquiry, ICallBack<Res<Inquiry>> callBack);

    /**
     * 根据用户ID获取用户询价列表
     */
    @GET("/users/{user_id}/inquiries")
    void getInquiriesById(@QueryMap ReqSorter reqSorter,
                          @Path("user_id") String id, ICallBack<ResList<Inquiry>> callBack);

    /**
     * 获取全部询价列表
     */
    @GET("/inquiries")
    void getInquiriesList(@QueryMap ReqSorter reqSorter, ICallBack<ResList<Inquiry>> callBack);

    /**
     * 根据ID获取询价详情
     */
    @GET("/inquiries/{inquiry_id}")
    void getInquiry(@Path("inquiry_id") @NonNull String inquiry, ICallBack<Res<Inquiry>> callBack);

    /**
     * 根据ID修改询价
     */
    @PATCH("/inquiries/{inquiry_id}")
    @Headers("Content-Type: application/json")
    void updateInquiry(@Path("inquiry_id") @NonNull String inquiry,
                       @Body Inquiry reqInquiry, ICallBack<ResOk> callBack);

    /**
     * Deletes one inquiry by id; the ResOk in the callback is the only result.
     */
    @DELETE("/inquiries/{inquiry_id}")
    void deleteInquiry(@Path("inquiry_id") @NonNull String inquiry, ICallBack<ResOk> callBack);

    /**
     * Marks an inquiry as found through a GET, so nothing but the id in the path is sent.
     */
    @GET("/inquiries/{inquiry_id}/found")
    @Headers("Content-Type: application/json")
    void findInquiry(@Path("inquiry_id") @NonNull String inquiry, ICallBack<ResOk> callBack);

    /**
     * Fetches the newest event as a single Actives object wrapped in Res.
     */
    @GET("/event")
    void getNewstActive(ICallBack<Res<Actives>> callback);

    /**
     * Blocking form of the unit lookup: returns the unit strings directly and throws a
     * RetrofitError on failure, so call it off the main thread.
     */
    @GET("/units")
    ResList<String> getUnits();

    /**
     * Callback form of the same GET /units.
     */
    @GET("/units")
    void getUnits(ICallBack<ResList<String>> callBack);

    /**
     * Posts a ReqFeedback body to check a share; only success or failure comes back.
     */
    @Headers("Content-Type: application/json")
    @POST("/share/check")
    void shareCheck(@Body ReqFeedback feedback, ICallBack<ResOk> callBack);

    /**
     * 获取广告列表
     */
    @Headers("Content-Type: application/json")
    @POST("/advers")
    void getBuyNotices(@Body ReqInquiry inquiry, ICallBack<ResList<Ads>> callBack);
}
