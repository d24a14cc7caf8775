// Stand-in for the Baidu map SDK's map status changes: set, centre, zoom in/out, fit bounds.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current) {
                return new MapStatus(status.target != null ? status.target : current.target,
                        Float.isNaN(status.zoom) ? current.zoom : status.zoom);
            }
        };
    }

    public static MapStatusUpdate newLatLng(final LatLng target) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current) {
                return new MapStatus(target, current.zoom);
            }
        };
    }

    public static MapStatusUpdate zoomIn() {
        return zoomBy(1);
    }

    public static MapStatusUpdate zoomOut() {
        return zoomBy(-1);
    }

    private static MapStatusUpdate zoomBy(final float delta) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current) {
                return new MapStatus(current.target, current.zoom + delta);
            }
        };
    }

    // 以范围中心为中心，取能在 width x height 像素内放下整个范围的最大级别
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current) {
                if (bounds == null) {
                    return current;
                }
                double x1 = Mercator.x(bounds.southwest.longitude);
                double x2 = Mercator.x(bounds.northeast.longitude);
                double y1 = Mercator.y(bounds.northeast.latitude);
                double y2 = Mercator.y(bounds.southwest.latitude);
                LatLng center = Mercator.latLng((x1 + x2) / 2, (y1 + y2) / 2);
                double span = Math.max((x2 - x1) / Math.max(1, width), (y2 - y1) / Math.max(1, height));
                float zoom = span <= 0 ? current.zoom
                        : (float) (Math.log(1 / (span * Mercator.TILE)) / Math.log(2));
                return new MapStatus(center, zoom);
            }
        };
    }
}
