/*
 * Feed entry parsed from JSON: a publishType string with slots for an inquiry, a recruitment, a
 * product or a resume, plus a creation time, all exposed to Gson both ways. Most fields only have
 * getters, so the resume and the read flag are the only values that can be changed after parsing.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Publish implements Serializable {

    @Expose
    @SerializedName("publish_type")
    private String publishType;

    @Expose
    @SerializedName("inquiry")
    private Inquiry inquiry;

    @Expose
    @SerializedName("recruitment")
    private Recruitment recruitment;

    @Expose
    @SerializedName("product")
    private Product product;

    /**
     * The Java name is resumes but the JSON key is resume.
     */
    @Expose
    @SerializedName("resume")
    private Resumes resumes;

    @Expose
    @SerializedName("created_at")
    private Date createdAt;

    @Expose(serialize = false)
    @SerializedName("read")
    public Boolean read;

    public String getPublishType() {
        return publishType;
    }


    public Inquiry getInquiry() {
        return inquiry;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Recruitment getRecruitment() {
        return recruitment;
    }

    public Product getProduct() {
        return product;
    }

    public Resumes getResumes() {
        return resumes;
    }

    public void setResumes(Resumes resumes) {
        this.resumes = resumes;
    }

    public Boolean getRead() {
        return read == null ? false : read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

}
