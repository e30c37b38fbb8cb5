/*
 * One step in ICallBack's chain; returning true stops the callbacks after it.
 */
package com.obrenia.taopengyou.httpclient.callback;

import retrofit.RetrofitError;
import retrofit.client.Response;

public interface IRequestCallBack<T> {
    public boolean onSuccess(T t, Response response);

    public boolean onFailure(RetrofitError error);
}
