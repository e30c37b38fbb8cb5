/*
 * Holds one product listing as a Gson-mapped model, the widest of these view models. Values such
 * as price, quantity and width_length are kept as Strings, not numbers, so any parsing or
 * formatting happens in callers. Pictures come both as a single image and as an images list. When
 * Gson honors @Expose, id is read but not written, and all other fields round-trip.
 */
package com.obrenia.taoquanzi.viewmode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obrenia.taoquanzi.convertor.annotation.TPYSerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class VProduct implements Serializable {
    /**
     * id is the one field here without TPYSerializedName.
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
    @SerializedName("code_number")
    @TPYSerializedName("code_number")
    public String codeNumber;
    @Expose
    @SerializedName("destination")
    @TPYSerializedName("destination")
    public String destination;

    /**
     * Maps a JSON array of strings, kept apart from the single image field.
     */
    @Expose
    @SerializedName("images")
    @TPYSerializedName("images")
    public List<String> images;

    @Expose
    @SerializedName("width_length")
    @TPYSerializedName("width_length")
    public String widthLength;
    @Expose
    @SerializedName("post_purchase_errmsg")
    @TPYSerializedName("post_purchase_errmsg")
    public String postPurchaseErrmsg;
    @Expose
    @SerializedName("height_size")
    @TPYSerializedName("height_size")
    public String heightSize;
    /**
     * A single String here, while VCompany maps the same key to a List<String>, so Gson cannot
     * parse a JSON array under product_tags into this field.
     */
    @Expose
    @SerializedName("product_tags")
    @TPYSerializedName("product_tags")
    public String productTags;
    @Expose
    @SerializedName("made_in")
    @TPYSerializedName("made_in")
    public String madeIn;
    @Expose
    @SerializedName("price")
    @TPYSerializedName("price")
    public String price;
    @Expose
    @SerializedName("mobile")
    @TPYSerializedName("mobile")
    public String mobile;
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
     * Private; reached only through getRead and setRead.
     */
    @Expose
    @SerializedName("read")
    @TPYSerializedName("read")
    private Boolean read;

    /**
     * Yields false when read was never set or was absent from the JSON.
     */
    public Boolean getRead() {
        return read == null ? false : read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }
}
