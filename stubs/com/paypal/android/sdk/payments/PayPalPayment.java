// Stand-in for PayPal's payment description (com.paypal.android.sdk.payments.PayPalPayment): amount,
// currency and description, passed to the stand-in PaymentActivity in an Intent.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class PayPalPayment implements Parcelable {
    final BigDecimal amount;
    final String currency;
    final String description;

    /**
     * This stub takes no payment intent, unlike PayPal's constructor, which also takes one (such
     * as a sale) after the description.
     */
    public PayPalPayment(BigDecimal amount, String currency, String description) {
        this.amount = amount;
        this.currency = currency;
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(amount == null ? null : amount.toPlainString());
        out.writeString(currency);
        out.writeString(description);
    }

    public static final Creator<PayPalPayment> CREATOR = new Creator<PayPalPayment>() {
        @Override
        public PayPalPayment createFromParcel(Parcel in) {
            String amount = in.readString();
            return new PayPalPayment(amount == null ? null : new BigDecimal(amount), in.readString(), in.readString());
        }

        @Override
        public PayPalPayment[] newArray(int size) {
            return new PayPalPayment[size];
        }
    };
}
