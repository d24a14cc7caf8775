// Stand-in (not the real SDK): an express (template) ad of the Pangle ad SDK stand-in: render()
// hands back a placeholder view showing "Ad", which reports its show and clicks.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTNativeExpressAd {
    private final View view;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(View view, float width, float height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    // 只有一个占位广告，无需轮播
    public void setSlideIntervalTime(int millis) {
    }

    public void setExpressInteractionListener(final ExpressAdInteractionListener listener) {
        this.listener = listener;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, 0);
            }
        });
    }

    public void render() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                final ExpressAdInteractionListener l = listener;
                l.onRenderSuccess(view, width, height);
                StandInAds.whenShown(view, new Runnable() {
                    @Override
                    public void run() {
                        l.onAdShow(view, 0);
                    }
                });
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
