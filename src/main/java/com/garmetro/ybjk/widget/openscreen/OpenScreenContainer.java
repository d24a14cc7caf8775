package com.garmetro.ybjk.widget.openscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 开屏广告容器（启动页和从后台返回时），内含一个 OpenScreenAdView，调用都转给它
 */
public class OpenScreenContainer extends FrameLayout {
    private OpenScreenAdView mOpenScreenView;

    public OpenScreenContainer(Context context) {
        this(context, null);
    }

    public OpenScreenContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOpenScreenView = new OpenScreenAdView(context);
        addView(mOpenScreenView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void loadOpenScreenAd() {
        mOpenScreenView.loadOpenScreenAd();
    }

    public void setOnTimerFinishListener(AdFinishCallBack callBack) {
        mOpenScreenView.setOnTimerFinishListener(callBack);
    }

    public void onDestory() {
        mOpenScreenView.onDestory();
    }
}
