/*
 * Receives upload progress as bytes written out of the content length.
 */
package com.obrenia.taopengyou.httpclient.callback;

public interface ProgressRequestListener {
    public void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
