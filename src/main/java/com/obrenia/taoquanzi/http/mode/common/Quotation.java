/*
 * Holds one price quote as exchanged with the server through Gson: a link to an inquiry or
 * purchase, the price, freight, unit, images and several flags. Fields marked @Expose(serialize =
 * false) are filled from responses but left out of request bodies when Gson honours @Expose. Those
 * fields include user, inquiry, purchase, product, type and the timestamps. Fields such as
 * inquiry_id, price, freight, unit, bargainable, message, images, purchase_id and adopt travel
 * both ways. A new quote is built either with the six-argument constructor or with setters that
 * return this and can be chained.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obrenia.taoquanzi.convertor.annotation.TPYRecursionName;
import com.obrenia.taoquanzi.convertor.annotation.TPYSerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 报价
 */
public class Quotation implements Serializable {

    /**
     * Server-assigned, so it is read but not sent. equals and hashCode call getId(), so it must be
     * set before a Quotation is compared or put in a hash-based collection.
     */
    @Expose(serialize = false)
    @SerializedName("id")
    @TPYSerializedName("id")
    private String id;

    @Expose(serialize = false)
    @SerializedName("user")
    @TPYRecursionName(values = {"contact"})
    private User user;

    @Expose(serialize = false)
    @SerializedName("inquiry")
    @TPYRecursionName(values = {"enquirer_id", "title", "image", "quantity", "description"})
    private Inquiry inquiry;

    @Expose
    @SerializedName("inquiry_id")
    @TPYSerializedName("inquiry_id")
    private String inquiry_id;

    @Expose
    @SerializedName("price")
    @TPYSerializedName("price")
    private String price;

    @Expose
    @SerializedName("freight")
    @TPYSerializedName("freight")
    private String freight;

    @Expose
    @SerializedName("unit")
    @TPYSerializedName("unit")
    private String unit;

    @Expose
    @SerializedName("bargainable")
    @TPYSerializedName("bargainable")
    private Boolean bargainable;

    @Expose
    @SerializedName("message")
    @TPYSerializedName("message")
    private String message;

    /**
     * Gson reads this from created_at, while TPYSerializedName gives create_time, so the two
     * annotations use different keys here; updatedAt has the same split.
     */
    @Expose(serialize = false)
    @SerializedName("created_at")
    @TPYSerializedName("create_time")
    private Date createdAt;

    @Expose
    @SerializedName("images")
    @TPYSerializedName("images")
    private List<String> images;

    @SerializedName("amount")
    @TPYSerializedName("amount")
    private String amount;

    @Expose(serialize = false)
    @SerializedName("updated_at")
    @TPYSerializedName("update_time")
    private Date updatedAt;

    public List<String> getImages() {
        return images;
    }

    @Expose(serialize = false)
    @SerializedName("old_unit")
    @TPYSerializedName("old_unit")
    private String old_unit;

    @Expose(serialize = false)
    @SerializedName("purchase")
    @TPYRecursionName(values = {"enquirer_id", "title", "image", "quantity", "description"})
    private Purchases purchase;

    @Expose(serialize = false)
    @SerializedName("product")
    @TPYRecursionName(values = {"product_id", "title", "image", "quantity", "description"})
    private Product product;

    @Expose(serialize = false)
    @SerializedName("type")
    @TPYSerializedName("type")
    private String type;

    public String getOld_unit() {
        return old_unit;
    }

    public void setOld_unit(String old_unit) {
        this.old_unit = old_unit;
    }

    @Expose
    @SerializedName("purchase_id")
    @TPYSerializedName("purchase_id")
    private String purchase_id;

    public String getPurchaseId() {
        return purchase_id;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchase_id = purchaseId;
    }

    @Expose(deserialize = false, serialize = false)
    public boolean selected = false;

    @Expose(serialize = false)
    @SerializedName("read")
    public Boolean read;

    /**
     * Kept as a Boolean, so a missing key stays null; isAdopt maps that null to false.
     */
    @Expose
    @SerializedName("adopt")
    private Boolean adopt;


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Product getProduct() {
        return product;
    }

    public Purchases getPurchase() {
        return purchase;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Quotation() {
    }

    /**
     * Sets only the fields a new quote carries out, so id, user, images and the timestamps stay
     * null until a response fills them.
     */
    public Quotation(String inquiry_id, String price, String freight,
                     String unit, Boolean bargainable, String message) {
        this.inquiry_id = inquiry_id;
        this.price = price;
        this.freight = freight;
        this.unit = unit;
        this.bargainable = bargainable;
        this.message = message;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User u) {
        this.user = u;
    }

    public Inquiry getInquiry() {
        return inquiry;
    }

    public void setInquiry(Inquiry inquiry) {
        this.inquiry = inquiry;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Returns this so calls can be chained, as in new
     * Quotation().setInquiryId(x).setPrice(p).setUnit(u); the other money and message setters work
     * the same way.
     */
    public Quotation setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getFreight() {
        return freight;
    }

    public Quotation setFreight(String freight) {
        this.freight = freight;
        return this;
    }

    public String getUnit() {
        return unit;
    }

    public Quotation setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    public Boolean getAdopt() {
        return adopt;
    }

    public Boolean getBargainable() {
        return bargainable;
    }

    public Quotation setBargainable(
            Boolean bargainable) {
        this.bargainable = bargainable;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public Quotation setMessage(String message) {
        this.message = message;
        return this;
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

    public String getInquiryId() {
        return inquiry_id;
    }

    public Quotation setInquiryId(String inquiryId) {
        this.inquiry_id = inquiryId;
        return this;
    }

    /**
     * False when the response had no "adopt" key; getAdopt returns the raw Boolean instead.
     */
    public boolean isAdopt() {
        return adopt != null && adopt;
    }

    /**
     * Boxes the primitive, so after this call adopt is never null and getAdopt and isAdopt agree.
     */
    public void setAdopt(boolean adopt) {
        this.adopt = adopt;
    }

    @Override
    public String toString() {
        // Prints id, user, inquiry, the money fields, adopt, bargainable, message, timestamps and
        // images. It leaves out purchase, product, type, amount, read and the purchase id.
        return "Quotation{" +
                "id=" + id +
                ", user=" + user +
                ", inquiry=" + inquiry +
                ", inquiry_id=" + inquiry_id +
                ", price=" + price +
                ", freight=" + freight +
                ", unit='" + unit + '\'' +
                ", adopt=" + adopt +
                ", bargainable=" + bargainable +
                ", message='" + message + '\'' +
                ", created_at=" + createdAt +
                ", images=" + images +
                ", updated_at=" + updatedAt +
                '}';
    }

    /**
     * Maps a missing read key (null) to false, so callers get TRUE or FALSE and never null.
     */
    public Boolean getRead() {
        return read == null ? false : read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        // instanceof also rejects null, so a null argument returns false before any id is read.
        if (!(o instanceof Quotation)) {
            return false;
        }

        Quotation reqQuotation = (Quotation) o;
        // Compares ids only, so two quotes with the same id are equal even when their price or
        // message differ.
        return getId().equals(reqQuotation.getId());
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, matching equals, so equal quotes share a hash code.
        return getId().hashCode();
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
