/*
 * Describes one membership price option as three strings: a duration, its unit and the charge.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VipPrice implements Serializable {

    /**
     * 会员时长
     */
    @Expose
    @SerializedName("date")
    public String date;

    /**
     * 单位 天，月，年
     */
    @Expose
    @SerializedName("time")
    public String time;

    /** 收费价格 */
    @Expose
    @SerializedName("amount")
    public String amount;
}
