/*
 * Recruitment endpoints: per-user and overall lists paged by a ReqSorter query map, a newest list
 * at /recruitments_newlists that takes no parameters, and create, read, update and delete on
 * /recruitments/{recruitment_id}. The same Recruitment type serves as both the request body and
 * the response item.
 */
package com.obrenia.taoquanzi.http.service;

import android.support.annotation.NonNull;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.Recruitment;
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
 * createRecruitment returns the created Res<Recruitment>, while updateRecruitment and
 * deleteRecruitment only report ResOk. After an update, re-read the record with getRecruitment if
 * the stored values are needed. In getRecruitmentsById the id parameter fills {user_id}, not a
 * recruitment id.
 */
public interface RecruitmentsService {
    /**
     * 查看用户招聘列表
     */
    @GET("/users/{user_id}/recruitments")
    public void getRecruitmentsById(@QueryMap ReqSorter request, @Path("user_id") @NonNull String id, ICallBack<ResList<Recruitment>> call);

    /**
     * 查看所有者所有招聘列表
     */
    @GET("/recruitments")
    public void getRecruitmentsList(@QueryMap ReqSorter request, ICallBack<ResList<Recruitment>> call);

    /**
     * 新品
     */
    @GET("/recruitments_newlists")
    public void getRecruitmentsNewsList(ICallBack<ResList<Recruitment>> call);

    /**
     * 发布招聘信息
     */
    @Headers("Content-Type: application/json")
    @POST("/recruitments")
    public void createRecruitment(@Body Recruitment recruitment, ICallBack<Res<Recruitment>> cb);

    /**
     * 获取招聘信息
     */
    @GET("/recruitments/{recruitment_id}")
    public void getRecruitment(@Path("recruitment_id") @NonNull String recruitment_id, ICallBack<Res<Recruitment>> call);

    /**
     * 修改招聘信息
     */
    @Headers("Content-Type: application/json")
    @PATCH("/recruitments/{recruitment_id}")
    public void updateRecruitment(@Path("recruitment_id") @NonNull String recruitment_id, @Body Recruitment recruitment, ICallBack<ResOk> call);

    /**
     * 删除招聘信息
     */
    @DELETE("/recruitments/{recruitment_id}")
    public void deleteRecruitment(@Path("recruitment_id") @NonNull String recruitment_id, ICallBack<ResOk> call);

}
