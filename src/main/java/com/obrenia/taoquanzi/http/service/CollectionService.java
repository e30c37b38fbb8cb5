/*
 * Retrofit 1 interface for the user's saved collections: create, delete, fetch one by id, and list
 * with the options in a ReqSorter, which @QueryMap expands into one query parameter per entry.
 */
package com.obrenia.taoquanzi.http.service;

import android.support.annotation.NonNull;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.Collection;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface CollectionService {

    /**
     * 1.创建收藏信息
     */

    @Headers("Content-Type: application/json")
    @POST("/collections")
    void createCollection(@Body Collection collection, ICallBack<ResOk> callBack);

    /**
     * Same POST as the callback overload, but blocking: Retrofit runs it on the calling thread,
     * returns the parsed ResOk and throws a RetrofitError on failure, so it must not be called
     * from the Android main thread.
     */
    @Headers("Content-Type: application/json")
    @POST("/collections")
    ResOk createCollection(@Body Collection collection);

    /**
     * 2.删除收藏信息
     */
    @DELETE("/collections/{collection_id}")
    void deleteCollection(@Path("collection_id") @NonNull String collectionid, ICallBack<ResOk> callBack);

    /**
     * 3.根据ID获取收藏详情信息
     */
    @GET("/collections/{collection_id}")
    void getCollectionById(@Path("collection_id") @NonNull String collectionid, ICallBack<Res<Collection>> callBack);

    /**
     * 4.获取收藏信息列表
     */
    @GET("/collections")
    void getCollectionsList(@QueryMap ReqSorter reqSorter, ICallBack<ResList<Collection>> callBack);

}
