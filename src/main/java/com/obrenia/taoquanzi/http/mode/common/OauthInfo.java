/*
 * Plain Gson model of five strings: nickname, gender, uid, icon and open_type. Each is exposed in
 * both directions under a key equal to its field name.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 第三方账户信息
 */
public class OauthInfo implements Serializable {
    @Expose
    @SerializedName("nickname")
    public String nickname;

    @Expose
    @SerializedName("gender")
    public String gender;

    @Expose
    @SerializedName("uid")
    public String uid;

    @Expose
    @SerializedName("icon")
    public String icon;

    @Expose
    @SerializedName("open_type")
    public String open_type;
}
