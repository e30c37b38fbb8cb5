/*
 * Sends the app version and an update flag, both as strings, to control upgrades; the only
 * constructor takes both values.
 */
package com.obrenia.taoquanzi.http.mode.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 是否更新,控制升级
 */
public class ReqInstall {
  /**
   * @param version 版本号
   * @param update true 更新
   */
  public ReqInstall(String version, String update) {
    this.update = update;
    this.version = version;
  }

  @SerializedName("update") @Expose public String update;
  @SerializedName("version") @Expose public String version;
}
