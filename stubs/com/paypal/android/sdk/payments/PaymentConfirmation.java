// Stand-in for PayPal's payment confirmation (com.paypal.android.sdk.payments.PaymentConfirmation): the
// payment it confirms, given back by the stand-in PaymentActivity only when a test made it pay.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentConfirmation implements Parcelable {
    private final PayPalPayment payment;

    PaymentConfirmation(PayPalPayment payment) {
        this.payment = payment;
    }

    /**
     * Gives only the payment's amount, currency_code and short_description. The PayPal SDK's
     * confirmation JSON also carries the client and a server response with the payment id and
     * state.
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("amount", payment.amount == null ? null : payment.amount.toPlainString());
            json.put("currency_code", payment.currency);
            json.put("short_description", payment.description);
        } catch (JSONException e) {
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(payment, flags);
    }

    public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
        @Override
        public PaymentConfirmation createFromParcel(Parcel in) {
            return new PaymentConfirmation((PayPalPayment) in.readParcelable(PayPalPayment.class.getClassLoader()));
        }

        @Override
        public PaymentConfirmation[] newArray(int size) {
            return new PaymentConfirmation[size];
        }
    };
}
