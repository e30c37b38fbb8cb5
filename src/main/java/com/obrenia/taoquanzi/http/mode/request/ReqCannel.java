/*
 * Serializable holder for one channel id, sent under the JSON key channel; the no-argument
 * constructor leaves it null.
 */
package com.obrenia.taoquanzi.http.mode.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 渠道请求
 */
public class ReqCannel implements Serializable {
  public ReqCannel() {
  }

  public ReqCannel(String channel) {
    this.channel = channel;
  }

  /**
   * 渠道对应id
   */
  @SerializedName("channel") @Expose public String channel;
}
