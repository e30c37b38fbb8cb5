/*
 * Holds one display entry from JSON: the text, icon, color, url, jump and show keys map to public
 * String fields named name, image, color, url, jump and show, each exposed for both reading and
 * writing.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Actives implements Serializable {
    @Expose
    @SerializedName("text")
    public String name;
    @Expose
    @SerializedName("icon")
    public String image;
    @Expose
    @SerializedName("color")
    public String color;
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("jump")
    public String jump;
    @Expose
    @SerializedName("show")
    public String show;
}
