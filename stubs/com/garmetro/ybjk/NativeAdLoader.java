// Stand-in for the Baidu ad SDK's native ad loader (no network): a request answers on the main
// thread with one placeholder ad; without a slot id there is no ad.
package com.garmetro.ybjk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader {
    private final String slotId;
    private final NativeAdListener listener;

    public NativeAdLoader(Context context, String appId, String slotId, NativeAdListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void makeRequest(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slotId)) {
                    listener.onNativeFail();
                    return;
                }
                List<NativeAdData> ads = new ArrayList<>();
                ads.add(new NativeAdData());
                listener.onNativeLoad(ads);
            }
        });
    }

    public interface NativeAdListener {
        void onNativeLoad(List<NativeAdData> ads);

        void onNativeFail();
    }
}
