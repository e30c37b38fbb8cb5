/*
 * Checks how PayPalActivity.onActivityResult routes result codes to its abstract callbacks. A
 * subclass records, in order, the name of each callback that runs. Its configuration getters
 * return null because routing does not use them here.
 */
package com.android.util.pay.paypal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.paypal.android.sdk.payments.PaymentConfirmation;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayPalActivityTest {

    /**
     * Each override appends a fixed name, so the list shows both which callbacks ran and their
     * order.
     */
    static class RecordingPayPalActivity extends PayPalActivity {
        final List<String> calls = new ArrayList<>();

        @Override protected void onSuccess(PaymentConfirmation confirm) { calls.add("success"); }
        @Override protected void onInvalidPayment() { calls.add("invalid"); }
        @Override protected void onCanceledPaying() { calls.add("canceled"); }
        @Override protected void onUnknowError(JSONException e) { calls.add("error"); }
        @Override protected String selfGetConfigEnvironment() { return null; }
        @Override protected String selfGetConfigClientId() { return null; }
        @Override protected String selfGetConfigReceiverEmail() { return null; }
        @Override protected String selfGetOurPayerId() { return null; }
    }

    @Test
    public void resultCodesReachTheirCallbacks() {
        // Created directly rather than through an activity controller, so only onActivityResult is
        // exercised.
        RecordingPayPalActivity activity = new RecordingPayPalActivity();

        activity.onActivityResult(0, Activity.RESULT_CANCELED, null);
        // Result code 2 maps to onInvalidPayment, as the expected list shows.
        activity.onActivityResult(0, 2, null);
        // OK without a confirmation reaches no callback.
        activity.onActivityResult(0, Activity.RESULT_OK, new Intent());

        // Only two entries: RESULT_OK with an Intent that carries no confirmation adds nothing.
        assertEquals("[canceled, invalid]", activity.calls.toString());
    }
}
