// Stand-in for PayPal's background service (com.paypal.android.sdk.payments.PayPalService): no PayPal
// server is reached, so it holds nothing and stays idle until stopped.
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PayPalService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
