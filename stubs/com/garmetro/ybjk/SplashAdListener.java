// Stand-in for the Baidu ad SDK's splash listener.
package com.garmetro.ybjk;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed();

    void onAdClick();
}
