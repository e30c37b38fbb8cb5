/*
 * Builds a feedback or complaint request. The constructor fills title, contact, mobile and
 * content, and the chained setters return this for fluent edits. Images accumulate as a
 * semicolon-separated string. The approved and public flags are only read from replies, never
 * written, and have getters only.
 */
package com.obrenia.taoquanzi.http.mode.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 意见反馈
 */
public class ReqFeedback implements Serializable {
  public ReqFeedback() {
  }

  public ReqFeedback(String title, String contact, String mobile, String content) {
    this.title = title;
    this.contact = contact;
    this.mobile = mobile;
    this.content = content;
  }

  /**
   * 反馈或投诉类型
   */
  @Expose @SerializedName("type") public String type;
  /**
   * Unlike its neighbours this field has no Expose annotation, so a Gson that requires Expose
   * skips it both ways.
   */
  @SerializedName("id") public String id;
  @SerializedName("quotation_id") @Expose public String quotationId;

  public String getTitle() {
    return title;
  }

  /**
   * Returns this so that setTitle, setContact, setMobile and setContent can be chained.
   */
  public ReqFeedback setTitle(String title) {
    this.title = title;
    return this;
  }

  public String getContact() {
    return contact;
  }

  public ReqFeedback setContact(String contact) {
    this.contact = contact;
    return this;
  }

  public String getMobile() {
    return mobile;
  }

  public ReqFeedback setMobile(String mobile) {
    this.mobile = mobile;
    return this;
  }

  public String getContent() {
    return content;
  }

  public ReqFeedback setContent(String content) {
    this.content = content;
    return this;
  }

  public Boolean getApproved() {
    return approved;
  }

  @SerializedName("title") @Expose private String title;
  @SerializedName("contact") @Expose private String contact;
  @SerializedName("mobile") @Expose private String mobile;
  @SerializedName("content") @Expose private String content;
  @SerializedName("images") @Expose private String images;
  /**
   * With serialize = false, a Gson that honours Expose fills these flags from a reply but leaves
   * them out of outgoing JSON.
   */
  @SerializedName("approved") @Expose(serialize = false) private Boolean approved;
  /**
   * The field is named _public because public is a Java keyword; SerializedName maps it back to
   * the JSON key public.
   */
  @SerializedName("public") @Expose(serialize = false) private Boolean _public;

  public String getImages() {
    return images;
  }

  public void setImages(String images) {
    this.images = images;
  }

  /**
   * A null list becomes the image itself; otherwise the image is appended after ";".
   */
  public void addImage(String image) {
    if (this.images == null) {
      this.images = image;
    } else {
      this.images = images + ";" + image;
    }
  }

  public Boolean getPublic() {
    return _public;
  }

  @Override public String toString() {
    return "{" +
        "title=" + title +
        ", contact='" + contact + '\'' +
        ", mobile='" + mobile + '\'' +
        ", content='" + content + '\'' +
        ", images=" + images +
        ", approved=" + approved +
        ", public=" + _public +
        '}';
  }
}
