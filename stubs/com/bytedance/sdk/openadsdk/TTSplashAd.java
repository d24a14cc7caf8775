// Stand-in (not the real SDK): a splash ad of the Pangle ad SDK stand-in: a placeholder view
// showing "Ad" that reports its show and clicks; it runs no countdown of its own.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTSplashAd {
    private final View view;

    TTSplashAd(View view) {
        this.view = view;
    }

    public View getSplashView() {
        return view;
    }

    // 替身本就没有倒计时，跳过和超时由应用自己处理
    public void setNotAllowSdkCountdown() {
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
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

        void onAdSkip();

        void onAdTimeOver();
    }
}
