/*
 * Carries a mobile number and a verification code as a request, with both public fields marked for
 * Gson under their JSON names. Equality, hashing and the string form all use exactly these two
 * values. Two instances with the same number and code therefore behave as the same key in a
 * hash-based map or set.
 */
package com.obrenia.taoquanzi.http.mode.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReqVerify extends Req {

    @Expose
    @SerializedName("mobile")
    public String mobile;
    @Expose
    @SerializedName("verify_code")
    public String verify_code;

    public ReqVerify(String mobile, String verify_code) {
        this.mobile = mobile;
        this.verify_code = verify_code;
    }

    public ReqVerify() {

    }

    /**
     * Compares both fields through their getters. The check is instanceof rather than an exact
     * class match, so a subclass instance with equal values also counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o instanceof ReqVerify) {
            ReqVerify that = (ReqVerify) o;

            return getMobile().equals(that.getMobile()) && getVerify_code().equals(that.getVerify_code());

        }

        return false;
    }

    /**
     * Combines the hashes as 31 * hash(mobile) + hash(code), built from the same two values equals
     * compares, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        int result = getMobile().hashCode();
        result = 31 * result + getVerify_code().hashCode();
        return result;
    }

    /**
     * Produces text like {mobile='123',verify_code='456'}; null fields print as null.
     */
    @Override
    public String toString() {
        return "{" +
                "mobile='" + mobile + '\'' +
                ",verify_code='" + verify_code + '\'' +
                '}';
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }
}
