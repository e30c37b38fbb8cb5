/*
 * Holds a request for a message to a mobile number. Its fields are marked for Gson with JSON
 * names: the number, the message content, a push flag, a send time and a type. Type starts as
 * "verify", and only the four-argument constructor replaces it. The one- and no-argument
 * constructors leave content and push null. Only the number has a getter and setter.
 */
package com.obrenia.taoquanzi.http.mode.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ReqVerifyCode  extends Req {


    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("push")
    private Boolean push;
    @Expose
    @SerializedName("send_at")
    private Date sendAt;
    @Expose
    @SerializedName("type")
    private String type="verify";

    public ReqVerifyCode() {
    }

    public ReqVerifyCode(String mobile) {
        this.mobile = mobile;
    }

    public ReqVerifyCode(String mobile, String content, Boolean push) {
        this.mobile = mobile;
        this.content = content;
        this.push = push;
    }

    public ReqVerifyCode(String mobile, String content, String type, Boolean push) {
        this.mobile = mobile;
        this.content = content;
        this.type = type;
        this.push = push;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
