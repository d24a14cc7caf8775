// Stand-in for the Baidu location SDK's client (a location is a device: not rebuilt). It reports
// the location set for the run, through the registered listeners on the main thread: the system
// property "stubs.location" = "lat,lng[,province,city,district,street,streetNumber]". Unset (the
// default): no location is reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String SETTING = "stubs.location";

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
            BDLocation location = runLocation();
            if (location == null) {
                return;
            }
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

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

    static BDLocation runLocation() {
        String value = System.getProperty(SETTING);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String[] p = value.split(",", -1);
        try {
            return new BDLocation(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()),
                    part(p, 2), part(p, 3), part(p, 4), part(p, 5), part(p, 6));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String part(String[] parts, int i) {
        return i < parts.length ? parts[i].trim() : null;
    }
}
