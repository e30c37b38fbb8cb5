/*
 * Stateless static helpers; each call maps to exactly one android.util.Log call at the named
 * level.
 */
package com.obrenia.taoquanzi.framework.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log; the one-argument forms log under {@link #TAG}.
 */
public class LogUtils {
    public static final String TAG = "TPY";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * getMessage may be null, so String.valueOf turns it into the text "null" instead of passing
     * null on. The throwable itself is still logged with its stack trace.
     */
    public static void e(String tag, Throwable tr) {
        Log.e(tag, String.valueOf(tr.getMessage()), tr);
    }
}
