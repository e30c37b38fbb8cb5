/*
 * Resume endpoints: the resumes received for one recruitment, one user's resumes, all resumes, a
 * newest list, and create, read, update and delete on /resumes/{resume_id}. Writes send a
 * ReqResumes body while reads return Resumes. Of the writes, only createResume gets a record back;
 * update and delete report ResOk.
 */
package com.obrenia.taoquanzi.http.service;

import android.support.annotation.NonNull;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.Resumes;
import com.obrenia.taoquanzi.http.mode.request.ReqResumes;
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
 * The id in getReceidedResumesOnRecruit is a recruitment id, bound to {id} under
 * /recruitments_resumes. A user's list lives at /resumes/{user_id}/resumes, which has one more
 * path segment than the single-resume URL /resumes/{resume_id}, so the two routes do not collide.
 */
public interface ResumesService {
    /**
     * 查看某个招聘收到的简历
     */
    @GET("/recruitments_resumes/{id}")
    public void getReceidedResumesOnRecruit(@Path("id") @NonNull String recruitmentId, ICallBack<ResList<Resumes>> call);

    /**
     * 查看用户的简历列表
     */
    @GET("/resumes/{user_id}/resumes")
    public void getResumeByUserId(@QueryMap ReqSorter request, @Path("user_id") @NonNull String userId, ICallBack<ResList<Resumes>> call);

    /**
     * 查看所有者所有简历列表
     */
    @GET("/resumes")
    public void getResumes(@QueryMap ReqSorter request, ICallBack<ResList<Resumes>> call);


    /**
     * 新品
     */
    @GET("/resumes_newlists")
    public void getResumesNewList(ICallBack<ResList<Resumes>> call);

    /**
     * 发布简历
     */
    @Headers("Content-Type: application/json")
    @POST("/resumes")
    public void createResume(@Body ReqResumes resume, ICallBack<Res<Resumes>> call);

    /**
     * 获取简历信息
     */
    @GET("/resumes/{resume_id}")
    public void getResume(@Path("resume_id") @NonNull String resume_id, ICallBack<Res<Resumes>> call);

    /**
     * 修改简历信息
     */
    @Headers("Content-Type: application/json")
    @PATCH("/resumes/{resume_id}")
    public void updateResume(@Path("resume_id") @NonNull String resume_id, @Body ReqResumes resumes, ICallBack<ResOk> call);

    /**
     * 删除简历信息
     */
    @DELETE("/resumes/{resume_id}")
    public void deleteResume(@Path("resume_id") @NonNull String resume_id, ICallBack<ResOk> call);
}
