/*
 * Converts density-independent pixels to physical pixels using the density of the context's
 * display.
 */
package com.obrenia.taoquanzi.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayTool {

    /**
     * dip转px
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 3dip at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dipValue * scale + 0.5f);
    }
}
