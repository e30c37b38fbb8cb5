/*
 * Carries only the order id for an intended purchase, read and written under the key order_id.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 意向购买
 */

public class SimpleOrder implements Serializable{

    @Expose
    @SerializedName("order_id")
    public String order_id;
}
