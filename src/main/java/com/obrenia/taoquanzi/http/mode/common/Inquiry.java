/*
 * Holds one purchase inquiry as a Gson model that is also Serializable. Fields marked
 * Expose(serialize = false), such as id, user, the two regions, hits and the timestamps, are read
 * from JSON but left out when a Gson instance built to honor Expose writes the object, so written
 * JSON carries only the remaining fields. A second set of keys comes from TPYSerializedName: for
 * example, name is tagged "title" and createdAt "create_time". Every constructor starts with an
 * empty images list so addImage can append at once, and equality and hashing rest on id alone.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obrenia.taoquanzi.convertor.annotation.TPYRecursionName;
import com.obrenia.taoquanzi.convertor.annotation.TPYSerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Inquiry implements Serializable {

    @Expose(serialize = false)
    @SerializedName("id")
    public String id;
    /**
     * Received but never written; its TPYRecursionName lists the keys contact and enquirer_id.
     */
    @Expose(serialize = false)
    @SerializedName("user")
    @TPYRecursionName(values = {"contact", "enquirer_id"})
    public User user;
    @Expose
    @SerializedName("title")
    public String title;
    /**
     * The Gson key is "name", but TPYSerializedName tags this field "title", the same key the
     * title field uses under Gson.
     */
    @Expose
    @SerializedName("name")
    @TPYSerializedName("title")
    public String name;
    @Expose
    @SerializedName("type")
    @TPYSerializedName("type")
    public String type;
    @Expose
    @SerializedName("quantity")
    @TPYSerializedName("quantity")
    public String quantity;
    @Expose
    @SerializedName("unit")
    @TPYSerializedName("unit")
    public String unit;
    @Expose
    @SerializedName("made_in")
    public String madeIn;
    @Expose
    @SerializedName("description")
    @TPYSerializedName("description")
    public String description;
    @Expose
    @SerializedName("contact")
    public String contact;
    @Expose
    @SerializedName("mobile")
    public String mobile;
    @Expose
    @SerializedName("delivery_date")
    public Date deliveryDate;
    /**
     * Region objects only come in; outgoing JSON carries the plain deliveryAddress and
     * receivingAddress strings instead.
     */
    @Expose(serialize = false)
    @SerializedName("delivery_region")
    public Region deliveryRegion;
    @Expose
    @SerializedName("delivery_address")
    public String deliveryAddress;
    @Expose(serialize = false)
    @SerializedName("receiving_region")
    public Region receivingRegion;
    @Expose
    @SerializedName("receiving_address")
    public String receivingAddress;
    /**
     * Starts as an empty ArrayList from the no-arg constructor, which Gson also uses, so a
     * response without "images" leaves it empty rather than null.
     */
    @Expose
    @SerializedName("images")
    @TPYSerializedName("image")
    public List<String> images;
    @Expose(serialize = false)
    @SerializedName("hits")
    public String hits;
    @Expose(serialize = false)
    @SerializedName("created_at")
    @TPYSerializedName("create_time")
    public Date createdAt;
    @Expose(serialize = false)
    @SerializedName("updated_at")
    @TPYSerializedName("update_time")
    public Date updatedAt;
    @Expose
    @SerializedName("quotations")
    public String quotations;
    /**
     * Int flags that are sent both ways. is_read is separate from the Boolean read field below,
     * which is only read in.
     */
    @Expose
    @SerializedName("is_zan")
    public int is_zan;
    @Expose
    @SerializedName("is_read")
    public int is_read;
    /**
     * Boxed so an absent value stays null; getRead maps that null to false.
     */
    @Expose(serialize = false)
    @SerializedName("read")
    public Boolean read;
    @Expose
    @SerializedName("state")
    public int state;
    @Expose
    @SerializedName("map_position")
    public String map_position;
    /**
     * Primitive flags, so each is false when its key is missing from the JSON.
     */
    @Expose
    @SerializedName("collected")
    public boolean collected;
    @Expose
    @SerializedName("onetimesquotation")
    public boolean onetimesquotation;
    @Expose
    @SerializedName("quoted")
    public boolean quoted;
    @Expose
    @SerializedName("post_purchase")
    public boolean postPurchase;

    @Expose
    @SerializedName("post_purchase_errmsg")
    public String postPurchaseErrmsg;

    /**
     * Both other constructors delegate here, which keeps images non-null until setImages replaces
     * it.
     */
    public Inquiry(){
        images = new ArrayList<>();
    }

    /**
     * Arguments run mobile, name, type, quantity, contact, title, an order unlike the field order,
     * so callers must match it. Unit, addresses, dates and all receive-only fields stay unset.
     */
    public Inquiry(String mobile, String name, String type, String quantity, String contact, String title) {
       this();
        this.title = title;
        this.name = name;
        this.type = type;
        this.quantity = quantity;
        this.contact = contact;
        this.mobile = mobile;
    }

    /**
     * Extends the short form with unit, madeIn, description, deliveryDate and both address
     * strings. Id, user, the two Region fields and the timestamps stay null.
     */
    public Inquiry(String mobile, String name,String type, String quantity, String contact, String title, String unit, String madeIn, String description, Date deliveryDate, String deliveryAddress, String receivingAddress) {
       this();
        this.title = title;
        this.name = name;
        this.type = type;
        this.quantity = quantity;
        this.unit = unit;
        this.madeIn = madeIn;
        this.description = description;
        this.contact = contact;
        this.mobile = mobile;
        this.deliveryDate = deliveryDate;
        this.deliveryAddress = deliveryAddress;
        this.receivingAddress = receivingAddress;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public String getQuotations() {
        return quotations;
    }

    public void setQuotations(String quotations) {
        this.quotations = quotations;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }


    /**
     * Identity rests only on id. An inquiry with a null id is equal only to itself.
     */
    @Override
    public boolean equals(Object obj) {
        // The condition groups as (obj instanceof Inquiry && id != null), so a non-Inquiry
        // argument or a null own id yields false. Two inquiries with id "7" are equal even if
        // every other field differs.
        return this == obj ? true : obj instanceof Inquiry && this.getId() != null ? this.getId().equals(((Inquiry) obj).getId()) : false;
    }

    /**
     * Must stay consistent with equals: both use id alone, and both fall back to identity on a null id.
     */
    @Override
    public int hashCode() {
        // Example: every inquiry with id "7" hashes to "7".hashCode(), which is 55.
        return this.getId() == null ? System.identityHashCode(this) : this.getId().hashCode();
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMadeIn() {
        return madeIn;
    }

    public void setMadeIn(String madeIn) {
        this.madeIn = madeIn;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public Region getDeliveryRegion() {
        return deliveryRegion;
    }

    public void setDeliveryRegion(Region deliveryRegion) {
        this.deliveryRegion = deliveryRegion;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public Region getReceivingRegion() {
        return receivingRegion;
    }

    public void setReceivingRegion(Region receivingRegion) {
        this.receivingRegion = receivingRegion;
    }

    public String getReceivingAddress() {
        return receivingAddress;
    }

    public void setReceivingAddress(String receivingAddress) {
        this.receivingAddress = receivingAddress;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Replaces the list object itself; after setImages(null), a later addImage throws
     * NullPointerException.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Appends to the same list that getImages returns, so a caller holding that list sees the new
     * URL.
     */
    public void addImage(String fid_url) {
        images.add(fid_url);
    }

    @Override
    public String toString() {
        // Prints fields only up to updatedAt; quotations, state and the boolean flags do not
        // appear. User and the regions print through their own toString.
        return "{id=" + id + ", user=" + user + ", title='" + title + '\'' + ", name='" + name + '\'' + ", type='" + type + '\'' + ", quantity=" + quantity + ", unit='" + unit + '\'' + ", madeIn='" + madeIn + '\'' + ", description='" + description + '\'' + ", contact='" + contact + '\'' + ", mobile='" + mobile + '\'' + ", delivery_date=" + deliveryDate + ", delivery_region=" + deliveryRegion + ", delivery_address='" + deliveryAddress + '\'' + ", receiving_region=" + receivingRegion + ", receiving_address='" + receivingAddress + '\'' + ", images=" + images + ", hits=" + hits + ", created_at=" + createdAt + ", updated_at=" + updatedAt + '}';
    }

    public Boolean getRead() {
        // A non-null value is unboxed as is. A null read, which occurs when the JSON lacks "read",
        // is reported as false.
        return read==null?false:read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isQuoted() {
        return quoted;
    }

    public void setQuoted(boolean quoted) {
        this.quoted = quoted;
    }

    public boolean isPostPurchase() {
        return postPurchase;
    }

    public void setPostPurchase(boolean postPurchase) {
        this.postPurchase = postPurchase;
    }

    public String getPostPurchaseErrmsg() {
        return postPurchaseErrmsg;
    }

    public void setPostPurchaseErrmsg(String postPurchaseErrmsg) {
        this.postPurchaseErrmsg = postPurchaseErrmsg;
    }
}
