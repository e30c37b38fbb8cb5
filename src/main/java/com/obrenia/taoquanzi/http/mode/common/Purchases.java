/*
 * Purchase request record: the three-argument constructor fills the product, address and quantity
 * to send, and Gson fills the rest from responses. Every field is public, so the accessors are not
 * the only way in, and bj_id, is_cn, is_bj, productId and addressId have no accessors at all. Only
 * product and read are kept out of serialization when Gson honours @Expose. Some fields also carry
 * TPY keys, with the created and updated times mapped to create_time and update_time.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obrenia.taoquanzi.convertor.annotation.TPYRecursionName;
import com.obrenia.taoquanzi.convertor.annotation.TPYSerializedName;

import java.io.Serializable;
import java.util.Date;

public class Purchases implements Serializable {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("address")
    public ConsigneeAddress address;

    @Expose
    @SerializedName("quantity")
    @TPYSerializedName("quantity")
    public String quantity;

    @Expose
    @SerializedName("unit")
    @TPYSerializedName("unit")
    public String unit;

    @Expose
    @SerializedName("message")
    public String message;

    /**
     * Kept as text, like is_cn and is_bj, and sent as given.
     */
    @Expose
    @SerializedName("bj_id")
    public String bj_id;

    @Expose
    @SerializedName("is_cn")
    public String is_cn;

    @Expose
    @SerializedName("is_bj")
    public String is_bj;

    /**
     * Exposed both ways; the TPYRecursionName values contact and enquirer_id are listed for the
     * nested User.
     */
    @Expose
    @SerializedName("user")
    @TPYRecursionName(values = {"contact", "enquirer_id"})
    public User user;

    /**
     * Received only; the TPYRecursionName values list the product keys title, image, description,
     * type and price.
     */
    @Expose(serialize = false)
    @SerializedName("product")
    @TPYRecursionName(values = {"title", "image", "description", "type", "price"})
    public Product product;

    @Expose
    @SerializedName("product_id")
    public String productId;

    @Expose
    @SerializedName("address_id")
    public String addressId;

    @Expose
    @SerializedName("created_at")
    @TPYSerializedName("create_time")
    public Date createdAt;

    @Expose
    @SerializedName("updated_at")
    @TPYSerializedName("update_time")
    public Date updatedAt;

    @Expose(serialize = false)
    @SerializedName("read")
    public Boolean read;

    public Purchases() {
    }

    /**
     * Arguments come as product id, address id, quantity; id, user, product, timestamps and the
     * other fields stay null until set.
     */
    public Purchases(String productId, String addressId, String quantity) {
        this.productId = productId;
        this.addressId = addressId;
        this.quantity = quantity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public ConsigneeAddress getAddress() {
        return address;
    }

    public void setAddress(ConsigneeAddress address) {
        this.address = address;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    /**
     * A null read flag is reported as false, so callers never unbox a null.
     */
    public Boolean getRead() {
        return read == null ? false : read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
