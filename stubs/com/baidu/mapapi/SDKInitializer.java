// Stand-in for the map vendor's SDK start (com.baidu.mapapi.SDKInitializer): the stand-in map needs no
// engine, so there is nothing to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
