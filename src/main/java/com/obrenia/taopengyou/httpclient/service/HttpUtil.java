/*
 * Both entry points run the same private download. It makes a blocking GET with the shared OkHttp
 * client and rejects non-success statuses. It then copies the body to the file in 8 KB chunks,
 * updating an MD5 digest and reporting the running byte count. downloadAsync starts a new thread
 * per call, so the listener runs on that thread. downloadSync reports no progress and only prints
 * errors.
 */
package com.obrenia.taopengyou.httpclient.service;

import com.obrenia.taopengyou.httpclient.callback.ProgressResponseListener;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Downloads of files (new app versions, patches) to a local path.
 */
public class HttpUtil {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Receives the MD5 (lower-case hex) of the bytes a download wrote; it is set before the last
     * progress report (done = true).
     */
    public static class DigestMode {
        public String md5;
    }

    /**
     * Downloads url into path on a background thread, reporting progress. When the download fails,
     * done is reported without an md5.
     */
    public static void downloadAsync(final String url, final String path, final ProgressResponseListener listener,
                                     final DigestMode mode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, path, listener, mode);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A done report with contentLength -1 signals failure; mode.md5 is not set on
                    // this path.
                    listener.onResponseProgress(0, -1, true);
                }
            }
        }).start();
    }

    /**
     * Downloads url into path on the calling thread; on failure the file is left absent or partial.
     */
    public static void downloadSync(String url, String path) {
        try {
            download(url, path, null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void download(String url, String path, ProgressResponseListener listener, DigestMode mode)
            throws IOException {
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful()) {
            // Closes the body before throwing so the connection is released.
            response.body().close();
            throw new IOException("download " + url + ": HTTP " + response.code());
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Wrapped so callers handle a single exception type.
            throw new IOException(e);
        }
        // -1 when the length is unknown; it is passed to progress reports unchanged.
        long contentLength = response.body().contentLength();
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        InputStream in = response.body().byteStream();
        // Opening the stream truncates any existing file at path.
        OutputStream out = new FileOutputStream(file);
        long total = 0;
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                // Hashes exactly the bytes written, so the MD5 describes the file on disk.
                digest.update(buffer, 0, read);
                total += read;
                if (listener != null) {
                    listener.onResponseProgress(total, contentLength, false);
                }
            }
        } finally {
            // Both streams are closed whether the copy finished or threw.
            out.close();
            in.close();
        }
        if (mode != null) {
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lower-case hex digits per byte with a leading zero, so 0x0a becomes "0a"; 16
                // bytes give 32 characters.
                hex.append(String.format("%02x", b));
            }
            // Set before the final done report, so a listener that sees done=true can read it.
            mode.md5 = hex.toString();
        }
        if (listener != null) {
            listener.onResponseProgress(total, contentLength, true);
        }
    }
}
