/*
 * Gson model of one hot-fix patch. Every field maps to a snake_case JSON key, so the same class
 * reads the server's patch list and the locally saved copy.
 */
package com.obrenia.taoquanzi.framework.hotfix;

import com.google.gson.annotations.SerializedName;

/**
 * One hot-fix patch as listed by GET /androidhotfix; HotFixHelper also saves it as the patch's
 * .info file with the local download/load state.
 */
public class PatchInfo {
    @SerializedName("patch_name")
    public String patchName;
    /** App versions the patch applies to, separated by ";" */
    @SerializedName("available_version")
    public String availableVersion;
    /** MD5 of the patch file */
    @SerializedName("hash_code")
    public String hashCode;
    @SerializedName("url")
    public String url;
    /**
     * download and load are primitives with no initializer, so they read as false when the key is
     * absent.
     */
    @SerializedName("download")
    public boolean download;
    @SerializedName("load")
    public boolean load;

    public String getPatchName() {
        return patchName;
    }
}
