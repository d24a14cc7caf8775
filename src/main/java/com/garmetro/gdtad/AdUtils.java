/*
 * Loads splash and banner ads through the com.qq.e ad SDK and passes their outcomes to a
 * BaseAdCallBack. Each loader reads its settings from the args map by fixed keys and builds an SDK
 * listener. That listener sends a missing ad to onError, a shown or received ad to onAdLoaded, and
 * clicks to onClick. Both loaders cast the context to Activity, so callers must pass an Activity.
 */
package com.garmetro.gdtad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.garmetro.basead.BaseAdCallBack;

import java.util.LinkedHashMap;

public class AdUtils {

    public static void init(Context context, String uid) {
    }

    public static void doLoadSplashAd(final Context context, LinkedHashMap<String, Object> args, final BaseAdCallBack adCallBack) {

        String appId = (String) args.get("appId");
        String posId = (String) args.get("posId");
        ViewGroup viewGroup = (ViewGroup) args.get("vgAd");
        View skipContainer = (View) args.get("skipContainer");

        // Dismissal and countdown ticks are not forwarded, so the callback hears only of failure,
        // display and clicks.
        SplashADListener splashADListener = new SplashADListener() {
            @Override
            public void onADDismissed() {

            }

            @Override
            public void onNoAD(AdError adError) {
                adCallBack.onError();
            }

            @Override
            public void onADPresent() {
                adCallBack.onAdLoaded();
            }

            @Override
            public void onADClicked() {
                adCallBack.onClick();
            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }
        };
        // No reference to the SplashAD is kept, so this listener is the only path by which results
        // reach adCallBack.
        new SplashAD((Activity)context,viewGroup,skipContainer,appId,posId,splashADListener,0);
    }

    /**
     * The banner is added to the vgAd container here, so that entry must be present or addView
     * throws.
     */
    public static void doLoadBannerAd(final Context context, LinkedHashMap<String, Object> args, final BaseAdCallBack adCallBack) {
        String appId = (String) args.get("appId");
        String posId = (String) args.get("posId");
        ViewGroup viewGroup = (ViewGroup) args.get("vgAd");
        AbstractBannerADListener abstractBannerADListener = new AbstractBannerADListener() {

            @Override
            public void onNoAD(AdError adError) {
                adCallBack.onError();
            }

            @Override
            public void onADReceiv() {
                adCallBack.onAdLoaded();
            }

            @Override
            public void onADClicked() {
                // The base listener's click handling runs before the caller is notified.
                super.onADClicked();
                adCallBack.onClick();
            }
        };
        BannerView banner = new BannerView((Activity)context, ADSize.BANNER, appId, posId);
        banner.setRefresh(30);
        // The listener is attached and the banner added to its container before loadAD is called,
        // so the outcome of the load reaches adCallBack.
        banner.setADListener(abstractBannerADListener);
        viewGroup.addView(banner);
        banner.loadAD();
    }
}
