package com.obrenia.taoquanzi.http.service;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.http.mode.common.Splashe;
import com.obrenia.taoquanzi.http.mode.response.ResList;

import retrofit.http.GET;

/**
 * 启动页图片
 */
public interface SplasheService {

    /**
     * 获取启动页图片
     */
    @GET("/splashes")
    public void getSplasheImages(ICallBack<ResList<Splashe>> callBack);
}
