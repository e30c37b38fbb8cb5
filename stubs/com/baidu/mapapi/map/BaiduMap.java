// Stand-in for the map vendor's map controller (com.baidu.mapapi.map.BaiduMap): no map is drawn. It
// keeps the centre, zoom, markers and own position it is given and shows them as text in the
// placeholder of its MapView.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView view;
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private MapStatusUpdate status;
    private boolean myLocationEnabled;
    private MyLocationData myLocation;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /**
     * Stored but never shown, whereas the Baidu SDK switches the base map.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMapStatus(MapStatusUpdate status) {
        this.status = status;
        refresh();
    }

    /**
     * Jumps at once; the Baidu SDK animates the move.
     */
    public void animateMapStatus(MapStatusUpdate status) {
        setMapStatus(status);
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        refresh();
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocation = data;
        refresh();
    }

    /**
     * Returns nothing, unlike the Baidu SDK's addOverlay, which returns the Overlay.
     */
    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
        refresh();
    }

    public void clear() {
        overlays.clear();
        refresh();
    }

    private void refresh() {
        StringBuilder text = new StringBuilder("地图");
        if (status != null && status.target != null) {
            text.append(String.format(Locale.US, "\n%.6f, %.6f  zoom %.0f",
                    status.target.latitude, status.target.longitude, status.zoom));
        }
        text.append("\n标记 ").append(overlays.size());
        if (myLocationEnabled && myLocation != null) {
            text.append(String.format(Locale.US, "\n我的位置 %.6f, %.6f (±%.0fm)",
                    myLocation.latitude, myLocation.longitude, myLocation.accuracy));
        }
        view.showText(text.toString());
    }
}
