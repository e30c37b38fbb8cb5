/*
 * Called by HttpHelper.request to make the actual request with the client, the request's callback
 * and its params.
 */
package com.obrenia.taoquanzi.framework.networkhelper;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;

import java.util.Map;

public interface RequestHandler<T> {
    void invoke(HttpClient httpClient, ICallBack<T> obj, Map<String, Object> params);
}
