/*
 * Holds one inquiry record mapped to JSON by Gson, with snake_case keys from @SerializedName and
 * Date fields for create_time and update_time. When Gson honors @Expose, id is read from JSON but
 * never written, while every other field goes both ways.
 */
package com.obrenia.taoquanzi.viewmode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obrenia.taoquanzi.convertor.annotation.TPYSerializedName;

import java.io.Serializable;
import java.util.Date;

public class VInquiry implements Serializable{
    /**
     * Unlike the other fields, id has no TPYSerializedName.
     */
    @Expose(serialize = false)
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("title")
    @TPYSerializedName("title")
    public String title;

    @Expose
    @SerializedName("type")
    @TPYSerializedName("type")
    public String type;

    @Expose
    @SerializedName("contact")
    @TPYSerializedName("contact")
    public String contact;

    @Expose
    @SerializedName("quantity")
    @TPYSerializedName("quantity")
    public String quantity;

    @Expose
    @SerializedName("unit")
    @TPYSerializedName("unit")
    public String unit;

    @Expose
    @SerializedName("description")
    @TPYSerializedName("description")
    public String description;

    @Expose
    @SerializedName("image")
    @TPYSerializedName("image")
    public String image;

    @Expose
    @SerializedName("create_time")
    @TPYSerializedName("create_time")
    public Date create_time;

    @Expose
    @SerializedName("update_time")
    @TPYSerializedName("update_time")
    public Date update_time;

    /**
     * Private, so outside code reaches it only through getRead and setRead; Gson still fills it by
     * reflection.
     */
    @Expose
    @SerializedName("read")
    @TPYSerializedName("read")
    private Boolean read;

    /**
     * Returns false for a null flag, for example when the response had no read key.
     */
    public Boolean getRead() {
        return read == null ? false : read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }
}
