/*
 * onResponseProgress may be called on any thread; each call is wrapped in a Runnable posted to a
 * main-looper Handler, where onUIResponseProgress runs with the same three values.
 */
package com.obrenia.taopengyou.httpclient.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * A ProgressResponseListener whose progress arrives on the main (UI) thread, in the order it was
 * reported.
 */
public abstract class UIProgressResponseListener implements ProgressResponseListener {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onResponseProgress(final long bytesRead, final long contentLength, final boolean done) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onUIResponseProgress(bytesRead, contentLength, done);
            }
        });
    }

    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);
}
