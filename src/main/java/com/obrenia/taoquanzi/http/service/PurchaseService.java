/*
 * Purchase records: listing the purchases of a product, and create, read, update and delete on
 * /purchases. Create and update send Purchases as a JSON body and get back only ResOk. A caller
 * that needs the stored record after creating it must fetch it with getPurchase or the list.
 */
package com.obrenia.taoquanzi.http.service;

import android.support.annotation.NonNull;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.Purchases;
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
 * getPurchaseListByProductId comes in two forms for the same URL. The form returning ResList runs
 * synchronously in Retrofit and blocks the calling thread, so it belongs off the Android main
 * thread. The callback form hands the list to the ICallBack instead.
 */
public interface PurchaseService {
    /**
     * 获取购买列表
     */
    @GET("/products/{product_id}/purchases")
    public ResList<Purchases> getPurchaseListByProductId(@Path("product_id") @NonNull String product_id, @QueryMap ReqSorter request);

    /**
     * 获取购买列表（回调）
     */
    @GET("/products/{product_id}/purchases")
    public void getPurchaseListByProductId(@Path("product_id") @NonNull String product_id, @QueryMap ReqSorter request, ICallBack<ResList<Purchases>> call);

    /**
     * 增加购买信息
     */
    @Headers("Content-Type: application/json")
    @POST("/purchases")
    public void createPurchase(@Body Purchases purchases, ICallBack<ResOk> call);

    /**
     * 获取购买信息
     */
    @GET("/purchases/{purchase_id}")
    public void getPurchase(@Path("purchase_id") @NonNull String purchase_id, ICallBack<Res<Purchases>> call);

    /**
     * 修改购买信息
     */
    @Headers("Content-Type: application/json")
    @PATCH("/purchases/{purchase_id}")
    public void updatePurchase(@Path("purchase_id") @NonNull String purchase_id, @Body Purchases purchase, ICallBack<ResOk> call);

    /**
     * 删除购买信息
     */
    @DELETE("/purchases/{purchase_id}")
    public void deletePurchase(@Path("purchase_id") @NonNull String purchase_id, ICallBack<ResOk> call);
}
