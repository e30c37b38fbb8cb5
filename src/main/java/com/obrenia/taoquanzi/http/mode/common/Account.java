/*
 * Serializable Gson model of a withdrawal account; user_id and is_default map from snake_case
 * keys.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A payout account of the wallet (bank card) that withdrawals are paid to.
 */
public class Account implements Serializable {

    public String id;

    @SerializedName("user_id")
    public String userId;

    public String name;

    public String bank;

    public String card;

    /**
     * Boxed Boolean, so it stays null when the reply omits is_default, and unboxing it then would
     * throw.
     */
    @SerializedName("is_default")
    public Boolean isDefault;
}
