/*
 * Declares point-related calls: paging the point log with a ReqSorter query map, fetching a user's
 * contact through /calls in callback and blocking forms, and the clock-in request that sends a
 * boolean check as a query value.
 */
package com.obrenia.taoquanzi.http.service;

import android.support.annotation.NonNull;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.PointLog;
import com.obrenia.taoquanzi.http.mode.common.SignIn;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface PointService {

    /**
     * Commodity categories with two-digit codes "01" to "04"; value() returns the code, e.g.
     * RESUME.value() is "03".
     */
    enum CommodityClass {
        INQUIRY("01"),//求购
        PRODUCT("02"),//产品
        RESUME("03"),// 简历
        RECRUITMENT("04");

        CommodityClass(String code) {
            value = code;
        }

        String value = null;

        public String value() {
            return value;
        }
    }


    /**
     * 查看积分记录
     */
    @GET("/points/logs")
    void getPointLog(@QueryMap ReqSorter request, ICallBack<ResList<PointLog>> cb);

    /**
     * 获取联系方式
     */
    @GET("/calls/{user_id}")
    void call(@Path("user_id") @NonNull String user_id, @Query("mobile") @NonNull String mobile, @Query("type") @NonNull String type, ICallBack<Res<PointLog>> cb);

    /**
     * With a return type and no callback, Retrofit runs this call synchronously on the calling
     * thread and returns the parsed Res, so on Android it must not run on the main thread.
     */
    @GET("/calls/{user_id}")
    Res<PointLog> call(@Path("user_id") @NonNull String user_id, @Query("mobile") @NonNull String mobile, @Query("type") @NonNull String type);

    /**
     * 签到
     */
    @GET("/clockin")
    void getSignIn(@Query(value = "check", encodeValue = false) boolean check, ICallBack<Res<SignIn>> cb);

}
