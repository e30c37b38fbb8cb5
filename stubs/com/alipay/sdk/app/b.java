// Stand-in for Alipay SDK's obfuscated download listener of H5AuthActivity (com.alipay.sdk.app.b): a
// download link is handed to whatever app views it.
package com.alipay.sdk.app;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class b implements DownloadListener {
    private final H5AuthActivity activity;

    b(H5AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Throwable tr) {
        }
    }
}
