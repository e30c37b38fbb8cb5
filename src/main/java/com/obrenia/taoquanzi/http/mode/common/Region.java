package com.obrenia.taoquanzi.http.mode.common;

import java.io.Serializable;

/**
 * A region (province, city, district) with its administrative code.
 */
public class Region implements Serializable {

    private String code;

    private String province;

    private String city;

    private String district;

    public String getCode() {
        return code;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
