// Stand-in (not the real SDK): the ad loader of the Pangle ad SDK stand-in. Without network, a
// request with a code id answers on the main thread with placeholder ads (a view showing "Ad");
// one without a code id answers with an error (no fill).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerAd(final AdSlot slot, final BannerAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.noFill(slot)) {
                    listener.onError(StandInAds.ERROR_NO_AD, "no ad");
                } else {
                    listener.onBannerAdLoad(new TTBannerAd(StandInAds.adView(context)));
                }
            }
        });
    }

    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.noFill(slot)) {
                    listener.onError(StandInAds.ERROR_NO_AD, "no ad");
                } else {
                    listener.onSplashAdLoad(new TTSplashAd(StandInAds.adView(context)));
                }
            }
        });
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.noFill(slot)) {
                    listener.onError(StandInAds.ERROR_NO_AD, "no ad");
                    return;
                }
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTFeedAd());
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadBannerExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.noFill(slot)) {
                    listener.onError(StandInAds.ERROR_NO_AD, "no ad");
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTNativeExpressAd(StandInAds.adView(context),
                            slot.getExpressWidth(), slot.getExpressHeight()));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.noFill(slot)) {
                    listener.onError(StandInAds.ERROR_NO_AD, "no ad");
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                listener.onRewardVideoCached();
            }
        });
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}
