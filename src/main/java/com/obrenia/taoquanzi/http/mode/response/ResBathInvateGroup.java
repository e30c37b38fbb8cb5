/*
 * Gson-mapped body of a batch reply that splits the outcome into two string lists, "failed" and
 * "success", read through plain getters.
 */
package com.obrenia.taoquanzi.http.mode.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResBathInvateGroup implements Serializable {
    @Expose
    @SerializedName("failed")
    public List<String> failed;
    @Expose
    @SerializedName("success")
    public List<String> success;

    public List<String> getFailed() {
        return failed;
    }

    public List<String> getSuccess() {
        return success;
    }
}
