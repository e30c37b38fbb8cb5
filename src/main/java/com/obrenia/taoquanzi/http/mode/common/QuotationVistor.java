/*
 * Holds one visitor entry for a quote as plain strings (name, avatar, time and message), plus a
 * read flag that is received from the server but not sent back.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuotationVistor implements Serializable {


    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("avatar")
    public String avatar;

    @Expose
    @SerializedName("time")
    public String time;
    @Expose
    @SerializedName("msg")
    public String msg;

    @Expose(serialize = false)
    @SerializedName("read")
    public Boolean read;

}
