/*
 * Carries the old and the new password for a change-password request, mapped by Gson to
 * old_password and password.
 */
package com.obrenia.taoquanzi.http.mode.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 修改密码请求实体
 */
public class ReqAlterPswd extends Req {

  public ReqAlterPswd() {
  }

  public ReqAlterPswd(String oldPassword, String password) {
    old_password = oldPassword;
    this.password = password;
  }

  @SerializedName("old_password") @Expose private String old_password;
  @SerializedName("password") @Expose private String password;

  public String getOldPassword() {
    return old_password;
  }

  public void setOldPassword(String oldPassword) {
    old_password = oldPassword;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  /**
   * Two requests are equal when both passwords match, each compared null-safely so that two nulls
   * count as equal; hashCode uses the same two fields.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ReqAlterPswd)) return false;

    ReqAlterPswd that = (ReqAlterPswd) o;

    if (old_password != null ? !old_password.equals(that.old_password)
        : that.old_password != null) {
      return false;
    }
    return !(getPassword() != null ? !getPassword().equals(that.getPassword())
        : that.getPassword() != null);
  }

  @Override public int hashCode() {
    // Combines the two hashes as 31 * h(old) + h(new), using 0 for a null field, so equal objects
    // always hash alike.
    int result = old_password != null ? old_password.hashCode() : 0;
    result = 31 * result + (getPassword() != null ? getPassword().hashCode() : 0);
    return result;
  }

  /**
   * Includes both password values exactly as they are held.
   */
  @Override public String toString() {
    return "{" +
        "old_password='" + old_password + '\'' +
        ", password='" + password + '\'' +
        '}';
  }
}
