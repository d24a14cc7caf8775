package com.garmetro.ybjk.widget.openscreen;

import android.app.Activity;

/**
 * 开屏广告控件
 */
public interface OpenScreenViewInterface {
    void loadOpenScreenAd();

    void loadOpenScreenAd(Activity context);

    void onDestory();

    void setOnReLoadAdListener(AdReLoadCallBack mAdReLoadCallBack);

    void setOnTimerFinishListener(AdFinishCallBack mTimerFinishCallBack);
}
