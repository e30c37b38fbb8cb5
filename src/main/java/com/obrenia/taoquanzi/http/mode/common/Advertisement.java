/*
 * Maps the url, images and jump JSON keys onto public Strings; since they lack @Expose, a Gson
 * that filters on it skips them.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Advertisement implements Serializable {
    @SerializedName("url")
    public String url;
    @SerializedName("images")
    public String images;
    @SerializedName("jump")
    public String jump;
}
