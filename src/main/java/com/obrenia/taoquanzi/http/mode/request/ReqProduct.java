package com.obrenia.taoquanzi.http.mode.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of a new supply product or company product.
 */
public class ReqProduct implements Serializable {

    private String name;

    private String type;

    private String quantity;

    private String unit;

    private String destination;

    @SerializedName("made_in")
    private String madeIn;

    private String contact;

    private String mobile;

    private String description;

    @SerializedName("product_tags")
    private String productTags;

    @SerializedName("code_number")
    public String codeNumber;

    @SerializedName("width_length")
    public String widthLength;

    @SerializedName("width_length_unit")
    public String widthLengthUnit;

    @SerializedName("height_size")
    public String heightSize;

    @SerializedName("height_size_unit")
    public String heightSizeUnit;

    private String images;

    public ReqProduct(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setReqDestination(String destination) {
        this.destination = destination;
    }

    public void setMadeIn(String madeIn) {
        this.madeIn = madeIn;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProductTags(String productTags) {
        this.productTags = productTags;
    }

    /**
     * Joins the image ids with ";"; adding "a" then "b" gives "a;b".
     */
    public void addImage(String image) {
        if (this.images == null) {
            this.images = image;
        } else {
            this.images = images + ";" + image;
        }
    }
}
