/*
 * Holds one visitor-list entry: a type string, an id, nested product, inquiry, resume and
 * recruitment objects, and a read flag that is received but not sent. The class does not check
 * that type matches whichever nested object is filled.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VistorListData implements Serializable {
    @Expose
    @SerializedName("type")
    public String type;//类型 string 类型，"resume", "inquiry", "product", "rec",
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("product")
    public Product product;

    @Expose
    @SerializedName("inquiry")
    public Inquiry inquiry;

    @Expose
    @SerializedName("resume")
    public Resumes resumes;

    @Expose
    @SerializedName("recruitment")
    public Recruitment recruitment;

    @Expose(serialize = false)
    @SerializedName("read")
    private Boolean read;

    /**
     * A missing read key yields false rather than null.
     */
    public Boolean getRead() {
        return read == null ? false : read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }
}
