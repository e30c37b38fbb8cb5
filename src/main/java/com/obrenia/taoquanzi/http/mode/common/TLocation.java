package com.obrenia.taoquanzi.http.mode.common;

import java.io.Serializable;

/**
 * A place picked on the map: address with coordinates (as text), or only city and district.
 */
public class TLocation implements Serializable {

    public String address;

    public String latitude;

    public String longtitude;

    public String city;

    public String district;

    public TLocation() {
    }

    public TLocation(String address, String latitude, String longtitude) {
        this.address = address;
        this.latitude = latitude;
        this.longtitude = longtitude;
    }
}
