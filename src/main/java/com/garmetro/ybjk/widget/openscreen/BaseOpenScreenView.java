/*
 * Shared base for splash-ad views. It holds the display time, current ad type, statistics sender,
 * countdown and the one pending runnable that ends the splash. startHandler posts that runnable to
 * fire openScreenTime seconds later, finishing the countdown and calling mTimerFinishCallBack.
 * removeHandler cancels it, and callers run removeHandler before startHandler so only one is
 * pending. The owner can replace both callbacks; the default reload callback cancels the pending
 * runnable and finishes at once.
 */
package com.garmetro.ybjk.widget.openscreen;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garmetro.adfactory.BaseAdUtils;
import com.garmetro.basead.BaseAdCallBack;
import com.garmetro.basead.BaseNativeAd;
import com.garmetro.ybjk.type.ADType;
import com.garmetro.ybjk.utils.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.List;

public class BaseOpenScreenView extends FrameLayout implements OpenScreenViewInterface {
    public Context mContext = null;
    public ADType mAdType = ADType.NONE;// 当前显示广告类型

    /**
     * Seconds, multiplied by 1000 when posted; the default 5 gives a 5000 ms delay.
     */
    public int openScreenTime = 5;//开屏广告显示时间
    public AdStatistics adStatistics = new AdStatistics();//广告统计类
    /**
     * 倒计时控制
     */
    public TimeCount mTimer;

    /**
     * The single delayed task that ends the splash; null when nothing is pending.
     */
    public Runnable mRunnableAd = null;

    /**
     * 是否可以跳转
     */
    public boolean isCanJump = true;
    //上次点击时间
    public long lastClickTime = 0;
    /**
     * 倒计时结束回调
     */

    public AdFinishCallBack mTimerFinishCallBack = new AdFinishCallBack() {

        @Override
        public void finish() {
            //不需要处理
        }
    };
    /**
     * 当前开屏广告失败回调
     */

    public AdReLoadCallBack mAdReLoadCallBack = new AdReLoadCallBack() {
        @Override
        public void onReLoadAd() {
            // Nothing happens if the finish callback was set to null. Otherwise the pending
            // runnable is cancelled first, so finish is not called again when it would have fired.
            if (mTimerFinishCallBack != null) {
                removeHandler();
                mTimerFinishCallBack.finish();
            }
        }

    };

    public BaseOpenScreenView(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public BaseOpenScreenView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public BaseOpenScreenView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public void loadOpenScreenAd() {
    }

    @Override
    public void loadOpenScreenAd(Activity context) {
    }

    /**
     * 无广告时请求接口
     */
    public void doNoAd() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        BaseAdUtils.doLoadSplashAd(mContext, params, new BaseAdCallBack() {
            @Override
            public void onError() {

            }

            @Override
            public void onAdDismissed() {

            }

            @Override
            public void onAdLoaded() {
                // A loaded fallback ad shortens the wait to 1 second and restarts the runnable, so
                // the splash ends 1000 ms later. Errors leave any already-pending runnable to end
                // it.
                openScreenTime = 1;
                removeHandler();
                startHandler();
            }

            @Override
            public void onAdLoaded(BaseNativeAd nativeAd) {

            }

            @Override
            public void onAdLoaded(List<BaseNativeAd> nativeAds) {

            }

            @Override
            public void onClick() {

            }
        }, 0);
    }

    @Override
    public void onDestory() {

    }

    protected void removeHandler() {
        // Clearing the field lets callers test it for null and lets startHandler install a fresh
        // task.
        if (mRunnableAd != null) {
            ThreadUtils.removeCallbacks(mRunnableAd);
            mRunnableAd = null;
        }
    }

    public void sendStatistics(AdStatisticsUtils.Option option) {
        if (adStatistics != null && mAdType != null) {
            // Sends with osad as the position and the ad type's value in the ad type slot;
            // AdStatistics skips the submission when that value is empty.
            adStatistics.send(AdStatisticsUtils.Position.osad, mAdType.value, option);
        }
    }

    @Override
    public void setOnReLoadAdListener(AdReLoadCallBack mAdReLoadCallBack) {
        this.mAdReLoadCallBack = mAdReLoadCallBack;
    }

    @Override
    public void setOnTimerFinishListener(AdFinishCallBack mTimerFinishCallBack) {
        this.mTimerFinishCallBack = mTimerFinishCallBack;
    }

    protected void startHandler() {
        mRunnableAd = new Runnable() {
            @Override
            public void run() {
                // mTimer stays null unless a subclass creates it; when set, its onFinish runs
                // before the finish callback.
                if (mTimer != null) {
                    mTimer.onFinish();
                }
                if (mTimerFinishCallBack != null) {
                    mTimerFinishCallBack.finish();
                }
                // Marks nothing as pending, so removeHandler and the subclass's null check see the
                // task as done.
                mRunnableAd = null;
            }
        };
        ThreadUtils.postDelayed(mRunnableAd, openScreenTime * 1000);
    }

}
