/*
 * Checks that WXPlayHelper.pay with no request reports failure with code -98 synchronously through
 * the listener, and keeps that listener stored for later use.
 */
package com.android.util.pay.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXPlayHelperTest {

    @Test
    public void payWithoutRequestFailsWithMinus98AndKeepsListener() {
        // init runs with the application before getInstance is used.
        WXPlayHelper.init(RuntimeEnvironment.getApplication());
        // Array slots let the anonymous listener hand back values, since it cannot assign locals;
        // slot 0 holds success and slot 1 holds the code.
        final Object[] result = new Object[2];
        WXPlayHelper.onWXPayListener listener = new WXPlayHelper.onWXPayListener() {
            @Override
            public void onPayResult(boolean isSuccess, int errCode, String errStr) {
                result[0] = isSuccess;
                result[1] = errCode;
            }
        };

        WXPlayHelper.getInstance().pay(null, listener);

        // Read right after pay returns, so the test requires the callback to have run
        // synchronously.
        assertFalse((Boolean) result[0]);
        assertEquals(-98, result[1]);
        // WXPayEntryActivity reads the listener back to report the WeChat answer.
        assertSame(listener, WXPlayHelper.getInstance().getListener());
    }
}
