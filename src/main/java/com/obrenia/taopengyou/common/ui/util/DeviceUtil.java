/*
 * Both methods read the DisplayMetrics from the given context's resources on every call and return
 * one of its pixel sizes, with nothing cached.
 */
package com.obrenia.taopengyou.common.ui.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class DeviceUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenPixelWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenPixelHeightByContext(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
