/*
 * Reports whether the device has a network connection or is on Wi-Fi, delegating to DeviceUtils
 * with the caller's context. A null context falls back to the TPYApplication instance. If that is
 * also null, the answer is false rather than an exception.
 */
package com.obrenia.taoquanzi.utils;

import android.content.Context;

import com.android.util.DeviceUtils;
import com.obrenia.taoquanzi.proxy.TPYApplication;

public class NetUtils {
    /**
     * 判断是否有网络连接
     */
    public static boolean isNetworkAvailable(Context mContext) {
        if (mContext != null) {
            return DeviceUtils.isNetworkAvailable(mContext);
        } else if (TPYApplication.getApplication() != null) {
            return DeviceUtils.isNetworkAvailable(TPYApplication.getApplication());
        } else {
            return false;
        }
    }

    public static boolean isWifi(Context mContext) {
        if (mContext != null) {
            return DeviceUtils.isWifi(mContext);
        } else if (TPYApplication.getApplication() != null) {
            return DeviceUtils.isWifi(TPYApplication.getApplication());
        } else {
            return false;
        }
    }
}
