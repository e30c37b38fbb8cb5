/*
 * Serializable model of a product listing. Gson maps the snake_case keys, while the separate
 * TPYSerializedName names on id, name, quantity, description and images give those fields a second
 * set of keys for the converter of that annotation. user, company and advertisement are nested
 * full models. read and collected have setters so they can be changed locally after loading.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obrenia.taoquanzi.convertor.annotation.TPYSerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A supply product listing (also a company product). The TPY names let a quotation on a product carry
 * its title, quantity and images into a VQuotation.
 */
public class Product implements Serializable {

    /**
     * Under the TPY names, id becomes product_id and name becomes title; Gson itself still uses
     * the field names.
     */
    @TPYSerializedName("product_id")
    private String id;

    private User user;

    private Company company;

    @TPYSerializedName("title")
    private String name;

    private String type;

    private String contact;

    private String mobile;

    @TPYSerializedName("quantity")
    private String quantity;

    private String unit;

    @SerializedName("made_in")
    private String madeIn;

    private String destination;

    @TPYSerializedName("description")
    private String description;

    /**
     * The TPY key is the singular image, although the field is a list.
     */
    @TPYSerializedName("image")
    private List<String> images;

    private String hits;

    private String orders;

    /**
     * These public fields are read directly, and each dimension and its unit are separate strings.
     */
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

    public Ads advertisement;

    /**
     * is_zan stays an int, 0 when absent, and is never converted to a boolean.
     */
    @Expose(serialize = false)
    public int is_zan;

    /**
     * Primitive, so it is false when absent; setCollected changes it locally.
     */
    @Expose(serialize = false)
    private boolean collected;

    /**
     * setRead takes a primitive, so once it has been called this field is never null again.
     */
    private Boolean read;

    @SerializedName("created_at")
    private Date createdAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public Company getCompany() {
        return company;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getUnit() {
        return unit;
    }

    public String getMadeIn() {
        return madeIn;
    }

    public String getDestination() {
        return destination;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getImages() {
        return images;
    }

    public String getHits() {
        return hits;
    }

    public String getOrders() {
        return orders;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    /**
     * A missing "read" counts as false, so callers never unbox null.
     */
    public Boolean getRead() {
        return read == null ? false : read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public Date getCreatedAt() {
        return createdAt;
    }
}
