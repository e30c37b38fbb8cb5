// Stand-in for the map vendor's location client (com.baidu.location.LocationClient): no positioning
// service is reached. Once started it reports, on the main looper, the position set in system
// properties (stub.location.latitude / longitude / radius / address / city / district; defaults below),
// again every scan span (when it is 1000 ms or more) until stopped. stub.location.fail=true reports a
// fix without a network location type, as a failed fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored in this stub; Baidu's client binds to its positioning service through
     * it.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private BDLocation currentLocation() {
        boolean fail = Boolean.parseBoolean(System.getProperty("stub.location.fail", "false"));
        return new BDLocation(
                Double.parseDouble(System.getProperty("stub.location.latitude", "39.9087")),
                Double.parseDouble(System.getProperty("stub.location.longitude", "116.3975")),
                Float.parseFloat(System.getProperty("stub.location.radius", "30")),
                option.needAddress ? System.getProperty("stub.location.address", "北京市东城区") : null,
                option.needAddress ? System.getProperty("stub.location.city", "北京市") : null,
                option.needAddress ? System.getProperty("stub.location.district", "东城区") : null,
                fail ? null : "setting");
    }
}
