/*
 * Represents a collected item: the constructor fills the three values a client supplies, and the
 * rest arrive from server JSON. Under @Expose filtering only id, collectable_id, collectable_type
 * and remarks are written out; the nested company, product, resume, inquiry and recruitment
 * objects, the read flag and the timestamps are read-only. Setters for the writable fields return
 * this, so they chain.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * 收藏
 */
public class Collection implements Serializable {

    /**
     * Written out as well as read; it has no setter, so it is only ever filled from JSON.
     */
    @SerializedName("id")
    @Expose
    private String                  id;

    @SerializedName("collectable_id")
    @Expose
    private String                  collectable_id;

    /**
     * Like the other nested objects it is only deserialized, and which of them a response fills is
     * up to that response, so each getter may return null.
     */
    @SerializedName("company")
    @Expose(serialize = false)
    private Company              company;

    @SerializedName("collectable_type")
    @Expose
    private String                  collectableType;

    @SerializedName("remarks")
    @Expose
    private String                  remarks;

    @SerializedName("product")
    @Expose(serialize = false)
    private Product               product;

    @SerializedName("resume")
    @Expose(serialize = false)
    private Resumes                resume;

    @SerializedName("inquiry")
    @Expose(serialize = false)
    private Inquiry                inquiry;

    @SerializedName("recruitment")
    @Expose(serialize = false)
    private Recruitment           recruitment;

    @SerializedName("read")
    @Expose(serialize = false)
    public Boolean                  read;

    @SerializedName("created_at")
    @Expose(serialize = false)
    private Date                createdAt;

    @SerializedName("updated_at")
    @Expose(serialize = false)
    private Date                updatedAt;

    @Expose(serialize = false)
    private Boolean                  is_delete;

    /**
     * There is no no-arg constructor, so Gson creates instances without running any constructor,
     * and fields missing from the JSON stay null.
     */
    public Collection(String collectable_id,String collectable_type,String remarks){
        this.collectable_id=collectable_id;
        this.collectableType=collectable_type;
        this.remarks=remarks;
    }

    /**
     * A null flag reads as false.
     */
    public Boolean getRead() {
        return read == null ? false : read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public String getId() {
        return id;
    }
    public String getCollectableId() {
        return collectable_id;
    }
    /**
     * Returns this so calls can chain, as in setCollectableId(x).setRemarks(y).
     */
    public Collection setCollectableId(String collectable_id) {
        this.collectable_id = collectable_id;
        return this;
    }
    public String getCollectableType() {
        return collectableType;
    }
    public Collection setCollectableType(String collectableType) {
        this.collectableType = collectableType;
        return this;
    }

    public Product getProduct() {
        return product;
    }

    public String getRemarks() {
        return remarks;
    }
    public Collection setRemarks(String remarks) {
        this.remarks = remarks;
        return this;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public Boolean getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(Boolean is_delete) {
        this.is_delete = is_delete;
    }

    /**
     * Leaves out read and is_delete.
     */
    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", collectable_id=" + collectable_id +
                ", collectable_type='" + collectableType + '\'' +
                ", remarks='" + remarks + '\'' +
                ", product=" + product +
                ", resume=" + resume +
                ", inquiry=" + inquiry +
                ", company=" + company +
                ", recruitment=" + recruitment +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                '}';
    }

    public Resumes getResume() {
        return resume;
    }

    public Inquiry getInquiry() {
        return inquiry;
    }

    public Company getCompany() {
        return company;
    }

    public Recruitment getRecruitment() {
        return recruitment;
    }

}
