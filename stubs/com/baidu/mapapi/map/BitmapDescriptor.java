// Stand-in for the Baidu map SDK's marker icon: the drawable resource it is made from.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
