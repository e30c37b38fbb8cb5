// Stand-in for Alipay's pay task (com.alipay.sdk.app.PayTask), a billing stand-in: no Alipay client or
// service is reached. pay answers in Alipay's result form that the user cancelled (resultStatus 6001),
// unless a test has called setPaidForTest(true): then it answers done (9000) with the order it was given.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean paidForTest;

    /** Test-only: makes the stand-in answer payments as paid. Never call it from app code. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Activity not kept here; Alipay's PayTask opens its payment screens from it.
     */
    public PayTask(Activity activity) {
    }

    /** Blocks like the real task would; call it off the main thread. */
    public String pay(String orderInfo, boolean showLoading) {
        if (paidForTest) {
            return p.a(q.SUCCEEDED.a(), q.SUCCEEDED.b(), orderInfo + "&success=\"true\"");
        }
        return p.a();
    }
}
