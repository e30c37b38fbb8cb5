/*
 * Builds an evaluation request for an order: the constructor fills order id, start and content,
 * and images are added one at a time into a semicolon-separated string.
 */
package com.obrenia.taoquanzi.http.mode.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 评价
 */
public class ReqEstimate implements Serializable {

  public ReqEstimate() {
  }

  public ReqEstimate(String order_id, String start, String content) {
    this.order_id = order_id;
    this.start = start;
    this.content = content;
  }

  @SerializedName("order_id") @Expose private String order_id;
  @SerializedName("start") @Expose private String start;
  @SerializedName("content") @Expose private String content;
  @SerializedName("images") @Expose private String images;

  /**
   * The first image is stored as is and later ones are joined with ";", so addImage("a") then
   * addImage("b") yields "a;b"; setImages replaces the whole string at once.
   */
  public void addImage(String image) {
    if (this.images == null) {
      this.images = image;
    } else {
      this.images = images + ";" + image;
    }
  }

  public String getImages() {
    return images;
  }

  public void setImages(String images) {
    this.images = images;
  }

  @Override public String toString() {
    return "{" +
        ", order_id='" + order_id + '\'' +
        ", start='" + start + '\'' +
        ", content='" + content + '\'' +
        ", images=" + images +
        '}';
  }
}
