package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The IM (chat cloud) token of the user, from GET /users/rctoken.
 */
public class RcAccessToken implements Serializable {

    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
