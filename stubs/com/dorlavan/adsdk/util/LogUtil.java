// Stand-in for the ad SDK's logger (com.dorlavan.adsdk.util.LogUtil): logcat.
package com.dorlavan.adsdk.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "ADSDK";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static String toLogString(Object obj) {
        return String.valueOf(obj);
    }
}
