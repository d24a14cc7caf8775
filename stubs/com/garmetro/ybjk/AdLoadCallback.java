// Stand-in for the SkyDex (Baidu ad) proxy's loader callback: load() once the ad code is there,
// onError() when it is not.
package com.garmetro.ybjk;

public interface AdLoadCallback {
    void load();

    void onError();
}
