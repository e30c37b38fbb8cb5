// Stand-in for Alipay SDK's obfuscated certificate-error step of H5AuthActivity (com.alipay.sdk.app.e):
// a page with a bad certificate is not loaded.
package com.alipay.sdk.app;

import android.webkit.SslErrorHandler;

class e implements Runnable {
    private final SslErrorHandler handler;

    e(H5AuthActivity.a_2 client, SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.cancel();
    }
}
