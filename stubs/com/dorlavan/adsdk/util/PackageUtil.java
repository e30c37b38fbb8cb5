// Stand-in for the ad SDK's package helper (com.dorlavan.adsdk.util.PackageUtil): holds the context.
package com.dorlavan.adsdk.util;

import android.content.Context;

public class PackageUtil {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
