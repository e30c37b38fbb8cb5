/*
 * Verification-code and messaging calls: requesting and sending codes with a ReqVerifyCode body,
 * sending a Message, and fetching invite text as a Res<String>.
 */
package com.obrenia.taoquanzi.http.service;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.Message;
import com.obrenia.taoquanzi.http.mode.request.ReqVerifyCode;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResOk;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;

/**
 * The two verification-code paths embed client_id and client_secret as a literal query string.
 * Every such call sends them, and changing them means editing these annotations.
 */
public interface SMSService {
    /**
     * 获取验证码
     */
    @Headers("Content-Type: application/json")
    @POST("/sms/verify_code?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET")
    public void getVerifyCode(@Body ReqVerifyCode reqVerifyCode, ICallBack<ResOk> call);

    /**
     * 发送验证码
     */
    @Headers("Content-Type: application/json")
    @POST("/sms?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET")
    public void sendVerifyCode(@Body ReqVerifyCode reqVerifyCode, ICallBack<ResOk> call);

    /**
     * 发送短信
     */
    @Headers("Content-Type: application/json")
    @POST("/messages")
    public void sendMessage(@Body Message message, ICallBack<ResOk> call);


    /**
     * 获取邀请好友内容
     */
    @GET("/sms/invitecontent")
    @Headers("Content-Type: application/json")
    public void getInviteContent(ICallBack<Res<String>> call);
}
