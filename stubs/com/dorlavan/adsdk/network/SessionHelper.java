// Stand-in for the ad SDK's session helper (com.dorlavan.adsdk.network.SessionHelper): keeps the app key;
// no ad service is reached.
package com.dorlavan.adsdk.network;

public class SessionHelper {
    private static String sAppKey;

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }
}
