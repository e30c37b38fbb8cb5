/*
 * Carries one remark as a pair of strings, an index and its data, both sent and received as JSON.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @description：备注
 */
public class Remark implements Serializable{

    @Expose
    @SerializedName("index")
    public String index;
    @Expose
    @SerializedName("data")
    public String data;
}
