package com.obrenia.taoquanzi.http.service;

import android.support.annotation.NonNull;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.Comment;
import com.obrenia.taoquanzi.http.mode.common.Likes;
import com.obrenia.taoquanzi.http.mode.common.Review;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Retrofit endpoints for likes and reviews. The {type} and {id} path segments pick the target
 * content, so both must be non-null for the URL to form.
 */
public interface LikeAndReviewService {
    /**
     * 点赞：
     */
    @Headers("Content-Type: application/json")
    @POST("/content/zan/todo/{type}/{id}")
    void likes(@Path("type") @NonNull String likeType,
               @Path("id") @NonNull String id,
               @Body Comment comment, ICallBack<ResOk> callBack);

    /**
     * 获取点赞列表：
     */
    @Headers("Content-Type: application/json")
    @GET("/content/zan/lists/{type}/{id}")
    void getDetailLikes(@Path("type") @NonNull String likeType,
                        @Path("id") @NonNull String id, ICallBack<ResList<Likes>> callBack);

    /**
     * 添加评论：
     */
    @Headers("Content-Type: application/json")
    @POST("/content/comments/add/{type}/{id}")
    void addReview(@Path("type") @NonNull String likeType,
                   @Path("id") @NonNull String id, @Body Comment comment, ICallBack<ResOk> callBack);

    /**
     * 获取评论列表：
     */
    @Headers("Content-Type: application/json")
    @GET("/content/comments/lists/{type}/{id}")
    void getReviewList(@Path("type") @NonNull String likeType,
                       @Path("id") @NonNull String id, ICallBack<ResList<Review>> callBack);
}
