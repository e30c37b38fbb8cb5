/*
 * Pairs an amount, kept as a String under money, with an account id sent under card_id.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Drawing implements Serializable {
    @SerializedName("money")
    public String money;
    @SerializedName("card_id")
    public String accountId;
}
