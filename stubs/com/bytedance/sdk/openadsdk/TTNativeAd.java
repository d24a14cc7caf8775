// Stand-in (not the real SDK): a native ad of the Pangle ad SDK stand-in: the app draws it in its
// own views, which report clicks and the show through the listener.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TTNativeAd {

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                           List<View> creativeViews, final AdInteractionListener listener) {
        for (View v : clickViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAdClicked(view, TTNativeAd.this);
                }
            });
        }
        for (View v : creativeViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAdCreativeClick(view, TTNativeAd.this);
                }
            });
        }
        StandInAds.whenShown(container, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(TTNativeAd.this);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
