/*
 * Every ad entry point here is a no-op apart from the splash loader, which reports success at
 * once. Callers can run their ad flow without any ad being requested or shown.
 */
package com.garmetro.noad;

import android.content.Context;
import android.view.View;

import com.garmetro.basead.BaseAdCallBack;

import java.util.LinkedHashMap;

public class AdUtils {

    public static void init(Context ctx, String appID) {

    }


    public static void doLoadNativeAd(Context ctx, String posIDCommon, String adCountSp,
                                    BaseAdCallBack adCallBack) {

    }

    public static void doNativeAdAfter(View view) {


    }

    public static void doOnNativeAdClick(View view) {

    }

    public static void doLoadSplashAd(Context ctx, LinkedHashMap<String, Object> map,
                                    BaseAdCallBack adCallBack) {
        // The callback fires synchronously on the caller's thread before this method returns, so a
        // null callback throws here.
        adCallBack.onAdLoaded();
    }


    public static void doLoadBannerAd(Context ctx, LinkedHashMap<String, Object> map,
                                    BaseAdCallBack adCallBack){

    }

    public static void doDuBaoAd(Context context, Integer mDuBaoAdInterval,
                               Double mDuBaoAdCoffee) {

    }
}
