/*
 * Retrofit 1 interface for accounts and tokens. It registers and verifies an email account,
 * obtains or refreshes an access token from ReqOauth query parameters, and signs in with a
 * third-party openid. All calls are asynchronous.
 */
package com.obrenia.taoquanzi.http.service;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.AccessToken;
import com.obrenia.taoquanzi.http.mode.request.Oauth;
import com.obrenia.taoquanzi.http.mode.request.ReqOauth;
import com.obrenia.taoquanzi.http.mode.request.ReqRegister;
import com.obrenia.taoquanzi.http.mode.request.ReqVerify;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResOk;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

/**
 * register's reply carries a String-to-String map instead of a model class, while the three token
 * calls each yield an AccessToken inside Res.
 */
public interface OauthService {
    /**
     * Interface fields are implicitly public static final, so these are shared string keys for
     * callers.
     */
    String PARAMS_USER = "user";
    String PARAMS_ACCESSVERIFY = "accessVerify";

    /**
     * 邮箱注册
     **/
    @POST("/register")
    void register(@Body ReqRegister reqRegister, ICallBack<Res<Map<String, String>>> callBack);

    /**
     * 邮箱注册验证
     **/
    @POST("/register/verify")
    void verify(@Body ReqVerify verify, ICallBack<ResOk> callBack);


    /**
     * 获取授权凭证
     */
    @GET("/oauth/access_token")
    void getAccessToken(@QueryMap ReqOauth reqToken, ICallBack<Res<AccessToken>> callBack);

    /**
     * 刷新授权凭证
     */
    @GET("/oauth/refresh_token")
    void refreshToken(@QueryMap ReqOauth reqToken, ICallBack<Res<AccessToken>> callBack);

    /**
     * 他人授权登陆
     */
    @POST("/oauth/openid")
    void loginByOpenIdOAuth(@Body Oauth oauth, ICallBack<Res<AccessToken>> callBack);


}
