// Stand-in (not the real SDK): helpers of the Pangle (穿山甲) ad SDK stand-in. No ad service and no
// network: a request with a code id answers with a plain view that shows the word "Ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

final class StandInAds {
    static final int ERROR_NO_AD = 20001;

    private StandInAds() {
    }

    // 没有代码位的请求不填充
    static boolean noFill(AdSlot slot) {
        return slot == null || TextUtils.isEmpty(slot.getCodeId());
    }

    // 像 SDK 一样在主线程稍后回调
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static TextView adView(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.LTGRAY);
        view.setMinHeight(48);
        return view;
    }

    // 视图在窗口上时回调一次“展示”
    static void whenShown(final View view, final Runnable r) {
        if (view.isAttachedToWindow()) {
            post(r);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                r.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
