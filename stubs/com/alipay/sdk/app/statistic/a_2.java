// Stand-in for Alipay SDK's obfuscated event statistics (com.alipay.sdk.app.statistic.a_2): no service is
// reached, events go to logcat.
package com.alipay.sdk.app.statistic;

import android.util.Log;

public class a_2 {
    public static void a(String type, String name, String detail) {
        Log.w("AlipaySdk", type + "|" + name + "|" + detail);
    }
}
