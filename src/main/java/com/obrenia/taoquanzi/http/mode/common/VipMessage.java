package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Vip数据("用户Vip信息")
 */

public class VipMessage implements Serializable {


    /**
     * 会员相关
     */
    @Expose
    @SerializedName("message")
    public String message;

    /**
     * 权限
     */
    @Expose
    @SerializedName("jurisdiction")
    public String jurisdiction;

    /**
     * 详情
     */
    @Expose
    @SerializedName("details")
    public String details;


}
