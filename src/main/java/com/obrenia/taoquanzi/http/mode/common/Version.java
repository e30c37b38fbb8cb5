package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The latest app version for a platform: update is its version code, force asks for a forced update.
 */
public class Version implements Serializable {

    private String platform;

    private String version;

    private String update;

    private boolean force;

    private String description;

    @SerializedName("download_url")
    private String downloadUrl;

    private String md5;

    public String getPlatform() {
        return platform;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdate() {
        return update;
    }

    public boolean getForce() {
        return force;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }
}
