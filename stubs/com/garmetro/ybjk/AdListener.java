// Stand-in for the listener of the Baidu ad SDK's banner (SkyDex proxy); no ad service behind it.
package com.garmetro.ybjk;

public interface AdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdFailed();

    void onAdClose();
}
