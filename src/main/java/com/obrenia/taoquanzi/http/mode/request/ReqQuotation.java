/*
 * Models a quotation used both as an outgoing request and as a parsed reply. Inquiry or purchase
 * id, price, freight, unit, bargainable, message, adopt and images are written to JSON.
 * Server-filled data such as id, timestamps, user, inquiry, purchase, product and type are marked
 * read-only. Most fields also carry TPY annotations, and selected is excluded from Gson both ways
 * when Expose is honoured. Equality and hashing rest on id alone.
 */
package com.obrenia.taoquanzi.http.mode.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obrenia.taoquanzi.convertor.annotation.TPYRecursionName;
import com.obrenia.taoquanzi.convertor.annotation.TPYSerializedName;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Purchases;
import com.obrenia.taoquanzi.http.mode.common.User;

import java.io.Serializable;
import java.util.Date;

/**
 * 拥有的报价
 */
public class ReqQuotation implements Serializable {

  public ReqQuotation() {
  }

  /**
   * Sets the fields sent when submitting a quotation; id, purchase_id, images and all
   * server-filled fields stay null.
   */
  public ReqQuotation(
      String inquiry_id, String price, String freight, String unit, Boolean bargainable,
      String message
  ) {
    this.inquiry_id = inquiry_id;
    this.price = price;
    this.freight = freight;
    this.unit = unit;
    this.bargainable = bargainable;
    this.message = message;
  }

  public String getImages() {
    return images;
  }

  public void setImages(String images) {
    this.images = images;
  }

  /**
   * Builds images as a semicolon-separated string, so addImage("a") then addImage("b") gives
   * "a;b".
   */
  public void addImage(String image) {
    if (this.images == null) {
      this.images = image;
    } else {
      this.images = images + ";" + image;
    }
  }

  public String getOld_unit() {
    return old_unit;
  }

  public void setOld_unit(String old_unit) {
    this.old_unit = old_unit;
  }

  public String getPurchaseId() {
    return purchase_id;
  }

  public void setPurchaseId(String purchaseId) {
    this.purchase_id = purchaseId;
  }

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

  public User getUser() {
    return user;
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
   * These setters return this so that price, freight, unit, bargainable, message and inquiry id
   * can be set in one chain.
   */
  public ReqQuotation setPrice(String price) {
    this.price = price;
    return this;
  }

  public String getFreight() {
    return freight;
  }

  public ReqQuotation setFreight(String freight) {
    this.freight = freight;
    return this;
  }

  public String getUnit() {
    return unit;
  }

  public ReqQuotation setUnit(String unit) {
    this.unit = unit;
    return this;
  }

  public Boolean getAdopt() {
    return adopt;
  }

  public Boolean getBargainable() {
    return bargainable;
  }

  public ReqQuotation setBargainable(Boolean bargainable) {
    this.bargainable = bargainable;
    return this;
  }

  public String getMessage() {
    return message;
  }

  public ReqQuotation setMessage(String message) {
    this.message = message;
    return this;
  }

  public Date getCreatedAt() {
    return createdAt;
  }

  public Date getUpdatedAt() {
    return updatedAt;
  }

  public String getInquiryId() {
    return inquiry_id;
  }

  public ReqQuotation setInquiryId(String inquiry_id) {
    this.inquiry_id = inquiry_id;
    return this;
  }

  /**
   * False while adopt is null; getAdopt returns the null instead.
   */
  public boolean isAdopt() {
    return adopt != null && adopt;
  }

  /**
   * Boxes the primitive, so once this is called adopt is no longer null.
   */
  public void setAdopt(boolean adopt) {
    this.adopt = adopt;
  }

  @SerializedName("inquiry") @Expose(serialize = false) @TPYRecursionName(values = {
      "enquirer_id", "title", "image", "quantity", "description"
  }) private Inquiry inquiry;
  @SerializedName("id") @Expose(serialize = false) @TPYSerializedName(value = "id")
  private String id;
  @SerializedName("inquiry_id") @Expose @TPYSerializedName(value = "inquiry_id")
  private String inquiry_id;
  @SerializedName("price") @Expose @TPYSerializedName(value = "price") private String price;
  @SerializedName("freight") @Expose @TPYSerializedName(value = "freight") private String freight;
  @SerializedName("unit") @Expose @TPYSerializedName(value = "unit") private String unit;
  @SerializedName("old_unit") @Expose(serialize = false) @TPYSerializedName(value = "old_unit")
  private String old_unit;
  /**
   * adopt is both written and read by Gson but, unlike its neighbours, has no TPYSerializedName.
   */
  @SerializedName("adopt") @Expose private Boolean adopt;
  @SerializedName("bargainable") @Expose @TPYSerializedName(value = "bargainable")
  private Boolean bargainable;
  @SerializedName("message") @Expose @TPYSerializedName(value = "message") private String message;
  /**
   * Gson parses created_at and updated_at into Date objects; with serialize = false they are never
   * sent.
   */
  @SerializedName("created_at") @Expose(serialize = false) @TPYSerializedName(value = "create_time")
  private Date createdAt;
  @SerializedName("images") @Expose @TPYSerializedName(value = "images") private String images;
  @SerializedName("updated_at") @Expose(serialize = false) @TPYSerializedName(value = "update_time")
  private Date updatedAt;
  @SerializedName("user") @Expose(serialize = false) @TPYRecursionName(values = "contact")
  private User user;
  @SerializedName("purchase") @Expose(serialize = false) @TPYRecursionName(values = {
      "enquirer_id", "title", "image", "quantity", "description"
  }) private Purchases purchase;
  @SerializedName("purchase_id") @Expose @TPYSerializedName(value = "purchase_id")
  private String purchase_id;
  @SerializedName("product") @Expose(serialize = false) @TPYRecursionName(values = {
      "product_id", "title", "image", "quantity", "description"
  }) private Product product;
  @SerializedName("type") @Expose(serialize = false) @TPYSerializedName(value = "type")
  private String type;
  /**
   * Stays null until a reply fills it.
   */
  @SerializedName("read") @Expose(serialize = false) public Boolean read;

  /**
   * Has no Expose annotation, so a Gson that requires Expose neither reads nor writes it.
   */
  @SerializedName("amount") @TPYSerializedName(value = "amount")
  private String amount;

  public Boolean getRead() {
    // A missing value counts as unread, so a reply without read gives false.
    return read == null ? false : read;
  }

  public void setRead(Boolean read) {
    this.read = read;
  }

  /**
   * Defaults to false and is excluded from Gson in both directions when Expose is honoured.
   */
  @Expose(deserialize = false, serialize = false) public boolean selected = false;

  /**
   * Prints id, user, inquiry and the main offer fields, but leaves out purchase, product, type,
   * amount and read.
   */
  @Override public String toString() {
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
   * Two quotations are equal only when their ids are equal; price, user and every other field are
   * ignored, and hashCode uses the same id so that the two stay consistent.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ReqQuotation)) return false;

    ReqQuotation that = (ReqQuotation) o;

    return getId().equals(that.getId());
  }

  @Override public int hashCode() {
    return getId().hashCode();
  }

  public String getAmount() {
    return amount;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

}
