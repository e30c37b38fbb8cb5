// Stand-in for the ad SDK's connection helper (com.dorlavan.adsdk.util.ConnectionUtil): the request
// executor, the device's network state, and the system proxy when one is set.
package com.dorlavan.adsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConnectionUtil {
    private static ExecutorService sExecutor;

    public static synchronized void initExecutor() {
        if (sExecutor == null) {
            sExecutor = Executors.newFixedThreadPool(2);
        }
    }

    public static synchronized ExecutorService getExecutorService() {
        initExecutor();
        return sExecutor;
    }

    public static boolean isAvailable() {
        Context context = PackageUtil.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasMobileProxy() {
        String host = System.getProperty("http.proxyHost");
        return host != null && host.length() > 0;
    }

    public static URLConnection open(URL url) throws IOException {
        String host = System.getProperty("http.proxyHost");
        int port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
        return url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
    }
}
