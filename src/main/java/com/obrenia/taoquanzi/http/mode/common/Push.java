/*
 * Gson model of a push payload. Only status and read have setters, while notify and uuid are
 * public and are written directly. read is boxed and can be null, and status is an int that
 * defaults to 0 when absent.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * A push message (Getui payload): type picks the handler ("common", "sys", "member", "trade",
 * "content"), child_type/class_type/action the case; notify asks to show it to the user. uuid is set on receipt.
 */
public class Push implements Serializable {

    private String id;

    private String type;

    @SerializedName("child_type")
    private String childType;

    @SerializedName("class_type")
    private String classType;

    private String action;

    @SerializedName("group_id")
    private String groupId;

    private String title;

    private String content;

    private String name;

    private String image;

    private String url;

    private int status;

    /**
     * Boxed, so it is null when absent. Unlike Product.getRead, getRead here returns it unchanged,
     * so callers must check for null before unboxing.
     */
    private Boolean read;

    /**
     * Primitive, so a payload without notify reads as false and does not ask to be shown.
     */
    public boolean notify;

    public String uuid;

    /**
     * Parsed into a Date, so it depends on the date format of the Gson instance in use.
     */
    @SerializedName("created_at")
    private Date createdAt;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getChildType() {
        return childType;
    }

    public String getClassType() {
        return classType;
    }

    public String getAction() {
        return action;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public Date getCreatedAt() {
        return createdAt;
    }
}
