/*
 * Declares Retrofit 1 endpoints for version checks, file download, and install or upgrade
 * reporting; every method except getFile replies through a callback.
 */
package com.obrenia.taoquanzi.http.service;

import android.support.annotation.NonNull;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.Version;
import com.obrenia.taoquanzi.http.mode.request.ReqInstall;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResOk;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface VersionService {
       
    @GET("/version")
    void getVersionInfo(@Query("version")String version, ICallBack<Res<Version>> call);
        
    /**
     * Returns the raw Retrofit Response without conversion and blocks the calling thread; the
     * caller reads the file bytes from its body. Retrofit 1 URL-encodes the path value, so a slash
     * inside it is sent escaped rather than as a path separator.
     */
    @GET("/{fileEndPoint}")
    @Headers("Content-Type: application/octet-stream")
    Response getFile(@Path("fileEndPoint") @NonNull String _id);
    
    @Headers("Content-Type: application/json")
    @POST("/version_success")
    void installStatistics(@Body ReqInstall body,ICallBack<ResOk> call);

    @GET("/downapp")
    @Headers("Content-Type: application/json")
    void upGradeStatistics(@Query("version")String version, @Query("update")String update, ICallBack<ResOk> call);
    
}
