// Stand-in (Baidu map SDK): the Web Mercator projection the plain map view places its overlays with.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

final class Mercator {
    static final float TILE = 256f;

    private Mercator() {
    }

    // 归一化到 [0,1] 的平面坐标
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static LatLng latLng(double x, double y) {
        double lon = x * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, lon);
    }

    static double worldSize(float zoom) {
        return TILE * Math.pow(2, zoom);
    }
}
