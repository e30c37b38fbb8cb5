/*
 * Holds an id, name and avatar string, each exposed to Gson in both directions under a key of the
 * same name; it has no behavior.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Likes implements Serializable {
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("avatar")
    public String avatar;
}
