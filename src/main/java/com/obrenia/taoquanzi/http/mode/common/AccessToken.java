/*
 * Holds a token response read through Gson, which maps snake_case JSON keys onto the fields, plus
 * two local timestamps for a validity window that the app sets itself. Every annotated field is
 * both read and written except read, which is only read. The timestamp fields carry no
 * annotations, so a Gson that filters on @Expose never reads or writes them.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
*令牌
 */
public class AccessToken implements Serializable {

    @Expose
    @SerializedName("access_token")
    private String accessToken;

    @Expose
    @SerializedName("token_type")
    private String tokenType;

    /**
     * Kept as the raw String from JSON; callers must parse it before using it as a number.
     */
    @Expose
    @SerializedName("expires_in")
    private String expiresIn;

    @Expose
    @SerializedName("user_id")
    private String user_id;

    @Expose
    @SerializedName("refresh_token")
    private String refresh_token;

    @Expose(serialize = false)
    @SerializedName("read")
    public Boolean read;
    private long effect_time_end;
    private long effect_time_start;

    /**
     * Treats a missing value as false, so callers never get null.
     */
    public Boolean getRead() {
        return read == null ? false : read;
    }

    public void setEffectTimeEnd(long effect_time_end){
        this.effect_time_end = effect_time_end;
    }
    public void setEffectTimeStart(long effect_time_start){
        this.effect_time_start = effect_time_start;
    }
    public long getEffectTimeEnd(){
        return this.effect_time_end;
    }
    public long getEffectTimeStart(){
        return this.effect_time_start;
    }
    public void setRead(Boolean read) {
        this.read = read;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    public void setRefreshToken(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    /**
     * Prints only the token, type and expiry; the user id, refresh token, read flag and timestamps
     * are left out.
     */
    @Override
    public String toString() {
        return "{" +
                "access_token='" + accessToken + '\'' +
                ", token_type='" + tokenType + '\'' +
                ", expires_in=" + expiresIn +
                '}';
    }
}
