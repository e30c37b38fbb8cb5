/*
 * Retrofit 1 interface for the user's delivery addresses and the region list used when filling one
 * in. Each method is asynchronous: Retrofit returns at once and later hands the parsed reply, or
 * the failure, to the callback in the last parameter. List, create, update and delete map to GET,
 * POST, PATCH and DELETE on /addresses, and update and delete address one record by the id in the
 * path.
 */
package com.obrenia.taoquanzi.http.service;

import android.support.annotation.NonNull;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.ConsigneeAddress;
import com.obrenia.taoquanzi.http.mode.common.Region;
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
import retrofit.http.Query;

public interface AddressService {
    /**
     * 获取收货地址
     */
    @GET("/addresses")
    void getReceivingAddress(ICallBack<ResList<ConsigneeAddress>> callBack);

    /**
     * 增加收货地址
     */
    @Headers("Content-Type: application/json")
    @POST("/addresses")
    void addReceivingAddress(@Body @NonNull ConsigneeAddress address,
                             @NonNull ICallBack<Res<ConsigneeAddress>> callBack);

    /**
     * 更新收货地址
     */
    @PATCH("/addresses/{id}")
    void updateReceivingAddress(@Path("id") @NonNull String id,
                                @Body @NonNull ConsigneeAddress address,
                                ICallBack<Res<ConsigneeAddress>> callBack);

    /**
     * 删除收货地址
     */
    @DELETE("/addresses/{id}")
    void deleteReceivingAddress(@Path("id") @NonNull String id,
                                ICallBack<ResOk> callBack);

    /** 获取地区列表 **/
    @GET("/regions")
    void getRegions(@Query("code") @NonNull String regionCode,
                    ICallBack<ResList<Region>> callBack);
}
