/*
 * Holds one company record as a Gson-mapped model, where each field's @SerializedName gives its
 * snake_case JSON key. When Gson is set to honor @Expose, createdAt, updatedAt and read are filled
 * from JSON but left out when the object is written back, while the other fields go both ways.
 * Serializable lets instances pass through Java serialization.
 */
package com.obrenia.taoquanzi.viewmode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obrenia.taoquanzi.convertor.annotation.TPYSerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class VCompany implements Serializable {
    @Expose
    @SerializedName("id")
    @TPYSerializedName("id")
    public String id;

    @Expose
    @SerializedName("name")
    @TPYSerializedName("name")
    public String name;

    @Expose
    @SerializedName("region_code")
    @TPYSerializedName("region_code")
    public String regionCode;

    @Expose
    @SerializedName("mobile")
    @TPYSerializedName("mobile")
    public String mobile;

    @Expose
    @SerializedName("logo")
    @TPYSerializedName("logo")
    public String logo;

    @Expose
    @SerializedName("user_id")
    @TPYSerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("description")
    @TPYSerializedName("description")
    public String description;

    @Expose
    @SerializedName("contact")
    @TPYSerializedName("contact")
    public String contact;

    @Expose
    @SerializedName("address")
    @TPYSerializedName("address")
    public String address;

    /**
     * A JSON array of strings here, while VProduct maps the same product_tags key to a single
     * String.
     */
    @Expose
    @SerializedName("product_tags")
    @TPYSerializedName("product_tags")
    public List<String> productTags;

    @Expose(serialize = false)
    @SerializedName("created_at")
    @TPYSerializedName("created_at")
    public Date createdAt;

    @Expose(serialize = false)
    @SerializedName("updated_at")
    @TPYSerializedName("updated_at")
    public Date updatedAt;

    @Expose(serialize = false)
    @SerializedName("read")
    @TPYSerializedName("read")
    public Boolean read;

    /**
     * Treats a missing read flag as false, so callers get false rather than null when the JSON had
     * no read key; the null branch is never unboxed.
     */
    public Boolean getRead() {
        return read == null ? false : read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }
}
