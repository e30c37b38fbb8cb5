/*
 * Receives download progress as bytes read out of the content length.
 */
package com.obrenia.taopengyou.httpclient.callback;

public interface ProgressResponseListener {
    public void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
