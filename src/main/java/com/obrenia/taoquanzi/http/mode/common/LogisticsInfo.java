/*
 * Carries one order's shipment record as a Gson model. It holds the consignor, the logistics
 * company and its contact, the driver, the vehicle plate, the loading address, the arrival time
 * and two photo lists. Every field is exposed both ways under a JSON key equal to its field name,
 * and the class has no behavior.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LogisticsInfo implements Serializable {

    @Expose
    @SerializedName("id")
    public String id;//物流信息id
    @Expose
    @SerializedName("order_id")
    public String order_id;//订单id
    @Expose
    @SerializedName("consignor")
    public String consignor;   //    发货方（姓名）
    @Expose
    @SerializedName("driver_mobile")
    public String driver_mobile;   //   司机手机号
    @Expose
    @SerializedName("consignor_mobile")
    public String consignor_mobile;   //    发货方联系电话
    @Expose
    @SerializedName("arrival_time")
    public String arrival_time;   //    托运到的时间
    @Expose
    @SerializedName("load_address")
    public String load_address;   //    装货地址信息
    @Expose
    @SerializedName("logistic_contact")
    public String logistic_contact;   //    物流公司联系人
    @Expose
    @SerializedName("logistic_company")
    public String logistic_company;   //    物流公司名称
    @Expose
    @SerializedName("logistic_mobile")
    public String logistic_mobile;   //    物流公司联系人电话
    @Expose
    @SerializedName("license")
    public String license;   //   车牌号
    /**
     * Neither photo list has an initializer, so each stays null when the response omits its key.
     */
    @Expose
    @SerializedName("logistic_images")
    public List<String> logistic_images;   //    物流信息照片
    @Expose
    @SerializedName("consignor_images")
    public List<String> consignor_images;   //    发货方照片

}
