/*
 * Lists published items, either all of them or one user's, both paged through a ReqSorter query
 * map, plus an image-bearing list for a user that takes no query parameters.
 */
package com.obrenia.taoquanzi.http.service;

import android.support.annotation.NonNull;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.Publish;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.ResList;

import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;
import retrofit.http.QueryMap;

/**
 * The two getPublishList overloads differ only by the leading user id; the image list uses
 * /users/publish/{user_id}, not /users/{user_id}/publish.
 */
public interface PublishService {
    /**
     * 获取所有者的发布列表
     */

    @GET("/publish")
    public void getPublishList(@QueryMap ReqSorter request, ICallBack<ResList<Publish>> call);

    /**
     * 获取所有者的发布列表
     */
    @GET("/users/{user_id}/publish")
    public void getPublishList(@Path("user_id") @NonNull String user_id, @QueryMap ReqSorter request, ICallBack<ResList<Publish>> call);


    /**
     * 带图片的所有发布列表展示
     */
    @Headers("Content-Type: application/json")
    @GET("/users/publish/{user_id}")
    public void getPublishListForImage(@Path("user_id") @NonNull String user_id, ICallBack<ResList<Publish>> call);

}
