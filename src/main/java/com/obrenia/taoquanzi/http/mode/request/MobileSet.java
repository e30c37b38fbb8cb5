/*
 * Accumulates phone numbers into one semicolon-separated mobile string for Gson. Both add methods
 * return this, so calls can be chained.
 */
package com.obrenia.taoquanzi.http.mode.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MobileSet implements Serializable {

  @SerializedName("mobile") @Expose private String mobile;

  /**
   * 合成电话序号
   *
   * @param value 电话
   * @return this
   */
  public MobileSet add(String value) {
    if (mobile == null) {
      this.mobile = value;
    } else {
      // Every number after the first is appended after ";", so add("1") then add("2") gives "1;2";
      // an empty list leaves the value unchanged.
      this.mobile = mobile + ";" + value;
    }
    return this;
  }

  /**
   * 添加更多的电话序列
   * @param values 电话列表
   * @return this
   */
  public MobileSet add(List<String> values) {
    for (String value : values) add(value);
    return this;
  }
}
