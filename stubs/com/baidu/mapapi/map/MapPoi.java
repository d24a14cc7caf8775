// Stand-in for the Baidu map SDK's point of interest; the plain map has none.
package com.baidu.mapapi.map;

public class MapPoi {
}
