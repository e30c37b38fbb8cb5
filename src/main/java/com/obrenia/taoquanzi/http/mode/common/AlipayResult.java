/*
 * The class offers getters only, with no setters or constructor. All three values, total_fee
 * included, are kept as strings exactly as given.
 */
package com.obrenia.taoquanzi.http.mode.common;

import java.io.Serializable;

/**
 * The parameters of a successful Alipay result string, read by their own names (out_trade_no=...&total_fee=...).
 */
public class AlipayResult implements Serializable {

    private String out_trade_no;

    private String total_fee;

    private String notify_time;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getNotify_time() {
        return notify_time;
    }
}
