/*
 * Retrofit 1 interface that posts a Heartbeat as JSON to /log.php.
 */
package com.obrenia.taoquanzi.http.service;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.Heartbeat;
import com.obrenia.taoquanzi.http.mode.response.ResOk;

import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;

public interface NetworkStatistics {

    /**
     * Asynchronous; the callback receives the ResOk reply or the failure.
     */
    @Headers("Content-Type: application/json")
    @POST("/log.php")
    void createLog(@Body Heartbeat heartbeat, ICallBack<ResOk> callBack);
}
