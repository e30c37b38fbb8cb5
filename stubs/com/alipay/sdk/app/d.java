// Stand-in for Alipay SDK's obfuscated page-load timeout of H5AuthActivity (com.alipay.sdk.app.d): when
// a page has not finished within the time, the loading dialog goes away.
package com.alipay.sdk.app;

class d implements Runnable {
    private final H5AuthActivity activity;

    d(H5AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.b != null) {
            activity.b.b();
            activity.b = null;
        }
    }
}
