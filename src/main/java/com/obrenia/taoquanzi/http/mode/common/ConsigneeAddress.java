/*
 * Serializable Gson model of a delivery address. The constructor fills everything a create or edit
 * call sends, while id and region stay null and only come from server replies. isdefault maps to
 * is_default and has a setter, so the default flag can be changed in place on a loaded object.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A delivery (receiving) address. The region is read from replies; a new or changed address sends its region_code.
 */
public class ConsigneeAddress implements Serializable {

    private String id;

    private String name;

    private String mobile;

    private String address;

    @SerializedName("region_code")
    private String regionCode;

    private String zipcode;

    /**
     * Primitive boolean, so a missing is_default reads as false.
     */
    @SerializedName("is_default")
    private boolean isdefault;

    private Region region;

    /**
     * No id is set here, so an object built this way carries none until a reply supplies one.
     */
    public ConsigneeAddress(String name, String mobile, String address, String regionCode, String zipcode, boolean isdefault) {
        this.name = name;
        this.mobile = mobile;
        this.address = address;
        this.regionCode = regionCode;
        this.zipcode = zipcode;
        this.isdefault = isdefault;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public boolean getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(boolean isdefault) {
        this.isdefault = isdefault;
    }

    public Region getRegion() {
        return region;
    }
}
