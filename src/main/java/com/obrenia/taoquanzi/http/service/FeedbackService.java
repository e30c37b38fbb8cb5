/*
 * Retrofit 1 interface for discussion topics and their comments. It lists and fetches topics,
 * creates one, lists and adds comments under a topic id, upvotes a topic, and posts usage
 * statistics as JSON to /statistics. Every call is asynchronous and reports through its trailing
 * callback.
 */
package com.obrenia.taoquanzi.http.service;

import android.support.annotation.NonNull;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.Comment;
import com.obrenia.taoquanzi.http.mode.common.Feedback;
import com.obrenia.taoquanzi.http.mode.common.Statistics;
import com.obrenia.taoquanzi.http.mode.request.ReqFeedback;
import com.obrenia.taoquanzi.http.mode.request.ReqSorter;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.QueryMap;

/**
 * Topic ids travel in the path and must be non-null for Retrofit to build the URL. upVote is a
 * GET, so only the id is sent and no body. In getCommentListById the ReqSorter entries become
 * query parameters beside the feedback_id path segment.
 */
public interface FeedbackService {
    /**
     * 获取话题列表
     */
    @GET("/feedbacks")
    void getFeedbackList(@QueryMap ReqSorter sorter, ICallBack<ResList<Feedback>> callBack);

    /**
     * 获取话题详情
     */
    @GET("/feedbacks/{id}")
    void getFeedbackById(@Path("id") @NonNull String id, ICallBack<Res<Feedback>> callBack);

    /**
     * 创建话题
     */
    @Headers("Content-Type: application/json")
    @POST("/feedbacks")
    void createFeedback(@Body ReqFeedback feedback, ICallBack<ResOk> callBack);

    /**
     * 获取评论列表
     */
    @GET("/feedbacks/{feedback_id}/comments")
    void getCommentListById(@QueryMap ReqSorter sorter,
                            @Path("feedback_id") String feedbackId,
                            ICallBack<ResList<Comment>> callBack);

    /**
     * 创建评论
     */
    @Headers("Content-Type: application/json")
    @POST("/feedbacks/{feedback_id}/comments")
    void createComment(@Path("feedback_id") @NonNull String feedbackId,
                       @Body Comment comment, ICallBack<ResOk> callBack);

    /**
     * 添加赞
     */
    @GET("/feedbacks/{feedback_id}/upvote")
    void upVote(@Path("feedback_id") @NonNull String feedbackId, ICallBack<ResOk> callBack);

    /**
     * 记录日志
     */
    @Headers("Content-Type: application/json")
    @POST("/statistics")
    void sendStatistics(@Body Statistics statistics, final ICallBack<ResOk> callBack);
}
