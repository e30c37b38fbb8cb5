/*
 * Holds a third-party login type and user id as two Gson-mapped public fields.
 */
package com.obrenia.taoquanzi.http.mode.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Oauth {
  @SerializedName("open_type") @Expose public String open_type;
  @SerializedName("uid") @Expose public String uid;
}
