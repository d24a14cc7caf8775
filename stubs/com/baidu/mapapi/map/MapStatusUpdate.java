// Stand-in for the Baidu map SDK's map status change: turns the current status into the next.
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {
    abstract MapStatus apply(MapStatus current);
}
