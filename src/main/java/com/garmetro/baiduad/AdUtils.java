/*
 * Wraps the ybjk ad SDK classes behind static entry points that take a context, an argument map
 * and a BaseAdCallBack, and turns each SDK listener event into onAdLoaded, onError or onClick.
 * Splash and banner ads are rendered by the SDK into the ViewGroup passed under "vgAd". Native ads
 * come back as a BaseNativeAd data object that the caller lays out itself. The native path keeps
 * the SDK ad object in a static field, so doLoadNativeAd must succeed before doNativeAdAfter and
 * doOnNativeAdClick have anything to act on.
 */
package com.garmetro.baiduad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garmetro.basead.BaseAdCallBack;
import com.garmetro.basead.BaseNativeAd;
import com.garmetro.ybjk.AdRequest;
import com.garmetro.ybjk.BannerAdListener;
import com.garmetro.ybjk.NativeAdData;
import com.garmetro.ybjk.NativeAdLoader;
import com.garmetro.ybjk.SkyDexBanner;
import com.garmetro.ybjk.SplashAd;
import com.garmetro.ybjk.SplashAdListener;

import java.util.LinkedHashMap;
import java.util.List;

public class AdUtils {
    /**
     * Holds the most recent native ad from doLoadNativeAd, shared by all callers and replaced on
     * every successful load. Impression and click reports go only to this latest ad, and they do
     * nothing while it is null.
     */
    static NativeAdData currentNativeAd;

    public static void init(Context context, String appId) {
    }

    public static void doLoadSplashAd(Context context, LinkedHashMap<String, Object> args, final BaseAdCallBack adCallBack) {
        // The argument map must hold the app id under "appId", the slot under "posId" and, for
        // splash and banner, a ViewGroup under "vgAd". A value of another type fails the cast with
        // ClassCastException.
        String appId = (String) args.get("appId");
        String slotId = (String) args.get("posId");
        final ViewGroup container = (ViewGroup) args.get("vgAd");
        SplashAdListener splashAdListener = new SplashAdListener() {
            @Override
            public void onAdDismissed() {
            }

            @Override
            public void onAdFailed() {
                adCallBack.onError();
            }

            @Override
            public void onAdPresent() {
                // Presenting the splash counts as loaded; dismissal is not passed on to the
                // callback.
                adCallBack.onAdLoaded();
            }

            @Override
            public void onAdClick() {
                adCallBack.onClick();
            }
        };
        new SplashAd(context, container, splashAdListener, appId, slotId, true);
    }

    public static void doLoadNativeAd(Context context, LinkedHashMap<String, Object> args, final BaseAdCallBack adCallBack) {
        String appId = (String) args.get("appId");
        String slotId = (String) args.get("posId");
        NativeAdLoader.NativeAdListener nativeAdListener = new NativeAdLoader.NativeAdListener() {
            @Override
            public void onNativeLoad(List<NativeAdData> nativeADDataList) {
                // Only the first ad in the list is used. A null or empty list is reported as an
                // error, the same way as onNativeFail.
                if (nativeADDataList != null && nativeADDataList.size() > 0) {
                    NativeAdData baseNativeAd = nativeADDataList.get(0);
                    currentNativeAd = baseNativeAd;
                    // Copies the display fields into the SDK-neutral BaseNativeAd, while the SDK
                    // object stays in currentNativeAd for impression and click reporting.
                    BaseNativeAd bNAd = new BaseNativeAd();
                    bNAd.setPhotoUrl(baseNativeAd.getPhotoUrl());
                    bNAd.setTitle(baseNativeAd.getTitle());
                    bNAd.setImageUrl(baseNativeAd.getImageUrl());
                    bNAd.setDescription(baseNativeAd.getDescription());
                    adCallBack.onAdLoaded(bNAd);
                } else {
                    adCallBack.onError();
                }

            }

            @Override
            public void onNativeFail() {
                adCallBack.onError();
            }
        };
        NativeAdLoader nativeAdLoader = new NativeAdLoader(context, appId, slotId, nativeAdListener);
        AdRequest request = new AdRequest.AdRequestBuilder().setMode(1).build();
        nativeAdLoader.makeRequest(request);
    }

    public static void doNativeAdAfter(View view) {
        if (currentNativeAd != null) {
            currentNativeAd.recordImpression(view);
        }
    }

    public static void doOnNativeAdClick(View view) {
        if (currentNativeAd != null) {
            currentNativeAd.handleClick(view);
        }
    }

    public static void doLoadBannerAd(Context context, LinkedHashMap<String, Object> args, final BaseAdCallBack adCallBack) {
        String appId = (String) args.get("appId");
        String slotId = (String) args.get("posId");
        final ViewGroup container = (ViewGroup) args.get("vgAd");
        BannerAdListener bannerAdListener = new BannerAdListener() {

            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdShow() {
                // A banner reports loaded when it is shown, not when onAdReady fires; the ready
                // and close events are ignored.
                adCallBack.onAdLoaded();
            }

            @Override
            public void onAdClick() {
                adCallBack.onClick();
            }

            @Override
            public void onAdFailed() {
                adCallBack.onError();
            }

            @Override
            public void onAdClose() {

            }
        };
        SkyDexBanner dexBanner = new SkyDexBanner(context, appId, slotId);
        dexBanner.setListener(bannerAdListener);
        // The banner fills the container's width, wraps its own height and is pinned to the
        // bottom. The ALIGN_PARENT_BOTTOM rule takes effect only when the container is a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(dexBanner, layoutParams);
    }
}
