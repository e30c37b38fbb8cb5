/*
 * Carries one heartbeat report whose fields Gson maps to JSON keys and which Android can pass
 * between components as a Parcelable. writeToParcel and the Parcel constructor must handle the six
 * fields in the same order, and CREATOR is what the platform uses to rebuild instances.
 */
package com.obrenia.taoquanzi.http.mode.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 发送心跳数据
 */
public class Heartbeat implements Parcelable {

    /**
     * Preset to "2" by every constructor; the Parcel constructor then overwrites it with the
     * stored value.
     */
    @SerializedName("os")
    public String os = "2";

    @SerializedName("user_id")
    public String userId;

    @SerializedName("url") public String url;

    @SerializedName("statecode")
    public String stateCode;

    @SerializedName("end") public String end;

    @SerializedName("start") public String start;

    public Heartbeat() {
    }

    public Heartbeat(String userId, String url, String stateCode, String end, String start) {
        this.userId = userId;
        this.url = url;
        this.stateCode = stateCode;
        this.end = end;
        this.start = start;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Writes end before stateCode, unlike the declaration order; Heartbeat(Parcel) reads in this
     * exact order, so any change here needs the same change there.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.os);
        dest.writeString(this.userId);
        dest.writeString(this.url);
        dest.writeString(this.end);
        dest.writeString(this.stateCode);
        dest.writeString(this.start);
    }

    protected Heartbeat(Parcel in) {
        this.os = in.readString();
        this.userId = in.readString();
        this.url = in.readString();
        this.end = in.readString();
        this.stateCode = in.readString();
        this.start = in.readString();
    }

    public static final Parcelable.Creator<Heartbeat> CREATOR = new Parcelable.Creator<Heartbeat>() {
        @Override public Heartbeat createFromParcel(Parcel source) {
            return new Heartbeat(source);
        }

        @Override public Heartbeat[] newArray(int size) {
            return new Heartbeat[size];
        }
    };
}
