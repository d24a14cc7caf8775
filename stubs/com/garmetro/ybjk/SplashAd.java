// Stand-in for the Baidu ad SDK's splash ad (no ad service, no network): shows a placeholder view
// showing "Ad" in the container, reports clicks and is dismissed after 5 seconds; without a slot
// id there is no ad.
package com.garmetro.ybjk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd {
    private static final long SHOW_MILLIS = 5000;

    public SplashAd(final Context context, final ViewGroup container, final SplashAdListener listener,
                    String appId, final String slotId, boolean canClick) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slotId) || container == null) {
                    listener.onAdFailed();
                    return;
                }
                TextView ad = new TextView(context);
                ad.setText("Ad");
                ad.setGravity(Gravity.CENTER);
                ad.setTextColor(Color.DKGRAY);
                ad.setBackgroundColor(Color.LTGRAY);
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                });
                container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdPresent();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdDismissed();
                    }
                }, SHOW_MILLIS);
            }
        });
    }
}
