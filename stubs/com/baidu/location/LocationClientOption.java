// Stand-in for the map vendor's location options (com.baidu.location.LocationClientOption): the stand-in
// LocationClient uses the scan span; the rest is kept as set.
package com.baidu.location;

public class LocationClientOption {
    String coorType;
    int scanSpan;
    boolean needAddress;
    boolean needDeviceDirect;
    boolean openGps;

    /**
     * Ignored here; Baidu returns coordinates converted to this system.
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
