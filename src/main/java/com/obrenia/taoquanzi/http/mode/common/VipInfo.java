/*
 * Bundles the membership offer: a list of VipPrice entries for the price options and a list of
 * VipMessage entries under privilege.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VipInfo implements Serializable{

    /**收费价格*/
    @Expose
    @SerializedName("price")
    public List<VipPrice> price;


    @Expose
    @SerializedName("privilege")
    public List<VipMessage> privilege;



}
