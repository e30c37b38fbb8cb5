/*
 * Retrofit 1 interface that posts an error report, a Statistics object serialized as JSON, to
 * /logs.php.
 */
package com.obrenia.taoquanzi.http.service;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.Statistics;
import com.obrenia.taoquanzi.http.mode.response.ResOk;

import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;

public interface ErrorService {
    /**
     * Asynchronous; the ResOk reply or the failure arrives through the callback.
     */
    @POST("/logs.php")
    @Headers("Content-Type: application/json")
    void sendError(@Body Statistics statistics, final ICallBack<ResOk> callBack);
}
