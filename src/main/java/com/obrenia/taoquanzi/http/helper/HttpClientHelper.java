/*
 * Binds the framework HttpHelper to a response type T and adds no behaviour of its own: each
 * constructor hands its arguments unchanged to the matching superclass constructor, so request
 * handling, callbacks and the client all stay in HttpHelper.
 */
package com.obrenia.taoquanzi.http.helper;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.framework.networkhelper.HttpHelper;
import com.obrenia.taoquanzi.framework.networkhelper.RequestHandler;

import java.util.List;

/**
 * 网络请求
 */
public class HttpClientHelper<T> extends HttpHelper<T> {

    public HttpClientHelper(RequestHandler<T> requestHandler) {
        super(requestHandler);
    }

    public HttpClientHelper(RequestHandler<T> requestHandler, List<ICallBack<T>> callBacks, HttpClient httpClient) {
        super(requestHandler, callBacks, httpClient);
    }

}
