// Stand-in (not the real SDK): a banner ad of the Pangle ad SDK stand-in: one placeholder view
// showing "Ad" that reports its show and clicks.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTBannerAd {
    private final View view;

    TTBannerAd(View view) {
        this.view = view;
    }

    public View getBannerView() {
        return view;
    }

    // 只有一个占位广告，无需轮播
    public void setSlideIntervalTime(int millis) {
    }

    public void setBannerInteractionListener(final AdInteractionListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, 0);
            }
        });
        StandInAds.whenShown(view, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, 0);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
