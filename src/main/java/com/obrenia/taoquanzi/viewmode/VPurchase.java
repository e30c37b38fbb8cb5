/*
 * Holds one purchase request mapped to JSON by Gson, with price and quantity as Strings and Date
 * timestamps. It has no read flag or accessors, unlike VInquiry and VProduct. When Gson honors
 * @Expose, id is taken from JSON but not written back, and the rest round-trip.
 */
package com.obrenia.taoquanzi.viewmode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obrenia.taoquanzi.convertor.annotation.TPYSerializedName;

import java.io.Serializable;
import java.util.Date;

public class VPurchase implements Serializable{
    /**
     * The only field without TPYSerializedName and the only one excluded from serialization.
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
    @SerializedName("price")
    @TPYSerializedName("price")
    public String price;

    @Expose
    @SerializedName("image")
    @TPYSerializedName("image")
    public String image;

    /**
     * Parsed with whatever date format the Gson instance is set up with.
     */
    @Expose
    @SerializedName("create_time")
    @TPYSerializedName("create_time")
    public Date create_time;

    @Expose
    @SerializedName("update_time")
    @TPYSerializedName("update_time")
    public Date update_time;
}
