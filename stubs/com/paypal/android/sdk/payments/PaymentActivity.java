// Stand-in for PayPal's payment screen (com.paypal.android.sdk.payments.PaymentActivity), a billing
// stand-in: no PayPal server is reached. It closes at once answering cancelled (RESULT_CANCELED), 2 when
// no payment was given, and only when a test has called setPaidForTest(true) RESULT_OK with a
// PaymentConfirmation of the payment.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    private static boolean paidForTest;

    /** Test-only: makes the stand-in answer payments as paid. Never call it from app code. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a missing payment gives 2 here. The PayPal SDK also answers 2 when the payment is
        // not processable or its configuration extra is invalid.
        PayPalPayment payment = getIntent().getParcelableExtra("com.paypal.android.sdk.payment");
        if (payment == null) {
            setResult(2);
        } else if (paidForTest) {
            setResult(RESULT_OK, new Intent().putExtra("com.paypal.android.sdk.paymentConfirmation",
                    new PaymentConfirmation(payment)));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
