// Stand-in for the map vendor's location fix (com.baidu.location.BDLocation): a plain value object
// filled by the stand-in LocationClient.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String addrStr;
    private final String city;
    private final String district;
    private final String networkLocationType;

    public BDLocation(double latitude, double longitude, float radius, String addrStr, String city,
                      String district, String networkLocationType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.addrStr = addrStr;
        this.city = city;
        this.district = district;
        this.networkLocationType = networkLocationType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /** Null when no fix could be had. */
    public String getNetworkLocationType() {
        return networkLocationType;
    }
}
