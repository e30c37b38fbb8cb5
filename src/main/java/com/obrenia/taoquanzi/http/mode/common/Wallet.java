/*
 * Holds a wallet's total, available and settlement amounts and its currency type as strings. It
 * can be read from JSON and passed between Android components in a Parcel. Two wallets are equal
 * when all four strings match, nulls included.
 */
package com.obrenia.taoquanzi.http.mode.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Wallet implements Serializable ,Parcelable{


    @SerializedName("total_amount")
    public String total_amount;

    @SerializedName("available_amount")
    public String available_amount;

    /** 货币类型*/
    @SerializedName("type_currency")
    public String typeCurrency;

    @SerializedName("settlement_amount")
    public String settlementAmount;


    public Wallet() {

    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one order without the
     * other would put values into the wrong fields.
     */
    protected Wallet(Parcel in) {
        total_amount = in.readString();
        available_amount = in.readString();
        typeCurrency = in.readString();
        settlementAmount = in.readString();
    }

    public static final Creator<Wallet> CREATOR = new Creator<Wallet>() {
        @Override
        public Wallet createFromParcel(Parcel in) {
            return new Wallet(in);
        }

        @Override
        public Wallet[] newArray(int size) {
            return new Wallet[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(total_amount);
        dest.writeString(available_amount);
        dest.writeString(typeCurrency);
        dest.writeString(settlementAmount);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof Wallet) {
            Wallet wallet = (Wallet) o;
            // Compares each field null-safely, where null matches only null, so two wallets with
            // every field null are equal.
            return (total_amount != null ? total_amount.equals(wallet.total_amount) : wallet.total_amount == null)
                    && (available_amount != null ? available_amount.equals(wallet.available_amount) : wallet.available_amount == null)
                    && (typeCurrency != null ? typeCurrency.equals(wallet.typeCurrency) : wallet.typeCurrency == null)
                    && (settlementAmount != null ? settlementAmount.equals(wallet.settlementAmount) : wallet.settlementAmount == null);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the four hashes in the same field order as equals, using multiplier 31. For
        // example, total "1" with the rest null gives 49, then 1519, then 47089, then 1459759.
        int result = total_amount != null ? total_amount.hashCode() : 0;
        result = 31 * result + (available_amount != null ? available_amount.hashCode() : 0);
        result = 31 * result + (typeCurrency != null ? typeCurrency.hashCode() : 0);
        result = 31 * result + (settlementAmount != null ? settlementAmount.hashCode() : 0);
        return result;
    }
}
