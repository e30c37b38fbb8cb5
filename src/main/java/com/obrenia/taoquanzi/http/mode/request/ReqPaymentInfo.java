/*
 * Holds payment details (payer, payment id, message, account number and amount) as strings, with
 * proof images accumulated in credential_images.
 */
package com.obrenia.taoquanzi.http.mode.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 付款信息
 */
public class ReqPaymentInfo {
  @Expose @SerializedName("payer") public String payer;
  @Expose @SerializedName("payment_id") public String payment_id;
  @Expose @SerializedName("message") public String message;
  @Expose @SerializedName("credential_images") public String credential_images;
  @Expose @SerializedName("account_number") public String account_number;
  @Expose @SerializedName("amount") public String amount;

  /**
   * The first image is stored alone and later ones are appended after ";"; getImages and setImages
   * read and replace the same credential_images field.
   */
  public void addImage(String image) {
    if (this.credential_images == null) {
      this.credential_images = image;
    } else {
      this.credential_images = credential_images + ";" + image;
    }
  }

  public String getImages() {
    return credential_images;
  }

  public void setImages(String images) {
    this.credential_images = images;
  }
}
